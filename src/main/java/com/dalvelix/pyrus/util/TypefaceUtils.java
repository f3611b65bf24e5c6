package com.dalvelix.pyrus.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.dalvelix.pyrus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the phonetic font (res/font/phonetic.ttf) on text views. Callers use several names for
 * the one call.
 */
public class TypefaceUtils {

    private static TypefaceUtils instance;

    private final Typeface typeface;

    private TypefaceUtils(Context context) {
        typeface = load(context.getApplicationContext());
    }

    public static synchronized TypefaceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceUtils(context);
        }
        return instance;
    }

    // Typeface reads a font from a file on every API level, so the resource is copied out first.
    private static Typeface load(Context context) {
        File file = new File(context.getCacheDir(), "phonetic.ttf");
        try {
            InputStream in = context.getResources().openRawResource(R.font.phonetic);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return Typeface.createFromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return Typeface.DEFAULT;
        }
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
