/*
 * FrameLayout whose background switches between a recorded normal drawable and a night drawable
 * taken from its styled attribute. The background setters keep the normal drawable current, and
 * the view registers with ThemeManager while its window is visible. onPositive applies the normal
 * background and onNegative the night one.
 */
package com.dalvelix.pyrus.ui.view.ZMView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.DialogActionListener;
import com.dalvelix.pyrus.util.ThemeManager;

public class ZMFrameLayout extends FrameLayout implements DialogActionListener {
    private Drawable normalBackground;
    private Drawable nightBackground;

    public ZMFrameLayout(Context context) {
        this(context, null);
    }

    public ZMFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZMFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZMFrameLayout);
        normalBackground = getBackground();
        // Index 0 of the styleable holds the night drawable; when it is absent, onNegative leaves
        // the background alone.
        nightBackground = a.getDrawable(0);
        a.recycle();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Registered only while its window is visible, and unregistered for any other visibility.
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
        // Recording here makes onPositive restore whatever was set last, not only the inflated
        // background.
        normalBackground = background;
    }

    public void setBackgroundNight(Drawable background) {
        nightBackground = background;
    }

    @Override
    public void onPositive() {
        if (null != normalBackground)
            setBackgroundDrawable(normalBackground);
    }

    @Override
    public void onNegative() {
        // super bypasses the recording override, so the night drawable never replaces the stored
        // normal one.
        if (null != nightBackground)
            super.setBackgroundDrawable(nightBackground);
    }
}
