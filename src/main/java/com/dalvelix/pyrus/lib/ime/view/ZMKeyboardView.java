/*
 * Renders a custom keyboard inside an activity and animates it into view for whichever EditText
 * the user taps. setupInputField makes a field open the keyboard on click. showForInput stores
 * that field in inputField, where KeyboardActionListener applies edits. bindActivity must run
 * before the view is shown, because layout loading, text sizing and the top-row background all
 * depend on the bound activity. onDraw repaints the first six keys and the space key over the
 * standard drawing, using one shared Paint.
 */
package com.dalvelix.pyrus.lib.ime.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.dalvelix.pyrus.lib.ime.ImeResourceIds.AnimIds;
import com.dalvelix.pyrus.lib.ime.ImeResourceIds.ColorIds;
import com.dalvelix.pyrus.lib.ime.ImeResourceIds.LayoutIds;
import com.dalvelix.pyrus.lib.ime.listener.KeyboardActionListener;

import java.util.List;

public class ZMKeyboardView extends KeyboardView {

	/**
	 * Public so that KeyboardActionListener can edit it; it is replaced on each call to
	 * showForInput.
	 */
	public EditText inputField;
	private Activity activity;

	/**
	 * Each layout is built on first use and reused after that, so later switches reload nothing.
	 */
	private Keyboard normalKeyboard;
	private Keyboard numKeyboard;
	private Keyboard moreKeyboard;

	/**
	 * Shared by all the custom drawing. onDraw changes its text size between 18 sp and 15 sp on
	 * every pass.
	 */
	private Paint paint;
	private Drawable background;

	public ZMKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public ZMKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	private void initPaint() {
		// Starts GONE, so the keyboard takes no space until showForInput makes it visible.
		setVisibility(View.GONE);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public void bindActivity(Activity activity) {
		// The activity is stored first because showNormalKeyboard hands it to the Keyboard
		// constructor.
		this.activity = activity;
		showNormalKeyboard();
		setPreviewEnabled(false);// Disable the key press preview popup.
		setOnKeyboardActionListener(new KeyboardActionListener(activity, this));
		initTextStyles();
	}

	private void initTextStyles() {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(spToPx(activity, 18));
		paint.setColor(ContextCompat.getColor(activity, ColorIds.key_text_color));

		background = new ColorDrawable(ContextCompat.getColor(activity, ColorIds.top_bg_color));
	}

	public void setupInputField(EditText inputField) {
		inputField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showForInput(v);
			}
		});
		// setTextIsSelectable was added in API 11, hence the split. Older versions instead get
		// TYPE_NULL and plain focusability.
		if (Build.VERSION.SDK_INT >= 11) {
			inputField.setRawInputType(InputType.TYPE_CLASS_TEXT);
			inputField.setTextIsSelectable(true);
		} else {
			inputField.setRawInputType(InputType.TYPE_NULL);
			inputField.setFocusable(true);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<Key> keys = getKeyboard().getKeys();
		// Requires at least six keys and takes the space key to be fourth from the last. With any
		// other key order, the icon and caption are drawn over a different key.
		Key spaceKey = keys.get(keys.size() - 4);
		// The space label below shrinks the text size, so restore it for the top row.
		paint.setTextSize(spToPx(activity, 18));
		for (int i = 0; i < 6; i++) {
			Key key = keys.get(i);

			background.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
			background.draw(canvas);
			if (key.label != null) {
				String keyLabel = key.label.toString();
				canvas.drawText(
						keyLabel,
						key.x + key.width / 2,
						key.y + key.height / 2 + (paint.getTextSize() - paint.descent()) / 2,
						paint);
			}
		}
		if (spaceKey.icon != null) {
			spaceKey.icon.setBounds(spaceKey.x, spaceKey.y + spaceKey.height / 4, spaceKey.x
					+ spaceKey.width, spaceKey.y + spaceKey.height * 3 / 4);
			spaceKey.icon.draw(canvas);
		}
		paint.setTextSize(spToPx(activity, 15));
		String keyLabel = "\u7a7a\u683c";
		canvas.drawText(
				keyLabel,
				spaceKey.x + spaceKey.width / 2,
				spaceKey.y + spaceKey.height / 2 + (paint.getTextSize() - paint.descent()) / 2,
				paint);
	}

	public void toggleShift() {
		setShifted(!isShifted());
	}

	public void showNormalKeyboard() {
		if (normalKeyboard == null) {
			normalKeyboard = new Keyboard(activity, LayoutIds.keyboard_normal);
		}
		setKeyboard(normalKeyboard);
	}

	public void showNumKeyboard() {
		if (numKeyboard == null) {
			numKeyboard = new Keyboard(activity, LayoutIds.keyboard_num);
		}
		setKeyboard(numKeyboard);
	}

	public void showMoreKeyboard() {
		if (moreKeyboard == null) {
			moreKeyboard = new Keyboard(activity, LayoutIds.keyboard_more);
		}
		setKeyboard(moreKeyboard);
	}

	public void showForInput(View view) {
		// Throws ClassCastException if the clicked view is not an EditText.
		inputField = (EditText) view;
		// If the keyboard is already visible, only the target field changes and the animation is
		// not replayed.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			Animation inAnim = AnimationUtils.loadAnimation(getContext(), AnimIds.ime_pull_in_bottom);
			startAnimation(inAnim);
		}
	}

	public boolean hideWithAnimation() {
		// Returns true when a hide starts. The view stays VISIBLE while the animation runs, so a
		// second call during that time restarts the animation.
		if (getVisibility() == View.VISIBLE) {
			Animation outAnim = AnimationUtils.loadAnimation(getContext(),
					AnimIds.ime_push_out_bottom);
			outAnim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			startAnimation(outAnim);
			return true;
		}
		return false;
	}

	private int spToPx(Context context, float spVal) {
		Resources r = context.getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();
		// Adding 0.5 before truncating rounds to the nearest pixel. Example: 18 sp at a
		// scaledDensity of 2.0 gives 36.5, which truncates to 36.
		return (int) (spVal * metrics.scaledDensity + 0.5f);
	}
}
