/*
 * Shows a web page in a VideoEnabledWebView; the address arrives as an intent extra and is
 * HTML-unescaped before loading. The page's received title replaces the toolbar title through
 * onValue, and a Handler given to the web view lets page code switch the screen between landscape
 * and portrait. The web view's state is saved and restored by hand through the activity bundle,
 * and its pause, resume and stop follow the activity lifecycle. Back first leaves a full-screen
 * custom view before leaving the page.
 */
package com.dalvelix.pyrus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.OnTextValueListener;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.VideoEnabledWebView;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 网页界面
 *
 */
public class WebViewActivity extends BaseActivity2 implements OnTextValueListener {
    private VideoEnabledWebView webView;
    private String url;

    /**
     * 开启网页界面
     *
     * @param context
     * @param url     网页的url
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The extra key "webview_url" must match the one read in onCreate.
        intent.putExtra("webview_url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder title, shown until the page reports its own title through onValue.
        setTitleText("消息中心");
        webView = new VideoEnabledWebView(this);

        webView.hideTitleBar();

        // The content view is the layout supplied by the web view, not an XML layout.
        setContentView(webView.getLayout());
        webView.setOnReceivedTitle(this);
        url = getIntent().getStringExtra("webview_url");
        webView.setHandler(handler);
        // Turns HTML entities in the passed link back into characters, e.g. "&amp;" becomes "&",
        // so query strings escaped in markup load as intended.
        url = StringEscapeUtils.unescapeHtml4(url);
        LogUtil.logInfo(url);

        // Automatic view-state saving is turned off; the explicit saveState in onSaveInstanceState
        // and the restoreState branch below take its place.
        webView.setSaveEnabled(false);
        // 判断是否重建
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            // 加载url
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_more) {
            // The popup is anchored to the title view.
            webView.showMorePopup(titleView);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存webview状态到bundle
        webView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 结束webview加载
        webView.stopLoading();
    }

    @Override
    public void onPause() {
        // 暂停webview
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        // 重启webview
        super.onResume();
        webView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // 如果是全屏，就退出全屏
        if ((keyCoder == KeyEvent.KEYCODE_BACK) && webView.hasCustomView()) {
            webView.hideCustomView();
            return true;
        }
        // 传递按键
        return super.onKeyDown(keyCoder, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 屏幕旋转的监听
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            Log.i("横屏", "横屏");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            Log.i("竖屏", "竖屏");
        }
    }

    // 此handler用于处理对网页中横竖屏切换的操作
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only message codes 0 and 1 act; any other code is ignored.
            if (msg.what == 0) {
                // 横屏
                WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (msg.what == 1) {
                // 竖屏
                WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    };

    @Override
    public void onValue(String value) {
        // Called by the web view with the page title, which replaces the placeholder title.
        setTitleText(value);
    }
}
