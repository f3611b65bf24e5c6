/*
 * Formats the highlighted chart value into a one-line label and places that label next to the
 * touch point. refreshContent builds the text for each highlight. getXOffset and getYOffset then
 * shift the marker by its measured width and height so it stays inside the screen.
 */
package com.dalvelix.pyrus.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.util.DensityUtils;

public class ChartMarkerView extends MarkerView {

    private TextView contentView;

    /**
     * Inflates the custom marker layout and caches its text view, which refreshContent rewrites on
     * every highlight.
     */
    public ChartMarkerView(Context context, int layoutResource) {
        super(context, R.layout.custom_marker_view);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight)
    {
        // A stacked bar entry must carry at least three values, read by index 0, 1 and 2 as the
        // three labelled fields; each is formatted with no decimal places and with thousands
        // separators.
        if (entry instanceof BarEntry) {
            float[] ys = ((BarEntry)entry).getVals();
            contentView.setText("得分 " + com.github.mikephil.charting.utils.Utils.formatNumber(ys[0],
                    0, true) + "  词量 " + com.github.mikephil.charting.utils.Utils.formatNumber(ys[1],
                    0, true) + "  时长 " + com.github.mikephil.charting.utils.Utils.formatNumber(ys[2],
                    0, true) + "分");
        } else {
            contentView.setText("" + com.github.mikephil.charting.utils.Utils.formatNumber(entry.getVal(),
                    0, true));
        }
    }
    @Override
    public int getXOffset(float xpos) {
        // center the marker-view horizontally, but keep it inside the screen edges
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        int left = DensityUtils.dp2px(getContext(), 10);
        int right = DensityUtils.dp2px(getContext(), 20);
        // Example with a 1080px screen, a 60px right margin and a 300px-wide marker: xpos 1000
        // exceeds 1080-60-150 = 870, so the offset is -(300-20) = -280 and the marker's right edge
        // lands at 1020.
        if(xpos < left + getWidth() / 2f){
            return (int)-xpos;
        }else if(xpos > screenWidth-right - getWidth() / 2f){
            return (int)-(getWidth()-(screenWidth-xpos-right));
        }
        return (int) (-getWidth() / 2f);
    }

    @Override
    public int getYOffset(float ypos) {
        // place the marker-view above the selected value, or below it near the top edge
        if (ypos < DensityUtils.dp2px(getContext(), 33)) {
            return (int) (getHeight() * 0.2f);
        } else {
            return -(int) (getHeight() * 1.2f);
        }
    }
}
