/*
 * Builds a centered choice dialog with an optional title, optional HTML body text, an optional top
 * image and a row of equal-width buttons, one per item. Both constructors go through buildView:
 * the first passes no image and the second passes no title. Neither constructor shows the dialog,
 * so callers may adjust width, content gravity or a dismiss listener and then call show. A button
 * click hands the dialog and the item index to the listener, which decides whether to dismiss.
 */
package com.dalvelix.pyrus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.DialogItemListener;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.ui.view.ZMView.ZMButton;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;

import org.apache.commons.lang3.StringUtils;

public class MiddleChooseDialog {
	private Dialog dialog;
	private ZMTextView titleView, subtitleView, contentView, contentView2;
	private ImageView topImage;

	public MiddleChooseDialog(Context context, CharSequence[] items,
			int defaultIndex, final DialogItemListener listener, String title,String text1) {
		// Passing -1 as the image resource is what makes buildView hide the top image.
		buildView(context, items, defaultIndex, listener, title, -1, null, text1);
	}

	public MiddleChooseDialog(Context context, CharSequence[] items,
			int defaultIndex, final DialogItemListener listener, int imgRes,
			Drawable imgBg, String text) {
		// A null title hides the title view, so this variant shows only the image, the text and
		// the buttons.
		buildView(context, items, defaultIndex, listener, null, imgRes, imgBg,
				text);
	}

	private void buildView(Context context, CharSequence[] items,
			int defaultIndex, final DialogItemListener listener, String title,
			int imgRes, Drawable imgBg, String html) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_middle_choose, null);
		if (null == dialog) {
			titleView = (ZMTextView) dialogView
					.findViewById(R.id.dialog_middle_choose_title1);
			subtitleView = (ZMTextView) dialogView
					.findViewById(R.id.dialog_middle_choose_title2);
			contentView = (ZMTextView) dialogView
					.findViewById(R.id.dialog_middle_choose_content1);
			contentView2 = (ZMTextView) dialogView
					.findViewById(R.id.dialog_middle_choose_content2);
			topImage = (ImageView) dialogView
					.findViewById(R.id.dialog_middle_choose_top_img);
			if (StringUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
			}
			// The body is parsed as HTML, so markup renders as styling. An empty or null string
			// hides the body.
			if (StringUtils.isEmpty(html)) {
				contentView.setVisibility(View.GONE);
			} else {
				contentView.setVisibility(View.VISIBLE);
				contentView.setText(Html.fromHtml(html));
			}

			// -1 is the only value checked here. Any other value, including 0, is passed to
			// setImageResource.
			if (-1 == imgRes) {
				topImage.setVisibility(View.GONE);
			} else {
				topImage.setImageResource(imgRes);
				topImage.setBackgroundDrawable(imgBg);
			}

			LinearLayout contentLayout = (LinearLayout) dialogView
					.findViewById(R.id.window_choose_button_layout);
			for (int i = 0; i < items.length; i++) {
				final int index = i;
				ZMButton button;
				// Only the button at defaultIndex uses the blue layout. A defaultIndex outside the
				// array, such as -1, leaves every button gray.
				if (i == defaultIndex) {
					button = (ZMButton) LayoutInflater.from(context)
							.inflate(R.layout.view_button_blue, null);
				} else {
					button = (ZMButton) LayoutInflater.from(context)
							.inflate(R.layout.view_button_gray, null);
				}
				// Width 0 with weight 1 splits the row equally: three buttons each take a third of
				// the space left after their 3dp side margins.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
				layoutParams.weight = 1;
				layoutParams.setMargins(DensityUtils.dip2px(context, 3), 0,
						DensityUtils.dip2px(context, 3), 0);
				button.setLayoutParams(layoutParams);
				button.setText(items[i]);
				button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						listener.onItemClick(dialog, index);
					}
				});
				contentLayout.addView(button);
			}
			dialog = new Dialog(context, R.style.animation_for_middle_dialog);
			dialog.setContentView(dialogView);
			// Tapping outside the dialog cancels it without calling the item listener.
			dialog.setCanceledOnTouchOutside(true);
		}
	}

	public void setWidthRatio(float ratio) {
		// Ratios outside 0 to 1 are ignored. A ratio of 0.8 on a 1080-pixel display gives a width
		// of 864 pixels, with the height wrapping the content and the window centered.
		if (ratio > 1 || ratio < 0)
			return;
		Window window = dialog.getWindow();
		Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (d.getWidth() * ratio); // 宽度为屏幕的ratio
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
	}

	public void setContentGravity(int gravity) {
		contentView.setGravity(gravity);
	}

	public void show() {
		dialog.show();
	}

	public void setOnDismissListener(
			android.content.DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}
}
