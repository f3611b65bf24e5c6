/*
 * Builds and immediately shows a bottom-anchored chooser with one full-width button per item and a
 * close control. Each button hands the dialog and its own index to the listener. Everything
 * happens in the constructor, so creating an instance is what displays it.
 */
package com.dalvelix.pyrus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.DialogItemListener;
import com.dalvelix.pyrus.util.DensityUtils;

public class BottomChooseDialog {
	private Dialog dialog;

	public BottomChooseDialog(Context context, CharSequence[] items,
			final DialogItemListener listener) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_bottom_choose, null);
		if (null == dialog) {
			LinearLayout contentLayout = (LinearLayout) dialogView
					.findViewById(R.id.window_choose_button_layout);

			// Each button keeps its own copy of the loop index, so a click on the third item
			// reports index 2. An empty array leaves only the close control.
			for (int i = 0; i < items.length; i++) {
				final int index = i;
				Button itemButton = (Button) LayoutInflater.from(context)
						.inflate(R.layout.view_bottom_dialog_item, null);
				// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each button spans the row and
				// takes the height of its text.
				itemButton.setLayoutParams(new LayoutParams(-1, -2));
				itemButton.setText(items[i]);
				itemButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						listener.onItemClick(dialog, index);
					}

				});
				contentLayout.addView(itemButton);
			}
			TextView closeTxt = (TextView) dialogView
					.findViewById(R.id.logout_cancle_button);
			closeTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					dialog = null;
				}
			});
			// The content is made at least as wide as the screen width that DensityUtils reports,
			// so the sheet runs edge to edge.
			dialogView.setMinimumWidth(DensityUtils.getScreenWidth(context));
			dialog = new Dialog(context, R.style.animation_for_bottom_dialog);

			WindowManager.LayoutParams m = dialog.getWindow().getAttributes();
			m.x = 0;
			m.y = -1000;
			// BOTTOM gravity anchors the window to the foot of the screen. The changed attributes
			// are applied before the content view is set.
			m.gravity = Gravity.BOTTOM;
			dialog.onWindowAttributesChanged(m);
			dialog.setContentView(dialogView);
		}
		dialog.show();
	}
}
