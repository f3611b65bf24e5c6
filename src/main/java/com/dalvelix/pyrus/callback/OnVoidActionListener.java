/*
 * A single onAction callback that takes no arguments and returns nothing.
 */
package com.dalvelix.pyrus.callback;

public interface OnVoidActionListener {

	public void onAction();

}
