/*
 * A non-cancelable dialog with one message line and one button. The caller supplies the button's
 * text and click handler through setButton after construction.
 */
package com.dalvelix.pyrus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ui.view.ZMView.ZMButton;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;

/**
 * 仅仅具有内容和一个按钮的dialog
 * 
 */
public class WaitButtonDialog extends Dialog {

	private ZMTextView titleView;
	private ZMButton button;

	public WaitButtonDialog(Context context) {
		super(context, R.style.wait_dialog);
		initView(context);
	}

	private void initView(Context context) {
		View body = LayoutInflater.from(context).inflate(
				R.layout.dialog_wait_btn, null);
		titleView = (ZMTextView) body.findViewById(R.id.dialog_wait_btn_title);
		button = (ZMButton) body.findViewById(R.id.dialog_wait_btn_btn);
		// Because the dialog is not cancelable, the back key does not close it, so code such as
		// the button's listener has to call dismiss.
		this.setCancelable(false);
		this.setContentView(body);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setMessage(String title) {
		if (null != titleView) {
			titleView.setText(title);
		}
	}

	/**
	 * 设置按钮文字和点击监听
	 * 
	 * @param title
	 * @param listener
	 */
	public void setButton(String title, android.view.View.OnClickListener listener) {
		// If the layout lacks the button, setButton does nothing.
		if (null != button) {
			button.setText(title);
			button.setOnClickListener(listener);
		}
	}
}
