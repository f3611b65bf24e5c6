/*
 * A ScrollView holding a day and a night background, swapped through the DialogActionListener
 * callbacks: onPositive restores the day drawable and onNegative shows the night one. It is
 * registered with ThemeManager while its window is visible and unregistered otherwise. Backgrounds
 * set through the standard setters replace the stored day drawable.
 */
package com.dalvelix.pyrus.ui.view.ZMView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.DialogActionListener;
import com.dalvelix.pyrus.util.ThemeManager;

public class ZMScrollView extends ScrollView implements DialogActionListener {
	private Drawable dayBackground;
	private Drawable nightBackground;
	
	public ZMScrollView(Context context) {
		this(context, null);
	}

	public ZMScrollView(Context context, AttributeSet attrs) {
		// Passes the platform's default scroll view style attribute, so the view is styled like a
		// plain ScrollView.
		this(context, attrs, android.R.attr.scrollViewStyle);
	}

	public ZMScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZMScrollView);
		// Read after super has applied the XML attributes, so this is the inflated background, or
		// null if none was given.
		dayBackground = getBackground();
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
