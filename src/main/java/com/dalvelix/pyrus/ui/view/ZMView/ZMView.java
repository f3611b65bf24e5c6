/*
 * A plain View holding a day and a night background, swapped through the DialogActionListener
 * callbacks: onPositive restores the day drawable and onNegative shows the night one. It registers
 * with ThemeManager while its window is visible and unregisters otherwise. Any background set
 * through the standard setters becomes the day background.
 */
package com.dalvelix.pyrus.ui.view.ZMView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.DialogActionListener;
import com.dalvelix.pyrus.util.ThemeManager;

public class ZMView extends View implements DialogActionListener {
	private Drawable dayBackground;
	private Drawable nightBackground;
	
	public ZMView(Context context) {
		this(context, null);
	}

	public ZMView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZMView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZMView);
		dayBackground = getBackground();
		// This is null when the styleable's first attribute is unset, and onNegative then leaves
		// the background as it is.
		nightBackground = a.getDrawable(0);
		a.recycle();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == VISIBLE) {
			ThemeManager.register(getContext(), this);
		} else {
			ThemeManager.unregister(this);
		}
	}
	
	@Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
		this.dayBackground = background;
	}
	
	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		this.dayBackground = background;
	}
	
	public void setBackgroundNight(Drawable background) {
		this.nightBackground = background;
	}
	
	@Override
	public void onPositive() {
		// Skipped when no background was ever set, so a view without one stays unchanged on day.
		if (dayBackground != null) {
			setBackgroundDrawable(dayBackground);
		}
	}
	
	@Override
	public void onNegative() {
		if (nightBackground != null) {
			// super keeps the stored day background intact
			super.setBackgroundDrawable(nightBackground);
		}
	}
}
