/*
 * A Dialog subclass that sets its content view and sizes and centers its window once, in the
 * constructor.
 */
package com.dalvelix.pyrus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SizedDialog extends Dialog {

	/**
	 * 根据内容自定义宽高的dialog
	 * 
	 * @param context
	 *            上下文
	 * @param view
	 *            加载的view
	 * @param style
	 *            dialog的风格
	 * @param autoFill
	 *            是否自适应宽度
	 */
	public SizedDialog(Context context, View view, int style, boolean autoFill) {
		super(context, style);
		setContentView(view);

		Window window = this.getWindow();
		Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
		// When autoFill is true the width wraps the content. When it is false the width is fixed
		// at 85% of the display, e.g. 918 pixels on a 1080-pixel display. The height wraps in both
		// cases.
		if (autoFill)
			lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		else
			lp.width = (int) (d.getWidth() * 0.85); // 宽度为屏幕的85%
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
	}
}
