/*
 * A single no-argument callback, onRetry, that returns no value to the caller.
 */
package com.dalvelix.pyrus.listeners;

public interface OnRetryListener {
	public void onRetry();
}
