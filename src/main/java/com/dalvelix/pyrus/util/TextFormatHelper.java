package com.dalvelix.pyrus.util;

import android.text.Html;

/**
 * Turns a word's stored lemma or phonetic text, which may carry HTML marks, into styled text.
 */
public class TextFormatHelper {

    private static final TextFormatHelper instance = new TextFormatHelper();

    public static TextFormatHelper getInstance() {
        return instance;
    }

    public CharSequence format(String text) {
        return Html.fromHtml(text);
    }
}
