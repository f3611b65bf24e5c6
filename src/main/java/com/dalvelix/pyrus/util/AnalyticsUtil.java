/*
 * Records app events by passing b.a the context, a fixed event key and a text label. Each method
 * differs only in the key it uses.
 */
package com.dalvelix.pyrus.util;

import android.content.Context;

import com.umeng.a.b;

public class AnalyticsUtil {

   private static final String AC_ACTIVITY_NAME = "ACTIVITY_CREATE";  
   private static final String AC_BUTTON_CLICKED = "BUTTON_CLICKED";  
   private static final String AC_OPEN_APP = "OPEN_APP";  
   private static final String AC_EXCEPTION = "EXCEPTION";  

   public static void trackActivityCreate(Context context, String activityName) {  
	     b.a(context, AC_ACTIVITY_NAME, activityName);  
	  }  
   
	public static void trackButtonClick(Context context, String label) {
		b.a(context, AC_BUTTON_CLICKED, label);
	}

	public static void trackOpenApp(Context context, String label) {
		b.a(context, AC_OPEN_APP, label);
	}

	public static void trackNoCollocWord(Context context, long wordId) {
		// This event uses its own literal key, and the word id becomes its decimal text, so 123 is
		// sent as "123".
		b.a(context, "NONE_COLLOC_WORD", wordId + "");
	}

	public static void trackException(Context context, String label) {
		b.a(context, AC_EXCEPTION, label);
	}
}
