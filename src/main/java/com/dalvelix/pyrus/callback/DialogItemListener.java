/*
 * Receives the dialog and a chosen index; UpdateChecker treats index 0 as update.
 */
package com.dalvelix.pyrus.callback;

import android.app.Dialog;

/**
 * 对话框列表的条目监听
 */
public interface DialogItemListener {
	public void onItemClick(Dialog dialog, int which);
}
