package com.dalvelix.pyrus.bean.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.ui.view.RoundProgressBar;

/**
 * A class that contains references to UI elements of a packItem.
 */
public class PackHolder {
    /**
     * The inflating code fills these fields; they are null until then.
     */
    public LinearLayout layout;
    public TextView nameTv;
    public TextView sizeTv;
    public TextView descriptionTv;
    public TextView divider;
    public ImageView downloadBtn;
    public RoundProgressBar roundProgressBar;
}
