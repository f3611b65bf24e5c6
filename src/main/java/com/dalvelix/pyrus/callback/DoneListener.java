/*
 * A single no-argument callback that passes no result back to the caller.
 */
package com.dalvelix.pyrus.callback;

/**
 * 完成回调
 */
public interface DoneListener {

	public void onDone();

}
