/*
 * ImageView that switches both its background and its image between recorded normal drawables and
 * night drawables from styled attributes. Image and background setters keep the normal drawables
 * current, and the view registers with ThemeManager while its window is visible. onPositive
 * restores the normal pair and onNegative applies the night pair, skipping any null drawable.
 * setOnZMClickListener logs an analytics event before the caller's listener.
 */
package com.dalvelix.pyrus.ui.view.ZMView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.callback.DialogActionListener;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.util.AnalyticsUtil;
import com.dalvelix.pyrus.util.ThemeManager;

public class ZMImageView extends ImageView implements DialogActionListener {
    private Drawable normalBackground;
    private Drawable normalImage;
    private Drawable nightBackground;
    private Drawable nightImage;

    public ZMImageView(Context context) {
        this(context, null);
    }

    public ZMImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZMImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZMImageView);
        normalBackground = getBackground();
        nightBackground = a.getDrawable(0);
        // Read after super has applied attributes, so this is the image from the layout, if any.
        normalImage = getDrawable();
        // Index 1 holds the night image, and that attribute is its only source.
        nightImage = a.getDrawable(1);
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

    /**
     * 设置默认图片
     */
    @Override
    public void setImageDrawable(Drawable normalImage) {
        super.setImageDrawable(normalImage);
        this.normalImage = normalImage;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Loads the resource again through getResources so the normal image is kept for
        // onPositive.
        normalImage = getResources().getDrawable(resId);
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
        // Goes through the overrides, which store the same drawables again.
        if (null != normalImage)
            setImageDrawable(normalImage);
    }

    @Override
    public void onNegative() {
        if (null != nightBackground)
            super.setBackgroundDrawable(nightBackground);
        // super keeps the night drawables out of the normal fields, so a later onPositive still
        // restores the normal image.
        if (null != nightImage)
            super.setImageDrawable(nightImage);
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
