package com.dalvelix.pyrus.ui.activity.base;

import android.view.ViewGroup;

import com.dalvelix.pyrus.util.DensityUtils;

/**
 * BaseActivity2 plus the header members of the study screens: the header is the toolbar, sized
 * in dp and coloured from a colour resource. Process (setHeaderSize), Recall (setActionBarHeight)
 * and WordDetails (setActionBarHeight) each give it the same 45 dp.
 */
public class BaseActivity extends BaseActivity2 {

    /** Cleared by ProcessActivity when it installs its listeners. */
    protected boolean suspended;

    public void setActionBarHeight(int dp) {
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        params.height = DensityUtils.dp2px(this, dp);
        toolbar.setLayoutParams(params);
    }

    public void setHeaderSize(int dp) {
        setActionBarHeight(dp);
    }

    public void setHeaderHeight(int dp) {
        setActionBarHeight(dp);
    }

    public void setHeaderColorResource(int colorRes) {
        setToolbarColor(colorRes);
    }

    public void setHeaderColor(int colorRes) {
        setToolbarColor(colorRes);
    }
}
