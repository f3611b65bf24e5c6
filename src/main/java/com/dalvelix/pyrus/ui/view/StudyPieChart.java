/*
 * Shows word-study statistics as a square ring chart. It is styled once when constructed and
 * filled on each refreshData() call. refreshData() reads eight counts from the
 * StudyStatisticsManager singleton, turns them into eight slices colored by position, and writes
 * the total into the center text. It also caches three of those totals in fields, which the int
 * getters return. Until refreshData() first runs, those getters return 0.
 */
package com.dalvelix.pyrus.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.wordlog.StudyStatisticsManager;
import com.dalvelix.pyrus.util.DensityUtils;

import java.util.ArrayList;

public class StudyPieChart extends PieChart {

    private float wordsLearning;
    private float wordsLearned;
    private float wordsToEasy;
    public StudyPieChart(Context context) {
        super(context);
    }

    public StudyPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs the base chart's own init first, then applies setupChart(), so these settings override
     * the base defaults.
     */
    @Override
    protected void init() {
        super.init();

        setupChart();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses half the screen width for both dimensions, so the chart is always square whatever
        // the parent asks for; a 1080 px wide screen gives a 540 x 540 chart.
        int size = (int)(DensityUtils.getScreenWidth(getContext()) * 0.5F) ;
        int mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(mWidthMeasureSpec, mWidthMeasureSpec);
    }

    /**
     * One-time styling: a transparent ring, no legend, no rotation, and slices that can be tapped
     * to highlight. It ends with a one-second Y-axis ease-in-out animation.
     */
    private void setupChart(){
        setDescription("");
        setHighlightPerTapEnabled(true);
        setDragDecelerationFrictionCoef(0.98f);
        setTouchEnabled(true);
        setBackgroundColor(getResources().getColor(R.color.statistics_block_bg_color));
        setDescription("");

        setDrawCenterText(true);
        setRotationAngle(0);
        setRotationEnabled(false);

        setTransparentCircleColor(Color.TRANSPARENT);
        getLegend().setEnabled(false);

        animateY(1000, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * Rebuilds the whole data set from fresh manager counts and redraws the chart. It can be
     * called again at any time to replace the previous data.
     */
    public void refreshData(){
        wordsToEasy = StudyStatisticsManager.getInstance().getWordNumTooEasy();
        wordsLearned = StudyStatisticsManager.getInstance().getWordNumLearned();
        // 6种不同颜色的小饼
        float wordsFM1 = StudyStatisticsManager.getInstance().getFm1();
        float wordsFM2 = StudyStatisticsManager.getInstance().getFm2();
        float wordsFM3 = StudyStatisticsManager.getInstance().getFm3();
        float wordsFM4 = StudyStatisticsManager.getInstance().getFm4();
        float wordsFM5 = StudyStatisticsManager.getInstance().getFm5();
        float wordsFM6 = StudyStatisticsManager.getInstance().getFm6();

        // Only the six stage counts make up the learning total; the too-easy and learned counts
        // stay separate.
        wordsLearning = wordsFM1+wordsFM2+wordsFM3+wordsFM4+wordsFM5+wordsFM6;

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // The slice order is fixed: too easy, learned, then stages 1 to 6. Each slice's x index is
        // its position here, and the colors list below is matched to it by that same position.
        float[] actions = new float[]{wordsToEasy, wordsLearned, wordsFM1, wordsFM2, wordsFM3, wordsFM4, wordsFM5, wordsFM6};
        float count = 0f;
        for(int i = 0; i < actions.length; i++){
            // The center total counts all eight values. With too easy = 10, learned = 20 and each
            // stage = 5, count is 60, while wordsLearning is 30.
            count += actions[i];
            yVals.add(new Entry(actions[i], i));
        }
        setCenterText(createCenterText(count));

        PieDataSet set1 = new PieDataSet(yVals, "学习统计");

        colors.add(getResources().getColor(R.color.statistics_pie_chart_color1));
        colors.add(getResources().getColor(R.color.statistics_pie_chart_color2));
        colors.add(getResources().getColor(R.color.statistics_pie_chart_color3));
        colors.add(getResources().getColor(R.color.statistics_pie_chart_color4));
        colors.add(getResources().getColor(R.color.statistics_pie_chart_color5));
        colors.add(getResources().getColor(R.color.statistics_pie_chart_color6));
        colors.add(getResources().getColor(R.color.statistics_pie_chart_color7));
        colors.add(getResources().getColor(R.color.statistics_pie_chart_color8));

        // Builds x labels "0" to "7", one per entry, because PieData needs one x value for each
        // entry.
        for (int i = 0; i < yVals.size(); i++) {
            xVals.add(i + "");
        }

        set1.setSliceSpace(3f);
        set1.setColors(colors);
        set1.setDrawValues(false);

        // A percent formatter is set, but value labels are turned off both here and on the data
        // set, so no numbers are drawn on the slices.
        PieData data = new PieData(xVals, set1);
        data.setValueFormatter(new PercentFormatter());
        data.setDrawValues(false);

        setData(data);
        setDrawSliceText(false);
        // A hole radius of 80 percent turns the pie into a thin ring, leaving room for the center
        // text.
        setHoleRadius(80f);

        invalidate();
    }

    /**
     * Builds a four-character label, a newline and the truncated total. Spans 0 to 4 cover only
     * the label, shown smaller and grey. Spans 4 to the end cover the newline and the number,
     * shown larger and blue. For count 60.7 the text is the label, "\n" and "60", seven characters
     * in all.
     */
    private SpannableString createCenterText(float count){
        SpannableString mpChartColorTemplate = new SpannableString("学习词量\n" + (int)count);
        mpChartColorTemplate.setSpan(new RelativeSizeSpan(1.2f), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mpChartColorTemplate.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mpChartColorTemplate.setSpan(new RelativeSizeSpan(2.5f), 4, mpChartColorTemplate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mpChartColorTemplate.setSpan(new ForegroundColorSpan(Color.parseColor("#527392")), 4, mpChartColorTemplate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mpChartColorTemplate;
    }

    /**
     * Like the two getters below, it returns the value cached by the last refreshData(), with the
     * fraction dropped by the int cast.
     */
    public int getWordsLearning() {
        return (int)wordsLearning;
    }

    public int getWordsLearned() {
        return (int) wordsLearned;
    }

    public int getWords2Easy() {
        return (int) wordsToEasy;
    }
    
}
