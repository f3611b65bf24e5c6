/*
 * Plain holder that pairs a styled collocation text, kept as a SpannableStringBuilder, with a
 * separate word string. Both fields start null and are read and written only through the
 * accessors.
 */
package com.dalvelix.pyrus.bean;

import android.text.SpannableStringBuilder;

public class BlankCollocBean {

    private String blankedWordStr;
    private SpannableStringBuilder blankedColloc;

    public String getBlankedWordStr() {
        return blankedWordStr;
    }

    public void setBlankedWordStr(String blankedWordStr) {
        this.blankedWordStr = blankedWordStr;
    }

    public SpannableStringBuilder getBlankedColloc() {
        return blankedColloc;
    }

    public void setBlankedColloc(SpannableStringBuilder blankedColloc) {
        this.blankedColloc = blankedColloc;
    }
}
