/*
 * Grid layout manager that, after every vertical scroll step, tells an optional listener how much
 * of the requested distance the grid did not consume.
 */
package com.dalvelix.pyrus.ui.view.XRecyclerView.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dalvelix.pyrus.ui.view.XRecyclerView.listener.ScrollListener;

public class AnimRFGridLayoutManager extends GridLayoutManager{
    private ScrollListener scrollListener;

    public AnimRFGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AnimRFGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public AnimRFGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Null turns reporting off; a later call replaces the previous listener.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumeDy = super.scrollVerticallyBy(dy, recycler, state);
        if (scrollListener != null) {
            // Example: dy -50 at the top with super consuming -20 reports -30. A fully consumed
            // step still reports 0, so the listener hears every step.
            scrollListener.onScrolled(dy - consumeDy);
        }
        return consumeDy;
    }
}
