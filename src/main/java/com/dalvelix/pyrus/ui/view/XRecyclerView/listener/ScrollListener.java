/*
 * Callback that the scroll-reporting layout managers call after each vertical scroll step.
 */
package com.dalvelix.pyrus.ui.view.XRecyclerView.listener;

/**
 * 接收布局管理器未消耗的垂直滚动距离
 */

public interface ScrollListener {

    void onScrolled(int dy);
}
