/*
 * Shows the invite rules page, and replaces the home icon with a close icon when the "close" extra
 * is true, as InviteCodeActivity passes for its first-visit hint.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;

public class InviteRegularActivity extends BaseActivity2 {

    /**
     * Read in onCreate with a default of false, and used later when the options menu is built.
     */
    private boolean showCloseIcon;

    public static void start(Activity context, boolean showCloseIcon){
        Intent intent = new Intent(context, InviteRegularActivity.class);
        intent.putExtra("close", showCloseIcon);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_regular);
        setActionBarTitle("活动规则");

        showCloseIcon = getIntent().getBooleanExtra("close", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The base class's menu setup runs first and its result is returned unchanged; the icon
        // swap only adds to it.
        boolean flag = super.onCreateOptionsMenu(menu);
        if (showCloseIcon) {
            setHomeIcon(R.drawable.close_btn_gray);
        }
        return flag;
    }
}
