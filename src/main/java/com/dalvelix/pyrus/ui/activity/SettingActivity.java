/*
 * Settings screen that binds the rows of activity_setting, sends every row tap through one onClick
 * switch, and mirrors AppPreferences values back into the views. Each toggle saves the flipped
 * preference first, then calls its update method, which reads the preference again to redraw the
 * switch. The grade and book pickers are started for a result with request codes 2 and 3, and
 * onActivityResult uses those codes to refresh only the matching label. onResume refreshes the
 * unread-feedback dot, the version label and the cache size; the dot and the cache size arrive
 * through RxJava on the main thread.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.DialogItemListener;
import com.dalvelix.pyrus.core.GradeUtils;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.CategoryQuery;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.activity.download.PicDownloadActivity;
import com.dalvelix.pyrus.ui.activity.download.VocDownloadActivity;
import com.dalvelix.pyrus.ui.dialog.MiddleChooseDialog;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.update.ResourcePackUpdater;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.AppInfoUtil;
import com.dalvelix.pyrus.util.CacheUtil;
import com.dalvelix.pyrus.util.DateUtil;
import com.dalvelix.pyrus.util.FeedbackUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity2 implements View.OnClickListener{

    private LinearLayout helpCenterLayout;
    private LinearLayout feedbackLayout;
    /**
     * Shown only when the feedback service reports at least one unread reply; it is hidden at the
     * start of every refresh.
     */
    private ImageView feedbackRemindImg;
    private LinearLayout aboutUsLayout;

    private TextView versionText;

    private RelativeLayout gradeLayout;
    private RelativeLayout bookLayout;
    private TextView gradeText;
    private TextView bookText;

    private LinearLayout autoSyncLayout;
    private LinearLayout autoVoiceLayout;
    private ImageView autoSyncImg;
    private ImageView autoVoiceImg;

    private TextView ukVoiceText;
    private TextView usVoiceText;

    private LinearLayout downloadVoiceLayout;
    private LinearLayout downloadPictureLayout;

    private LinearLayout incrementalUpdatingLayout;

    private LinearLayout clearCacheLayout;
    /**
     * Filled asynchronously by updateCacheSize; it keeps its previous text until the first size
     * result arrives.
     */
    private TextView cacheText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("设置");
        setContentView(R.layout.activity_setting);

        // Views must be bound before setListeners, which registers this activity on them and also
        // fills their initial labels and switch states.
        bindViews();
        setListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base class's result is kept and returned unchanged; the toolbar and status bar
        // colours are applied after it runs.
        final boolean ret = super.onCreateOptionsMenu(menu);
        setToolbarColor(R.color.white);
        setStatusBarColor(R.color.process_bg);

        return ret;
    }

    private void bindViews(){
        gradeLayout = (RelativeLayout) findViewById(R.id.profile_grade_layout);
        // The cast requires the layout view to be a ZMTextView; any other type throws
        // ClassCastException here.
        gradeText = (ZMTextView) findViewById(R.id.grade_tv);
        bookLayout = (RelativeLayout) findViewById(R.id.profile_book_layout);
        bookText = (TextView) findViewById(R.id.book_tv);
        autoSyncLayout = (LinearLayout) findViewById(R.id.auto_syn_layout);
        autoVoiceLayout = (LinearLayout) findViewById(R.id.auto_voice_layout);
        autoSyncImg = (ImageView) findViewById(R.id.auto_syn_img);
        autoVoiceImg = (ImageView) findViewById(R.id.auto_voice_img);
        ukVoiceText = (TextView) findViewById(R.id.uk_voice_tv);
        usVoiceText = (TextView) findViewById(R.id.us_voice_tv);
        downloadVoiceLayout = (LinearLayout) findViewById(R.id.download_voice_layout);
        downloadPictureLayout = (LinearLayout) findViewById(R.id.download_picture_layout);
        incrementalUpdatingLayout = (LinearLayout) findViewById(R.id.setting_incremental_updating_layout);
        clearCacheLayout = (LinearLayout) findViewById(R.id.clear_cache_layout);
        cacheText = (TextView) findViewById(R.id.cache_tv);
        helpCenterLayout = (LinearLayout) findViewById(R.id.help_center_layout);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
        feedbackRemindImg = (ImageView) findViewById(R.id.feedback_remind_img);
        aboutUsLayout = (LinearLayout) findViewById(R.id.about_us_layout);
        versionText = (TextView) findViewById(R.id.version_tv);
    }

    private void setListeners(){
        gradeLayout.setOnClickListener(this);
        bookLayout.setOnClickListener(this);
        autoSyncLayout.setOnClickListener(this);
        autoVoiceLayout.setOnClickListener(this);
        ukVoiceText.setOnClickListener(this);
        usVoiceText.setOnClickListener(this);
        downloadVoiceLayout.setOnClickListener(this);
        downloadPictureLayout.setOnClickListener(this);
        incrementalUpdatingLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        helpCenterLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);

        // Sets the initial labels and switches. The version, cache size and feedback dot are left
        // to onResume, which runs after onCreate.
        updateBookText();
        updateGradeText();
        updateVoiceSwitch();
        updateAutoVoiceSwitch();
        updateAutoSyncSwitch();
    }

    private void updateBookText(){
        // The label is the stage name of the stored book group followed directly by the category
        // name of the stored book id, with no separator between them.
        String book = CategoryQuery.getInstance().getCategoryName(AppPreferences.getBookId(this));
        bookText.setText(GradeUtils.getStageName(AppPreferences.getBookGroup(this)) + book);
    }

    private void updateGradeText(){
        gradeText.setText(GradeUtils.getGradeName(AppPreferences.getGradeId(this)));
        // The extra grade_text3 view is visible only while DateUtil reports the summer window and
        // is hidden otherwise, so calling this again after the window closes hides it.
        if (DateUtil.isInSummerWindow()){
            findViewById(R.id.grade_text3).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.grade_text3).setVisibility(View.GONE);
        }
    }

    private void updateVersionText(){
        // Compares the version code saved by the update check with the installed one. For example,
        // stored 42 against installed 40 shows the new-version notice, while equal codes show "v"
        // plus the version name.
        if (AppPreferences.getCheckUpdateNewVersionCode(this) > AppInfoUtil.getVersionCode(this)){
            versionText.setText("有新版本可用");
        } else {
            versionText.setText("v" + AppInfoUtil.getVersionName(this));
        }
    }

    // Computes the cache size on an io thread and shows it on the main thread
    private void updateCacheSize(){
        // The emitted value only triggers the chain; map ignores it and returns the size string,
        // so the disk read runs in map on the io scheduler.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext("");
            }
        }).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                return CacheUtil.getCacheSize(context);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure to read the size is only logged, and cacheText keeps its old
                        // value.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String s) {
                        // observeOn puts this on the main thread, so the view can be updated here.
                        cacheText.setText(s);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id registered in setListeners; any other id falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.profile_grade_layout:
                // Request code 2 is the value onActivityResult checks to refresh the grade label
                // after the picker closes.
                Intent intent = new Intent(SettingActivity.this, SelectGradeActivity.class);
                intent.putExtra("selectType", 1);
                startActivityForResult(intent, 2);
                break;
            case R.id.profile_book_layout:
                // Request code 3 makes onActivityResult call updateBookText.
                startActivityForResult(new Intent(SettingActivity.this, SelectBookOnSettingActivity.class), 3);
                break;
            case R.id.auto_syn_layout:
                // Flips the stored flag, then redraws from the preference, so the image shows what
                // was saved rather than a local copy.
                AppPreferences.setOnlySyncOnWifi(context, !AppPreferences.isOnlySyncOnWifi(context));
                updateAutoSyncSwitch();
                break;
            case R.id.auto_voice_layout:
                AppPreferences.setPlayVocAuto(this, !AppPreferences.isPlayVocAuto(this));
                updateAutoVoiceSwitch();
                break;
            case R.id.uk_voice_tv:
                // false selects the UK voice and true the US voice; updateVoiceSwitch then
                // highlights the matching side.
                AppPreferences.setVoiceType(this, false);
                updateVoiceSwitch();
                break;
            case R.id.us_voice_tv:
                AppPreferences.setVoiceType(this, true);
                updateVoiceSwitch();
                break;
            case R.id.download_voice_layout:
                ActivityUtil.startActivity(activity, VocDownloadActivity.class);
                break;
            case R.id.download_picture_layout:
                ActivityUtil.startActivity(activity, PicDownloadActivity.class);
                break;
            case R.id.setting_incremental_updating_layout:
                // Passes the update check to the ResourcePackUpdater singleton, with this activity
                // as its context.
                ResourcePackUpdater.getInstance().checkUpdate(this);
                break;
            case R.id.clear_cache_layout:
                // Button labels are indexed in array order, so index 1 is the second label. The
                // two trailing strings are the dialog's message and question.
                new MiddleChooseDialog(activity, new String[]{"取消", "确定"}, 0,
                        new DialogItemListener() {
                            @Override
                            public void onItemClick(Dialog dialog, int which) {
                                // Item 1 is the confirm button
                                if (which == 1){
                                    // Clearing runs on a separate thread, off the main thread.
                                    // updateCacheSize delivers its new value through the
                                    // main-thread scheduler; the toast is posted there too.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // If clearing throws, the rest of the block is
                                                // skipped, so neither the size refresh nor the toast
                                                // runs; the exception is only logged.
                                                CacheUtil.clearCache(SettingActivity.this.context);
                                                updateCacheSize();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        toastHelper.show("清理完成");
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }

                                // Runs for either button and right away, without waiting for the
                                // clearing thread to finish.
                                dialog.dismiss();
                            }
                        }, "清理缓存将删除离线语音包和离线图片包，清除后需重新下载。", "确认删除吗？").show();
                break;
            case R.id.help_center_layout:
                ActivityUtil.startActivity(activity, HelpCenterActivity.class);
                break;
            case R.id.feedback_layout:
                FeedbackUtil.openFeedback(this);
                break;
            case R.id.about_us_layout:
                ActivityUtil.startActivity(activity, AboutActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These run on every resume, including the first one after onCreate, rather than once in
        // setListeners.
        updateFeedbackRemind();
        updateVersionText();
        updateCacheSize();
    }

    private void updateFeedbackRemind(){
        // Hidden first so an old dot disappears until the new count arrives. If the service
        // reports an error, nothing is emitted and the dot stays hidden.
        feedbackRemindImg.setVisibility(View.GONE);
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                // The SDK callback passes the count to the subscriber. subscribeOn only moves this
                // registration to the io scheduler, and observeOn moves delivery of the count to
                // the main thread.
                FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
                    @Override
                    public void onSuccess(int count) {
                        subscriber.onNext(count);
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Any positive unread count shows the dot; zero hides it.
                        if (integer > 0){
                            feedbackRemindImg.setVisibility(View.VISIBLE);
                        } else {
                            feedbackRemindImg.setVisibility(View.GONE);
                        }
                    }
                });

    }

    private void updateVoiceSwitch(){
        // Two-state selector: the chosen side gets the on background and white text, and the other
        // side gets the off background and text_color3.
        if (AppPreferences.getVoiceType(this)){
            ukVoiceText.setBackgroundDrawable(getResources().getDrawable(R.drawable.voice_switch_bg_off));
            usVoiceText.setBackgroundDrawable(getResources().getDrawable(R.drawable.voice_switch_bg_on));
            ukVoiceText.setTextColor(getResources().getColor(R.color.text_color3));
            usVoiceText.setTextColor(getResources().getColor(R.color.white));
        } else {
            ukVoiceText.setBackgroundDrawable(getResources().getDrawable(R.drawable.voice_switch_bg_on));
            usVoiceText.setBackgroundDrawable(getResources().getDrawable(R.drawable.voice_switch_bg_off));
            ukVoiceText.setTextColor(getResources().getColor(R.color.white));
            usVoiceText.setTextColor(getResources().getColor(R.color.text_color3));
        }
    }

    private void updateAutoVoiceSwitch(){
        if (AppPreferences.isPlayVocAuto(this)){
            autoVoiceImg.setImageResource(R.drawable.switch_on);
        } else {
            autoVoiceImg.setImageResource(R.drawable.switch_off);
        }
    }

    private void updateAutoSyncSwitch(){
        if (AppPreferences.isOnlySyncOnWifi(this)){
            autoSyncImg.setImageResource(R.drawable.switch_on);
        } else {
            autoSyncImg.setImageResource(R.drawable.switch_off);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chooses the refresh by request code alone, whatever the resultCode, so a cancelled
        // picker only re-reads the unchanged preference.
        if (requestCode == 3) {
            updateBookText();
        }
        else if (requestCode == 2){
            updateGradeText();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
