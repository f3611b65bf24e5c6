/*
 * Linear layout manager that passes the vertical distance left over after its own scroll, for
 * example the part past either end, to an optional listener.
 */
package com.dalvelix.pyrus.ui.view.XRecyclerView.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dalvelix.pyrus.ui.view.XRecyclerView.listener.ScrollListener;

public class AnimRFLinearLayoutManager extends LinearLayoutManager {
    private ScrollListener scrollListener;

    public AnimRFLinearLayoutManager(Context context) {
        super(context);
    }

    public AnimRFLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AnimRFLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
            // Example: dy 80 near the bottom with super consuming 30 reports 50. A fully consumed
            // step reports 0 and still triggers the callback.
            scrollListener.onScrolled(dy - consumeDy);
        }
        return consumeDy;
    }
}
