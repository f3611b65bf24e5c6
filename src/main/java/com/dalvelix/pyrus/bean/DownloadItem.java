/*
 * Pairs an Android View with a PackHolder so the two can be passed around as one object. The
 * constructor sets both, and the setters replace either one on its own.
 */
package com.dalvelix.pyrus.bean;

import android.view.View;

import com.dalvelix.pyrus.bean.viewholder.PackHolder;

public class DownloadItem {
    private View convertView;
    private PackHolder packHolder;

    public DownloadItem(View convertView, PackHolder packHolder) {
        this.convertView = convertView;
        this.packHolder = packHolder;
    }

    public PackHolder getPackHolder() {
        return packHolder;
    }

    public void setPackHolder(PackHolder packHolder) {
        this.packHolder = packHolder;
    }

    public View getConvertView() {
        return convertView;
    }

    public void setConvertView(View convertView) {
        this.convertView = convertView;
    }
}
