/*
 * Checks a whole string against Android's built-in email address pattern.
 */
package com.dalvelix.pyrus.util;

import android.util.Patterns;

public class EmailUtils {

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
