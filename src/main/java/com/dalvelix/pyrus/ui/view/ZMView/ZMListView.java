/*
 * ListView whose background switches between a recorded normal drawable and a night drawable from
 * its styled attribute. onPositive also restores the divider captured at construction. The view
 * registers with ThemeManager while its window is visible. onPositive reapplies the normal
 * background and divider, and onNegative applies the night background.
 */
package com.dalvelix.pyrus.ui.view.ZMView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.DialogActionListener;
import com.dalvelix.pyrus.util.ThemeManager;

public class ZMListView extends ListView implements DialogActionListener {

    private Drawable normalBackground;
    private Drawable normalDivider;
    private Drawable nightDivider;
    private Drawable nightBackground;

    public ZMListView(Context context) {
        this(context, null);
    }

    public ZMListView(Context context, AttributeSet attrs) {
        // Passing listViewStyle keeps the platform list styling when the view is built from code
        // or XML.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ZMListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZMListView);
        normalBackground = getBackground();
        // setDivider is not overridden, so this stays the divider from construction, and
        // onPositive reverts any later setDivider call.
        normalDivider = getDivider();
        nightBackground = a.getDrawable(0);
        a.recycle();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE)
            ThemeManager.register(getContext(), this);
        else
            ThemeManager.unregister(this);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        normalBackground = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // Recorded so that onPositive restores the last background set.
        normalBackground = background;
    }

    public void setBackgroundNight(Drawable background) {
        nightBackground = background;
    }

    @Override
    public void onPositive() {
        if (null != normalBackground)
            setBackgroundDrawable(normalBackground);
        if (null != normalDivider)
            setDivider(normalDivider);
    }

    @Override
    public void onNegative() {
        // super keeps the night drawable from being recorded as the normal background.
        if (null != nightBackground)
            super.setBackgroundDrawable(nightBackground);
        if (null != nightDivider)
            setDivider(nightDivider);
    }
}
