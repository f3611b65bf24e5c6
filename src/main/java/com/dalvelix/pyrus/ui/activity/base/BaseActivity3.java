/*
 * Launch screen base that runs DbInitializer.getInstance() on a new background thread, keeping
 * that work off the main thread. Once the call returns, it goes back to the main thread to call
 * onReady and then move on to the guide or the main screen.
 */
package com.dalvelix.pyrus.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.ui.activity.GuideActivity;
import com.dalvelix.pyrus.ui.activity.MainActivity;
import com.dalvelix.pyrus.util.AppInfoUtil;

/**
 * 启动页基类：在后台线程打开（首次安装或升级时替换）单词库，完成后回调 onReady()，
 * 再进入引导页（引导码与版本号不同时）或主页，并关闭自己。
 */
public class BaseActivity3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DbInitializer.getInstance();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onReady();
                        // onReady runs first, so a subclass's work happens before this activity
                        // starts the next one and finishes.
                        enterNext();
                    }
                });
            }
        }).start();
    }

    /** Called on the main thread once the word database is open. */
    protected void onReady() {
    }

    private void enterNext() {
        Class<?> next = AppPreferences.getGuideCode(this) != AppInfoUtil.getVersionCode(this)
                ? GuideActivity.class : MainActivity.class;
        Intent intent = new Intent(this, next);
        // The flag is forwarded only when the launching intent carries it as true; otherwise the
        // extra is left off.
        if (getIntent().getBooleanExtra("DID_CLEAR_PIC", false)) {
            intent.putExtra("DID_CLEAR_PIC", true);
        }
        startActivity(intent);
        // finish removes this screen from the back stack, so pressing back on the next screen does
        // not return here.
        finish();
    }
}
