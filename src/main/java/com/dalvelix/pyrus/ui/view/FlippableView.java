/*
 * Frame that holds at most one front and one back child and shows one of them according to flag.
 * Setting a face replaces the previous child in that role and reapplies visibility.
 */
package com.dalvelix.pyrus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 两面视图：显示正面或反面，flip() 翻到另一面。
 */
public class FlippableView extends FrameLayout {

    private View front;
    private View back;
    /** true while the front shows */
    private boolean flag = true;

    public FlippableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFront(View view) {
        front = replace(front, view);
        show();
    }

    public void setBack(View view) {
        back = replace(back, view);
        show();
    }

    /** Which face shows: true the front, false the back. */
    public void setFlag(boolean front) {
        flag = front;
        show();
    }

    public void flip() {
        setFlag(!flag);
    }

    /**
     * old is removed before view is added, so passing the same view again just re-adds it.
     */
    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        addView(view);
        return view;
    }

    private void show() {
        // flag outlives face changes, so a back set while the back is showing appears at once, and
        // a new front stays hidden.
        if (front != null) front.setVisibility(flag ? VISIBLE : GONE);
        if (back != null) back.setVisibility(flag ? GONE : VISIBLE);
    }
}
