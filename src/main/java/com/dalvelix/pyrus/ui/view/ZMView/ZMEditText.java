/*
 * EditText with a normal look and a night look. Styled attributes supply the night background and
 * text colour, and the setters record the latest normal values. The view registers with
 * ThemeManager while its window is visible. onPositive restores the normal values and onNegative
 * applies the night ones. setOnZMClickListener logs an analytics event before the caller's
 * listener.
 */
package com.dalvelix.pyrus.ui.view.ZMView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.callback.DialogActionListener;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.util.AnalyticsUtil;
import com.dalvelix.pyrus.util.ThemeManager;

public class ZMEditText extends EditText implements DialogActionListener {

    private Drawable normalBackground;
    private Drawable nightBackground;
    private int normalTextColor;
    private int nightTextColor;

    /**
     * Skips initAttributes, so every normal and night value stays null or 0 until a setter runs,
     * and until then onPositive and onNegative change nothing.
     */
    public ZMEditText(Context context) {
        super(context);
    }

    public ZMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ZMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Index 0 holds the night background and index 1 the night colour as an int, with 0
        // meaning none.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZMEditText);
        normalBackground = getBackground();
        nightBackground = a.getDrawable(0);
        // Only the current single colour is kept, so state-dependent colours from the layout come
        // back as one colour after onPositive.
        normalTextColor = getCurrentTextColor();
        nightTextColor = a.getInt(1, 0);
        a.recycle();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if ( visibility == View.VISIBLE )
            ThemeManager.register(getContext(), this);
        else
            ThemeManager.unregister(this);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // A colour of 0 is recorded, but onPositive then skips it.
        normalTextColor = color;
    }

    public void setTextColorNight(int color) {
        nightTextColor = color;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        normalBackground = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        normalBackground = background;
    }

    public void setBackgroundNight(Drawable background) {
        nightBackground = background;
    }

    @Override
    public void onPositive() {
        if (null != normalBackground)
            setBackgroundDrawable(normalBackground);
        // Goes through the override, which records the same value again.
        if(0 != normalTextColor)
            setTextColor(normalTextColor);
    }

    @Override
    public void onNegative() {
        if (null != nightBackground)
            super.setBackgroundDrawable(nightBackground);
        // super keeps the night colour out of normalTextColor.
        if(0 != nightTextColor)
            super.setTextColor(nightTextColor);
    }

    public void setOnZMClickListener(final String tag, final ZMClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the caller's listener runs, and logged even when that listener is
                // null.
                AnalyticsUtil.trackButtonClick(ZMApplication.appContext, tag);
                if (null != listener) {
                    listener.onZMClick(v);
                }
            }
        });
    }
}
