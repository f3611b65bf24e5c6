/*
 * Writes caller-tagged messages to the Android log and appends upgrade records to a file. Each
 * call captures its caller's file, method and line into shared static fields, which formatMessage
 * then reads, so the capture must happen before formatting. isEnabled returns false, so logError,
 * logInfo and logDebug write nothing, while logUpgrade always writes.
 */
package com.dalvelix.pyrus.util;

import android.util.Log;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.storage.AppStorage;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
	static String sourceFile;
	static String sourceMethod;
	static int sourceLine;
	static SimpleDateFormat dateFormat;

	/**
	 * Resolved once, when the class loads, from the storage log directory.
	 */
	public static final String upgradeLogPath = AppStorage.getInstance().getLogPath()+"upgrade.log";

	public static boolean isEnabled(){
		return false;
	}

	/*
	 * Prefixes the message with the caller's method and line number
	 */
	private static String formatMessage(String msg) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[").append(sourceMethod).append(":").append(sourceLine)
				.append("]").append(msg);
		return buffer.toString();
	}

	/**
	 * Index 0 is the public logging method that built the Throwable, so index 1 is its caller.
	 * This holds only while the Throwable is created directly in that public method.
	 */
	private static void saveCallerInfo(StackTraceElement[] elements) {
		sourceFile = elements[1].getFileName();
		sourceMethod = elements[1].getMethodName();
		sourceLine = elements[1].getLineNumber();
	}

	public static void logError(String msg) {
		if(isEnabled()){
			saveCallerInfo(new Throwable().getStackTrace());
			Log.e(sourceFile, formatMessage(msg));
		}
	}

	public static void logInfo(String msg) {
		if(isEnabled()){
			saveCallerInfo(new Throwable().getStackTrace());
			Log.i(sourceFile, formatMessage(msg));
		}
	}

	public static void logDebug(String msg) {
		if(isEnabled()){
			saveCallerInfo(new Throwable().getStackTrace());
			Log.d(sourceFile, formatMessage(msg));
		}
	}

	static {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public static void writeToFile( String logContent,String path){
		FileWriter fw = null;
		try {
			// Opened in append mode, so each record lands after the earlier ones; an IO failure is
			// only printed.
			fw = new FileWriter(path,true);
			fw.write(logContent);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getTimestamp(){
		String date = dateFormat.format(new Date());
		return date;
	}

	//记录数据更新日志
	public static void logUpgrade(String msg){
		saveCallerInfo(new Throwable().getStackTrace());
		// Each record line reads version name, timestamp, source file, then [method:line] and the
		// message, ending with a newline.
		msg = AppInfoUtil.getVersionName(ZMApplication.appContext) + "  " + getTimestamp() + " " + sourceFile + " : "+ formatMessage(msg) + "\n";
		writeToFile(msg, upgradeLogPath);
	}
}
