/*
 * Button with a normal look and a night look that it can switch between. Setters record the latest
 * normal background and text colours, and styled attributes supply the night background and
 * colour. The view registers with ThemeManager only while its window is visible. onPositive
 * restores the recorded normal look and onNegative applies the night one. setOnZMClickListener
 * logs an analytics event before running the caller's listener.
 */
package com.dalvelix.pyrus.ui.view.ZMView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.callback.DialogActionListener;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.util.AnalyticsUtil;
import com.dalvelix.pyrus.util.ThemeManager;

public class ZMButton extends Button implements DialogActionListener {
    private Drawable normalBackground;
    private Drawable nightBackground;
    private ColorStateList normalTextColors;
    private int nightTextColor;

    public ZMButton(Context context) {
        this(context, null);
    }

    public ZMButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ZMButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 holds the night background and index 1 the night text colour as an int, where 0
        // means no night colour; both are read before recycle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZMButton);
        // Read after super has applied style and attributes, so these hold the inflated normal
        // look.
        normalBackground = getBackground();
        nightBackground = a.getDrawable(0);
        normalTextColors = getTextColors();
        nightTextColor = a.getInt(1, 0);
        a.recycle();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than VISIBLE unregisters, so the view stays registered only while
        // its window is shown.
        if (visibility == View.VISIBLE)
            ThemeManager.register(getContext(), this);
        else
            ThemeManager.unregister(this);
    }

    /**
     * 设置默认字体颜色（白天）
     */
    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        this.normalTextColors = colors;
    }

    @Override
    public void setTextColor(int color) {
        // Routed through the ColorStateList overload so that integer colours are recorded as the
        // normal colour too.
        this.setTextColor(ColorStateList.valueOf(color));
    }

    /**
     * 设置夜间模式字体颜色
     */
    public void setTextColorNight(int colorId) {
        // Applied by onNegative as a colour int; 0 turns the night colour off.
        nightTextColor= colorId;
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

    /**
     * 设置夜间模式背景
     */
    public void setBackgroundNight(Drawable background) {
        nightBackground = background;
    }

    @Override
    public void onPositive() {
        if (null != normalBackground)
            setBackgroundDrawable(normalBackground);
        if (null != normalTextColors)
            super.setTextColor(normalTextColors);
    }

    @Override
    public void onNegative() {
        // Calls super so the night values bypass the recording overrides, and onPositive can still
        // restore the normal look.
        if (null != nightBackground)
            super.setBackgroundDrawable(nightBackground);
        if(0 != nightTextColor)
            super.setTextColor(nightTextColor);
    }

    public void setOnZMClickListener(final String tag,final ZMClickListener listener){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged even when listener is null. This call replaces any earlier
                // click listener.
                AnalyticsUtil.trackButtonClick(ZMApplication.appContext, tag);
                if(null!=listener){
                    listener.onZMClick(v);
                }
            }
        });
    }
}
