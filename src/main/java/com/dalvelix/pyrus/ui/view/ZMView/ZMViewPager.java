/*
 * A support ViewPager whose day and night backgrounds are switched through the
 * DialogActionListener callbacks; it is registered with ThemeManager while its window is visible.
 * It lets a ViewPager nested inside it take horizontal drags. Swiping can be turned off through
 * the scanScroll flag, which gates both touch handling and interception.
 */
package com.dalvelix.pyrus.ui.view.ZMView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.DialogActionListener;
import com.dalvelix.pyrus.util.ThemeManager;

public class ZMViewPager extends ViewPager implements DialogActionListener {
	
	private Drawable dayBackground;
	private Drawable nightBackground;
	/**
	 * True by default, so the pager swipes normally until setScanScroll(false) is called.
	 */
	private boolean scanScroll = true;
	
	public ZMViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZMViewPager);
		dayBackground = getBackground();
		nightBackground = a.getDrawable(0);
		a.recycle();
	}

	public ZMViewPager(Context context) {
		this(context, null);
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
	
	// nested pagers get the scroll first
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Answering true for any inner ViewPager, whatever dx is, makes the outer pager leave the
		// drag to it. The v != this check matters because the pager also calls this method on
		// itself, and a true answer there would stop it from ever intercepting a drag.
		if (v != this && (v instanceof ViewPager)) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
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

	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if(scanScroll)
			return super.onTouchEvent(arg0);
		// With swiping off, the pager does not consume the touch and never starts a drag.
		// setCurrentItem can still change pages.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if(scanScroll)
			return super.onInterceptTouchEvent(arg0);
		return false;
	}
}
