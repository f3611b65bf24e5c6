/*
 * Determines the distribution channel name. It tries, in order, a static value, a value saved in
 * default SharedPreferences for the current version code, and a META-INF entry in the installed
 * APK, then falls back to the given default. A channel found in the APK is saved with the version
 * code, so the zip scan is skipped until the version changes.
 */
package com.dalvelix.pyrus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {
	/**
	 * Holds the channel for the process lifetime once it is non-empty.
	 */
	private static String channelName;

	public static String getChannel(Context context) {
		return getChannel(context, "Internal testing");
	}

	public static String getChannel(Context context, String defaultChannel) {
		if (!TextUtils.isEmpty(channelName)) {
			return channelName;
		}

		channelName = readChannelFromPrefs(context);
		if (!TextUtils.isEmpty(channelName)) {
			return channelName;
		}

		String key = "channel";
		channelName = readChannelFromApk(context, key);
		if (!TextUtils.isEmpty(channelName)) {
			saveChannel(context, channelName);
			return channelName;
		}

		// The default is neither cached nor saved, so every call rescans until a channel is found.
		return defaultChannel;
	}

	private static String readChannelFromApk(Context context,
			String channelPrefix) {
		String metaKey = channelPrefix;
		String channelNumber = "";
		ZipFile apkZip = null;
		try {
			ApplicationInfo info = context.getApplicationInfo();
			String sourceDir = info.sourceDir;
			// The first entry whose name starts with "META-INF/channel" is used, and later matches
			// are ignored.
			String key = "META-INF/" + metaKey;

			apkZip = new ZipFile(sourceDir);
			Enumeration<?> entries = apkZip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				if (entryName.startsWith(key)) {
					channelNumber = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (apkZip != null) {
				try {
					apkZip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// 获取channel内容，以"_"分割，忽略第一段
		String[] ss = channelNumber.split("_");
		if (ss != null && ss.length >= 2) {
			channelNumber = channelNumber.substring(ss[0].length() + 1);
		} else {
			channelNumber = "";
		}
		return channelNumber;
	}

	private static void saveChannel(Context context, String channel) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("channel", channel);
		// The version code is stored alongside the channel so readChannelFromPrefs rejects a value
		// saved by a different build.
		editor.putInt("channel_version", getVersionCode(context));
		editor.commit();
	}

	/**
	 * Returns "" when the version code cannot be read, nothing has been saved, or the saved
	 * version differs from the current one.
	 */
	private static String readChannelFromPrefs(Context context) {
		String str = "";
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int i = getVersionCode(context);
		if (i == -1) {
			return str;
		} else {
			int j = prefs.getInt("channel_version", -1);
			if (j == -1) {
				return str;
			} else if (i != j) {
				return str;
			}
			str = prefs.getString("channel", "");
		}
		return str;
	}

	private static int getVersionCode(Context context) {
		int i = -1;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			i = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}
}
