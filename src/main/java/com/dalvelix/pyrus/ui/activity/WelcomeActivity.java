/*
 * Shows a splash screen with one of three remote ad images, chosen at random, and reports app-open
 * analytics. On the first open of each calendar day it records an event tagged with the user's
 * grade, clears the disk cache of all three ad images and stores today's value. The wait layout
 * appears only once the base class has called onReady. The handler checks adReady, so the message
 * sent from initViews shows nothing unless onReady has already run, while the one sent from
 * onReady shows the layout.
 */
package com.dalvelix.pyrus.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.core.GradeUtils.Grade;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.util.image.ImageDisplayer;
import com.dalvelix.pyrus.util.DateUtil;
import com.dalvelix.pyrus.util.AnalyticsUtil;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity3;

public class WelcomeActivity extends BaseActivity3 {

    private ImageView adView;

    private LinearLayout waitLayout;

    /**
     * Set only in onReady; it gates the handler so the wait layout stays hidden before then.
     */
    private boolean adReady;

    private final String adBaseUrl = "http://common-pic.cdn.example/app_ads/";

    private final String[] adUrls = {adBaseUrl + "pyrus_android_ad1.jpg",
            adBaseUrl + "pyrus_android_ad2.jpg", adBaseUrl + "pyrus_android_ad3.jpg"};

    /**
     * Ignores the message code; its only job is to show waitLayout once adReady is true and the
     * view exists.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (adReady && waitLayout != null) {
                waitLayout.setVisibility(View.VISIBLE);
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initViews();
        showAd();
    }

    private void initViews() {
        adView = (ImageView) findViewById(R.id.ad_views);
        waitLayout = (LinearLayout) findViewById(R.id.welcome_wait_layout);
        handler.sendEmptyMessage(0);
    }

    private void showAd() {
        // Today's value is compared with the stored one, so the block below runs at most once per
        // day.
        int today = DateUtil.todayAsInt();
        // 每天首次打开时统计并清除广告图片缓存
        if (today != AppPreferences.getFirstOpenThisDay(this)) {
            // Grade id -1 means no grade has been chosen, so the event is tagged without a grade
            // label.
            if (AppPreferences.getGradeId(this) == -1) {
                AnalyticsUtil.trackOpenApp(this, "首次-未选择年级");
            } else {
                AnalyticsUtil.trackOpenApp(this,
                        "首次-" + Grade.fromLevel(AppPreferences.getGradeId(this)).label);
            }
            // Clearing all three entries, not only the one about to be shown, makes each ad image
            // load fresh on its first display of the day.
            for (String url : adUrls) {
                ImageDisplayer.getInstance().deleteDiskCache(url);
            }
            AppPreferences.setFirstOpenThisDay(this, today);
        }

        // Unlike the block above, this count is recorded on every open.
        if (AppPreferences.getGradeId(this) == -1) {
            AnalyticsUtil.trackOpenApp(this, "总共-未选择年级");
        } else {
            AnalyticsUtil.trackOpenApp(this,
                    "总共-" + Grade.fromLevel(AppPreferences.getGradeId(this)).label);
        }
        // Math.random() lies in [0,1), so the index is 0 to 2; e.g. 0.7 gives 2.1, which is
        // truncated to 2.
        String url = adUrls[(int) (Math.random() * 3.0)];
        ImageDisplayer.getInstance().displayImage(url, adView, -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onReady() {
        super.onReady();
        adReady = true;
        // Re-sends the message now that adReady is true, so the handler makes the wait layout
        // visible.
        handler.sendEmptyMessage(0);
    }

}
