package com.dalvelix.pyrus.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.dalvelix.pyrus.ZMApplication;

public class AppInfoUtil {
	public static String getDeviceId2(){
		// "phone" is the name of the telephony system service.
		return ((TelephonyManager)ZMApplication.appContext.getSystemService("phone")).getDeviceId();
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
