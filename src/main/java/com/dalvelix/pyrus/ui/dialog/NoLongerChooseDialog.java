/*
 * Builds a centered dialog with an optional message, a row of equal-width buttons and a checkbox.
 * Each button reports the dialog, the checkbox state at the moment of the click and the button's
 * index to the listener. The constructor only builds the dialog; showWithActivityUi is what
 * displays it.
 */
package com.dalvelix.pyrus.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.DialogCheckListener;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;

import org.apache.commons.lang3.StringUtils;

public class NoLongerChooseDialog {
	private Dialog dialog;
	private ZMTextView messageView;
	private CheckBox checkBox;
	public NoLongerChooseDialog(Context context, CharSequence[] items,
			int defaultIndex, String msg,String checkBoxText,boolean initCheckBoxChecked,final DialogCheckListener listener) {
		 View itemLayout= LayoutInflater.from(context).inflate(R.layout.dialog_with_nolonger_choose, null);
		if (null == dialog) {
			messageView = (ZMTextView) itemLayout
					.findViewById(R.id.dialog_with_nolonger_msg1);
			if (StringUtils.isEmpty(msg)) {
				messageView.setVisibility(View.GONE);
			} else {
				messageView.setVisibility(View.VISIBLE);
				messageView.setText(msg);
			}

			LinearLayout learningLayout = (LinearLayout) itemLayout
					.findViewById(R.id.dialog_with_nolonger_button_layout);
			for (int i = 0; i < items.length; i++) {
				final int index = i;
				Button button;
				// The button at defaultIndex gets the blue layout and the others get gray. Zero
				// width with weight 1 splits the row evenly.
				if (i == defaultIndex) {
					button = (Button) LayoutInflater.from(context)
							.inflate(R.layout.view_button_blue, null);
				} else {
					button = (Button) LayoutInflater.from(context)
							.inflate(R.layout.view_button_gray, null);
				}
				LayoutParams layoutParams = new LayoutParams(0, -2);
				layoutParams.weight = 1;
				layoutParams.setMargins(DensityUtils.dip2px(context, 3), 0,
						DensityUtils.dip2px(context, 3), 0);
				button.setLayoutParams(layoutParams);
				button.setText(items[i]);
				button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The checkbox field is read when the click happens, not when the listener
						// is created, so assigning it after this loop still works.
						listener.onCheck(dialog, checkBox.isChecked(), index);
					}
				});
				learningLayout.addView(button);
			}
			checkBox = (CheckBox) itemLayout.findViewById(R.id.dialog_with_nolonger_checkbox);
			checkBox.setText(checkBoxText);
			// initCheckBoxChecked only sets the starting state; the user can toggle it before
			// pressing a button.
			checkBox.setChecked(initCheckBoxChecked);
			dialog = new Dialog(context, R.style.animation_for_middle_dialog);
			dialog.setContentView(itemLayout);
			dialog.setCanceledOnTouchOutside(true);
		}
	}
	
	
	public void showWithActivityUi(Activity activity){
		// FLAG_NOT_FOCUSABLE is set before show, so the window appears without taking focus while
		// the activity's system UI visibility bits are copied onto the dialog's decor view.
		// Clearing the flag afterwards lets the buttons and checkbox receive input.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		dialog.show();
		dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());

		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
}
