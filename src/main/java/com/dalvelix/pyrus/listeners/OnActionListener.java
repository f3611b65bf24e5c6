/*
 * A single onAction callback that takes no arguments and returns nothing.
 */
package com.dalvelix.pyrus.listeners;

public interface OnActionListener {
	public void onAction();
}
