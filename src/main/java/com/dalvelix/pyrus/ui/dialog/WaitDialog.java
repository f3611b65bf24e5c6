/*
 * A non-cancelable wait dialog whose message can be changed while it shows. Its width is fixed
 * when it is constructed.
 */
package com.dalvelix.pyrus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvelix.pyrus.R;

/**
 * 类描述：显示循环等待对话框
 * 
 */
public class WaitDialog extends Dialog {

	private TextView messageView;

	public WaitDialog(Context context) {
		super(context, R.style.wait_dialog);
		initView(context);
	}

	private void initView(Context context) {
		View body = LayoutInflater.from(context).inflate(R.layout.dialog_wait, null);
		messageView = (TextView) body.findViewById(R.id.wait_message_tv);
		// Because the dialog is not cancelable, the back key leaves it up until code calls
		// dismiss.
		this.setCancelable(false);
		this.setContentView(body);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
		// The width is half the display, e.g. 540 pixels on a 1080-pixel display. The height is
		// left unchanged.
		lp.width = (int) (window.getWindowManager().getDefaultDisplay()
				.getWidth() * 0.5); // 宽度为屏幕的50%
		window.setAttributes(lp);
	}

	public void setMessage(String message) {
		if (null != messageView) {
			messageView.setText(message);
		}
	}
}
