/*
 * Loads the phonetic font from assets once, on the first getInstance call, and keeps it in a
 * process-wide singleton. Every apply variant only sets that one typeface on the given TextView.
 */
package com.dalvelix.pyrus.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Puts the phonetic font (assets/fonts/phonetic.ttf) on text views. Callers use several names for
 * the one call.
 */
public class TypefaceUtils {

    private static TypefaceUtils instance;

    private final Typeface typeface;

    private TypefaceUtils(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/phonetic.ttf");
    }

    /**
     * Synchronized so that two first callers cannot both load the font. Later calls ignore their
     * context and return the first instance.
     */
    public static synchronized TypefaceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceUtils(context);
        }
        return instance;
    }

    public void apply(TextView view) {
        view.setTypeface(typeface);
    }

    public void applyTo(TextView view) {
        apply(view);
    }

    public void applyTypeface(TextView view) {
        apply(view);
    }

    public void setTypeface(TextView view) {
        apply(view);
    }

    public void setPhoneticFont(TextView view) {
        apply(view);
    }

    public void setPhoneticTypeface(TextView view) {
        apply(view);
    }
}
