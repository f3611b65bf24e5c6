/*
 * Thin wrappers over Android Toast; every method does nothing while the static enabled flag is
 * false.
 */
package com.dalvelix.pyrus.util;

import android.content.Context;
import android.widget.Toast;

import com.dalvelix.pyrus.ZMApplication;

public class ToastUtil {
	
	/** 是否显示toast **/
	public static boolean enabled = true;

	public static void showToast(Context context, CharSequence msg) {
		if (!enabled) {
			return;
		}
		
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void showAppToast(CharSequence msg) {
		if (!enabled) {
			return;
		}
		
		// The app-wide variants use the application context and skip the toast if it has not been
		// set yet, so they need no Activity.
		if (null != ZMApplication.appContext) {
			Toast.makeText(ZMApplication.appContext, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void showLongAppToast(CharSequence msg) {
		if (!enabled) {
			return;
		}
		
		if (null != ZMApplication.appContext) {
			Toast.makeText(ZMApplication.appContext, msg, Toast.LENGTH_LONG).show();
		}
	}

	public static void showToastWithDuration(Context context, CharSequence msg, int duration) {
		if (!enabled) {
			return;
		}
		
		Toast.makeText(context, msg, duration).show();
	}
}
