/*
 * Promotion screen with one ZMButton; its click listener, registered together with a label string,
 * calls AppLauncher.rateWordsnetApp. The title is set in onCreateOptionsMenu, and each resume and
 * pause is reported to the analytics agent.
 */
package com.dalvelix.pyrus.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.apps.AppLauncher;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.ZMView.ZMButton;

public class ShowWordsnetAppActivity extends BaseActivity2 {

    private ZMButton downloadButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wordsnet_app);

        bindViews();
    }

    private void bindViews(){
        downloadButton = (ZMButton) findViewById(R.id.download_study_word_app);
        // The label string is passed to ZMButton along with the listener; the listener itself only
        // calls openWordsnetApp.
        downloadButton.setOnZMClickListener("下载或打开知米背单词", new ZMClickListener() {

            @Override
            public void onZMClick(View view) {
                openWordsnetApp();
            }
        });
    }

    private void openWordsnetApp(){
        AppLauncher.rateWordsnetApp(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setTitleText("知米背单词");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so the analytics agent sees each visible
        // session of this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
