/*
 * A single no-argument callback, onConfirm, that returns no value to the caller.
 */
package com.dalvelix.pyrus.listeners;

public interface OnConfirmListener {
	public void onConfirm();
}
