package com.dalvelix.pyrus.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.dalvelix.pyrus.ZMApplication;

public class AppInfoUtil {
	public static String getDeviceId2(){
		// The IMEI is closed to apps since Android 10, so the device is told by ANDROID_ID; a
		// missing one reads as "null", which the stored "time,id" text compares equal to.
		return String.valueOf(Settings.Secure.getString(ZMApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/**
	 * 从PackageInfo中获取版本号
	 * 
	 * @param context
	 *            application context
	 * @return 整型版本号
	 */
	public static int getVersionCode(Context context) {

		// Stays -1 if the package cannot be found.
		int versionCode = -1;
		try {
			// The package name is fixed, so this reads this app's own version whatever context is
			// passed.
			versionCode = context.getPackageManager().getPackageInfo("com.dalvelix.pyrus", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 从PackageInfo中获取app版本名称
	 * 
	 * @param context
	 *            application context
	 * @return 版本名称
	 */
	public static String getVersionName(Context context) {

		// Stays empty if the package cannot be found.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo("com.dalvelix.pyrus", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
