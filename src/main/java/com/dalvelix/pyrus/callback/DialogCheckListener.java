/*
 * Receives the dialog, a boolean checked state and an integer position.
 */
package com.dalvelix.pyrus.callback;

import android.app.Dialog;

/**
 * 对话框列表条目点击监听器
 */
public interface DialogCheckListener {
    public void onCheck(Dialog dialog, boolean isChecked, int which);
}
