/*
 * Shows the details of one word, identified by the id passed in through the intent. The lemma,
 * phonetic and meaning go into observable fields that the data-bound layout reads. A swipeable
 * card pager is built from them, and the first card depends on membership and picture-cache state.
 * For a valid member it is the cached picture, or a background download plus an optional hint. For
 * a non-member it is an optional renewal hint. The collocation card is always appended last. The
 * activity registers with the collocation list and with VipManager, rebuilds the cards when either
 * calls back, and unregisters both in onDestroy.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.dao.pyrus_word_translation;
import com.dalvelix.pyrus.binding.WordDetailsActivityBinding;
import com.dalvelix.pyrus.pager.PagerViewAdapter;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.listeners.OnActionListener;
import com.dalvelix.pyrus.listeners.OnRetryListener;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity;
import com.dalvelix.pyrus.ui.activity.pay.PayActivity;
import com.dalvelix.pyrus.ui.view.ZMView.ZMButton;
import com.dalvelix.pyrus.ui.view.widget.CollocListView;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ToastUtil;
import com.dalvelix.pyrus.util.TypefaceUtils;
import com.dalvelix.pyrus.util.VipManager;
import com.dalvelix.pyrus.util.VoiceButtonHelper;
import com.dalvelix.pyrus.util.image.PictureLoader;
import com.dalvelix.pyrus.util.image.PictureDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词详情
 */
public class WordDetailsActivity extends BaseActivity implements OnActionListener,OnRetryListener{
    private RelativeLayout noInfoView;

    /**
     * Bound by the layout through binding.setActivity(this), so set() updates the views directly.
     */
    public ObservableField<String> lemma = new ObservableField<>();
    public ObservableField<String> phonetic = new ObservableField<>();
    public ObservableField<String> meaning = new ObservableField<>();

    private pyrus_word_translation translation;
    private OneWord word;
    private long wordId;
    private WordDetailsActivityBinding binding;
    private CollocListView collocList;
    private String wordKey;
    private boolean syncing = false;

    /**
     * Only the id crosses the intent; the word itself is reloaded through OneWord in onCreate.
     */
    public static void start(Activity activity,long wordId){
        Intent intent = new Intent(activity,WordDetailsActivity.class);
        intent.putExtra("wordId",wordId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is absent.
        wordId = getIntent().getLongExtra("wordId",0L);
        word = new OneWord(wordId);

        // Inflated into the base activity's content container and attached at once, so binding
        // views exist before loadWord runs.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.activity_word_details,contentContainer,true);
        binding.setActivity(this);
        loadWord();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only restyles the toolbar and status bar; the menu items come from the base class.
        setStatusColor(R.color.process_bg);
        setToolbarColor(R.color.process_bg);
        setActionBarHeight(45);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){

            case R.id.action_home:
                // Handled here and still passed on to the base class.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void loadWord(){
        // 加载音标字体
        TypefaceUtils.getInstance(context).setPhoneticFont(binding.phoneticText);

        // The voice button is keyed by word id and does not depend on the translation, so it is
        // bound even when no cards are built.
        VoiceButtonHelper.getInstance().bindVoice(context, binding.voiceLayout, binding.voiceImage, null, wordId,
                true,-1, -1);

        lemma.set(word.getLemma());
        phonetic.set(word.getPhonetic(context));
        translation = word.getTranslation(context);
        // Cards are built only when a translation exists, because createCollocView reads
        // translation.getId() and setupCards reads its group id.
        if (translation != null) {
            meaning.set(translation.getContent());
            setupCards();
        }
    }

    /**
     * Builds every card view from scratch and replaces the pager adapter and indicator count, so
     * it can be called again after a hint is hidden or a retry. For example, a valid member with
     * no cached picture, the download-hint preference returning true and the network up gets
     * [download hint, collocations], so the indicator shows 2 points.
     */
    private void setupCards(){
        List<View> list = new ArrayList<>();

        // The cache key combines the translation's group id and the word id, and the picture card,
        // the download and the loader all use it.
        wordKey = PictureCache.getInstance().buildSizedKey(translation.getGroup_id().intValue(), word.getWord_id());

        if (VipManager.getInstance(context).isValid()) {
            // 第一页 显示图片联想
            if (PictureCache.getInstance().hasPicture(wordKey)) {
                syncing = false;
                View view = createSentenceView();
                list.add(view);
            } else {
                // The download runs in the background, so this pass never gets a picture card; a
                // later call through onRetry checks the cache again.
                startSync();
                // The hint appears only when that preference returns true and the network is
                // available; offline, only the collocation card is shown.
                if (AppPreferences.isHidePicDownloadHint(context)&& NetworkChecker.getInstance(context).isNetworkAvailable()) {
                    View view = createDownloadHint();
                    list.add(view);
                }
            }
        } else {
            // 普通学习版
            if (AppPreferences.isHidePicOverdueHint(context)){
                View hint = createVipHint();
                list.add(hint);
            }
        }

        list.add(createCollocView());

        binding.cardPager.setAdapter(new PagerViewAdapter(list));
        binding.pageIndicator.setPointCount(list.size());
        binding.pageIndicator.bindPager(binding.cardPager, binding.pageIndicator, null);
    }

    // 会员过期提示
    private View createVipHint(){
        View hint = LayoutInflater.from(context).inflate(R.layout.view_vip_hint, null);
        ZMButton zmButton = (ZMButton) hint.findViewById(R.id.vip_hint_renew_btn);
        ZMButton hintBtn = (ZMButton) hint.findViewById(R.id.vip_hint_hint_btn);
        TextView content = (TextView) hint.findViewById(R.id.vip_hint_content);
        content.setText("会员功能过期了...");
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        hintBtn.setOnZMClickListener("隐藏提示-续费", new ZMClickListener() {
            @Override
            public void onZMClick(View v) {
                // Writing false makes isHidePicOverdueHint return false, so the rebuilt pager
                // drops this card and the collocation card shows the inline overdue text.
                AppPreferences.setHidePicOverdueHint(context, false);
                setupCards();
                ToastUtil.showToastWithDuration(context,"小助手：你可以在个人中心重新开通会员功能",Toast.LENGTH_SHORT);
            }
        });
        zmButton.setOnZMClickListener("提示-续费", new ZMClickListener() {
            @Override
            public void onZMClick(View v) {
                // Registered before opening the payment screen so VipManager can call onRetry
                // afterwards, which rebuilds the cards and unregisters.
                VipManager.getInstance(context).addListener(WordDetailsActivity.this);
                ActivityUtil.startActivity(context, PayActivity.class);
            }
        });
        return hint;
    }

    // 下载离线包提示
    private View createDownloadHint(){
        View hint = LayoutInflater.from(context).inflate(R.layout.view_download_pack_hint, null);
        ZMButton button = (ZMButton) hint.findViewById(R.id.download_pack_hint_btn);
        button.setOnZMClickListener("隐藏提示-下载离线资源", new ZMClickListener() {
            @Override
            public void onZMClick(View v) {
                // Same pattern as the renewal hint: flipping the preference and rebuilding removes
                // this card.
                AppPreferences.setHidePicDownloadHint(context, false);
                setupCards();
            }
        });
        return hint;
    }

    // 开始同步
    private void startSync(){
        // Written here and in setupCards but not read anywhere in this activity.
        syncing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new plain thread so the download stays off the main thread; nothing
                // here waits for it.
                new PictureDownloader().load(activity, wordKey);
            }
        }).start();
    }

    private View createSentenceView(){
        // A centered full-size container into which PictureLoader places the picture for wordKey.
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(params);
        PictureLoader.getInstance().showInLayout(context, wordKey, layout);
        return layout;
    }

    private View createCollocView(){
        View collocView = View.inflate(context, R.layout.view_paph_mode1_4_adapter2, null);

        collocList = (CollocListView) collocView.findViewById(R.id.paph_mode1_4_colloc_layout);
        // Registered through a static method, which is why onDestroy removes it again; its
        // callback is onAction.
        CollocListView.addLoadListener(this);

        noInfoView = (RelativeLayout) collocView.findViewById(R.id.paph_mode1_4_no_info);
        collocList.setData(translation.getId());
        TextView pic_overdue_hint = (TextView) collocView.findViewById(R.id.paph_mode1_4_pic_overdue_hint);
        // Visible only to non-members whose overdue-hint preference returns false, which is the
        // case where setupCards added no renewal card.
        if (!(VipManager.getInstance(context).isValid()) && !AppPreferences.isHidePicOverdueHint(context)) {
            pic_overdue_hint.setVisibility(View.VISIBLE);
            pic_overdue_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipManager.getInstance(context).addListener(WordDetailsActivity.this);
                    ActivityUtil.startActivity(context, PayActivity.class);
                }
            });
        } else {
            pic_overdue_hint.setVisibility(View.GONE);
        }
        return collocView;
    }

    @Override
    public void onAction() {
        LogUtil.logError("load completed");
        // 显示无数据界面
        if (collocList.getCount() <= 0) {
            noInfoView.setVisibility(View.VISIBLE);
            collocList.setVisibility(View.GONE);
        } else {
            noInfoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRetry() {
        setupCards();
        VipManager.getInstance(context).removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CollocListView.removeLoadListener(this);
        VipManager.getInstance(context).removeListener(this);
    }
}
