/*
 * A TextView holding day and night versions of both its background and its text color, and
 * switching them through the DialogActionListener callbacks. The day values are captured after
 * inflation and updated by every call to the background and text color setters. The night values
 * come from the view's own styled attributes or from the setNight methods. It is registered with
 * ThemeManager while its window is visible, and a tracked click listener reports a named click to
 * AnalyticsUtil before delegating.
 */
package com.dalvelix.pyrus.ui.view.ZMView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.callback.DialogActionListener;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.util.AnalyticsUtil;
import com.dalvelix.pyrus.util.ThemeManager;

public class ZMTextView extends TextView implements DialogActionListener {
	private Drawable dayBackground;
	private Drawable nightBackground;
	
	private ColorStateList textColors;
	private int nightTextColor;
	
	public ZMTextView(Context context) {
		this(context, null);
	}

	public ZMTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public ZMTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZMTextView);
		dayBackground = getBackground();
		nightBackground = a.getDrawable(0);
		textColors = getTextColors();
		// Index 1 is read as an int and defaults to 0 when the attribute is absent.
		nightTextColor = a.getInt(1, 0);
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
	public void setTextColor(ColorStateList colors) {
		super.setTextColor(colors);
		this.textColors = colors;
	}
	
	@Override
	public void setTextColor(int color) {
		// Wrapping the color routes it through the ColorStateList override, so textColors stays
		// current. For example, 0xFF000000 becomes a single-state list.
		setTextColor(ColorStateList.valueOf(color));
	}
	
	public void setTextColorNight(int color) {
		this.nightTextColor = color;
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
		if (textColors != null) {
			super.setTextColor(textColors);
		}
	}

	@Override
	public void onNegative() {
		if (nightBackground != null) {
			// super keeps the stored day background intact
			super.setBackgroundDrawable(nightBackground);
		}
		// 0 stands for unset, so a fully transparent night color (0x00000000) is never applied.
		if (nightTextColor != 0) {
			// Calling super skips the override above, so the night color is not stored as the day
			// color.
			super.setTextColor(nightTextColor);
		}
	}
	
	public void setTrackedClickListener(final String trackName, final ZMClickListener listener){
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsUtil.trackButtonClick(ZMApplication.instance, trackName);
				if(listener!=null){
					listener.onZMClick(v);
				}
			}
		});
	}
}
