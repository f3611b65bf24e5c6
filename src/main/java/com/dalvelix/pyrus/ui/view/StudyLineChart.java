/*
 * Loads daily study statistics once, when the view is built, into three integer series and draws
 * each series as a coloured polyline inside the padded area. load fills values from the records.
 * today() reads the last point of a series for the three flag getters. onDraw maps every point
 * into view space using one vertical range shared by all series.
 */
package com.dalvelix.pyrus.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalvelix.pyrus.bean.dao.app_study_statistics;
import com.dalvelix.pyrus.db.wordlog.StudyStatisticsManager;

import java.util.List;

/**
 * 近8天学习趋势折线图：学习中、已学会、太简单三条线（每天的增量）。
 * The flags are today's increase of each, whose sign StatisticsActivity shows as an arrow.
 */
public class StudyLineChart extends View {

    /**
     * One colour per series, in the same order as the first index of values.
     */
    private static final int[] COLORS = {Color.parseColor("#4fa8dd"), Color.parseColor("#8cc152"), Color.parseColor("#f6bb42")};
    /** [line][day], oldest day first */
    private int[][] values = new int[3][0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StudyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 2 dp stroke, converted to pixels with the screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // The layout editor preview has no database, so it shows an empty chart.
        if (!isInEditMode()) {
            load(StudyStatisticsManager.getInstance().getLatestRecords());
        }
    }

    private void load(List<app_study_statistics> records) {
        int days = records.size();
        values = new int[3][days];
        for (int i = 0; i < days; i++) {
            // Records are read back to front, so the list's first record lands at the last index,
            // which is the value today() returns.
            app_study_statistics r = records.get(days - 1 - i);
            // The first series is the sum of six counters, and n takes each null as 0.
            values[0][i] = n(r.getFm1()) + n(r.getFm2()) + n(r.getFm3()) + n(r.getFm4()) + n(r.getFm5()) + n(r.getFm6());
            values[1][i] = n(r.getWord_num_learned());
            values[2][i] = n(r.getWord_num_too_easy());
        }
    }

    private static int n(Integer value) {
        return value == null ? 0 : value;
    }

    private int today(int line) {
        // A series with no records gives 0 instead of an index error.
        return values[line].length == 0 ? 0 : values[line][values[line].length - 1];
    }

    public int getWordsLearningFlag() {
        return today(0);
    }

    public int getWordsLearnedFlag() {
        return today(1);
    }

    public int getWords2EasyFlag() {
        return today(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starting at max 1 and min 0 keeps zero inside the range and makes max - min at least 1.
        // An all-zero chart therefore divides by 1 and draws along the bottom. Values from -2 to 6
        // give a range of 8, with 6 at the top edge and -2 at the bottom.
        int max = 1, min = 0;
        for (int[] line : values) {
            for (int v : line) {
                max = Math.max(max, v);
                min = Math.min(min, v);
            }
        }
        float left = getPaddingLeft(), top = getPaddingTop();
        float w = getWidth() - left - getPaddingRight(), h = getHeight() - top - getPaddingBottom();
        for (int l = 0; l < values.length; l++) {
            paint.setColor(COLORS[l]);
            int[] line = values[l];
            // Points are spaced evenly across the width: with 8 days, point i sits at left + w * i
            // / 7. A series with a single point draws nothing, which also avoids dividing by zero.
            for (int i = 1; i < line.length; i++) {
                canvas.drawLine(left + w * (i - 1) / (line.length - 1), top + h * (max - line[i - 1]) / (max - min),
                        left + w * i / (line.length - 1), top + h * (max - line[i]) / (max - min), paint);
            }
        }
    }
}
