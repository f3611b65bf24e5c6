/*
 * A ViewFlipper that keeps a day and a night background and switches them through the
 * DialogActionListener callbacks. It registers with ThemeManager while its window is visible.
 * Backgrounds passed to the standard setters become the stored day background. If the superclass
 * throws IllegalArgumentException while detaching, the view stops flipping itself.
 */
package com.dalvelix.pyrus.ui.view.ZMView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.DialogActionListener;
import com.dalvelix.pyrus.util.ThemeManager;

public class ZMViewFlipper extends ViewFlipper implements DialogActionListener {
	private Drawable dayBackground;
	private Drawable nightBackground;
	
	public ZMViewFlipper(Context context) {
		this(context, null);
	}

	public ZMViewFlipper(Context context, AttributeSet attrs) {
		// ViewFlipper offers only one- and two-argument constructors, so no default style is
		// passed here.
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZMViewFlipper);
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
	protected void onDetachedFromWindow() {
		try {
			// Only IllegalArgumentException is caught, and any other exception still propagates.
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			// detaching can fail on some platforms; still stop the flipping
			stopFlipping();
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
