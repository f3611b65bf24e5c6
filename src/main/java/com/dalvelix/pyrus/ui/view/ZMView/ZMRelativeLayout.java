/*
 * A RelativeLayout holding a day and a night background, swapped through the DialogActionListener
 * callbacks: onPositive restores the day drawable and onNegative shows the night one. It registers
 * with ThemeManager while its window is visible and unregisters on any other visibility. Any
 * drawable passed to the standard background setters becomes the new day background. A tracked
 * click listener can report a named click to AnalyticsUtil before running a listener.
 */
package com.dalvelix.pyrus.ui.view.ZMView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.callback.DialogActionListener;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.util.AnalyticsUtil;
import com.dalvelix.pyrus.util.ThemeManager;

public class ZMRelativeLayout extends RelativeLayout implements DialogActionListener {
	private Drawable dayBackground;
	private Drawable nightBackground;
	
	public ZMRelativeLayout(Context context) {
		this(context, null);
	}

	public ZMRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZMRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZMRelativeLayout);
		dayBackground = getBackground();
		// Index 0 is the styleable's first attribute, and it yields null when absent, which turns
		// onNegative into a no-op.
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
		// Recording the drawable here lets a background changed from code survive the next switch
		// back to day.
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
	
	public void setTrackedClickListener(final String trackName,final ZMClickListener listener){
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is reported before the listener runs, and even when listener is null.
				// Calling this method replaces any click listener set earlier.
				AnalyticsUtil.trackButtonClick(ZMApplication.instance, trackName);
				if(listener!=null){
					listener.onZMClick(v);
				}
			}
		});
	}
}
