/*
 * Keeps a list of theme listeners and tells each the current day or night theme from the stored
 * preference, calling onPositive for day and onNegative for night.
 */
package com.dalvelix.pyrus.util;

import android.content.Context;

import com.dalvelix.pyrus.callback.DialogActionListener;
import com.dalvelix.pyrus.db.AppPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理日间/夜间主题
 * 
 */
public class ThemeManager {

	private static List<DialogActionListener> listeners = new CopyOnWriteArrayList<>();

	public enum ThemeMode {
		day, night
	}

	/**
	 * Registering applies the current theme at once, even if the listener was already registered;
	 * duplicates are not added.
	 */
	public static void register(Context context, DialogActionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		ThemeMode mode = currentTheme(context);
		applyTheme(listener, mode);
	}

	public static void unregister(DialogActionListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public static ThemeMode currentTheme(Context context) {
		ThemeMode mode;
		// A stored value of 0 selects night; 1 and any other value fall back to day.
		switch (AppPreferences.getAppTheme(context)) {
		case 0:
			mode = ThemeMode.night;
			break;
		case 1:
			mode = ThemeMode.day;
			break;
		default:
			mode = ThemeMode.day;
			break;
		}
		return mode;
	}

	private static void applyTheme(DialogActionListener listener, ThemeMode mode) {
		if (mode == ThemeMode.day) {
			listener.onPositive();
		} else {
			listener.onNegative();
		}
	}
}
