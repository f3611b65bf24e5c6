/*
 * Looks up the weakly held callback on every message and forwards the message only while the
 * reference still resolves, so this handler never keeps the callback reachable.
 */
package com.dalvelix.pyrus.handlers;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 基于弱引用持有回调的Handler，回调被回收后不再处理消息。
 */
public class WeakCallbackHandler extends Handler {

	private final WeakReference<Handler.Callback> callbackRef;

	private final int delayMillis;

	private int defaultDelay = -1;

	/**
	 * Callers must keep callback strongly reachable elsewhere, or messages may start being
	 * dropped.
	 */
	public WeakCallbackHandler(Handler.Callback callback) {
		callbackRef = new WeakReference<Handler.Callback>(callback);
		delayMillis = defaultDelay;
	}

	@Override
	public void handleMessage(Message m) {
		Handler.Callback callback = callbackRef.get();
		if (callback != null) {
			callback.handleMessage(m);
			if (delayMillis != defaultDelay) {
				sendEmptyMessageDelayed(0, delayMillis);
			}
		}
	}
}
