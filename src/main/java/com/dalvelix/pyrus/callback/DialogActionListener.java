/*
 * Two no-argument callbacks, onPositive and onNegative, each returning nothing.
 */
package com.dalvelix.pyrus.callback;

public interface DialogActionListener {

	public void onPositive();

	public void onNegative();
}
