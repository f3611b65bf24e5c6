/*
 * Two callbacks: onProgress carrying a long value, and onComplete without arguments.
 */
package com.dalvelix.pyrus.listeners;

public interface OnProgressListener {
	public void onProgress(long last);
	public void onComplete();
}
