/*
 * Starts an activity of the given class, building its intent from the application context.
 */
package com.dalvelix.pyrus.util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

	public static void startActivity(Context from, Class to) {
		Intent intent = new Intent(from.getApplicationContext(), to);
		from.startActivity(intent);
	}

}
