package com.dalvelix.pyrus.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager narrower than its parent, which shows the neighbouring pages (clipChildren off) and
 * passes it the touches on them.
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
