/*
 * Study statistics screen that fills its word-count labels, trend arrows and four summary numbers
 * once, in onCreate. Word counts are read from the pie chart after refreshData, and the arrows
 * come from the signed flags of the line chart through updateTrendFlag. The summary numbers come
 * from the install time and StudyStatisticsManager. Toolbar colours, title and back icon are set
 * after the base class's onCreateOptionsMenu.
 */
package com.dalvelix.pyrus.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.StudyStatisticsManager;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.StudyLineChart;
import com.dalvelix.pyrus.ui.view.StudyPieChart;
import com.dalvelix.pyrus.util.DateUtil;

public class StatisticsActivity extends BaseActivity2  {

    private StudyPieChart pieChart;
    private StudyLineChart lineChart;
    private TextView learningText;
    private TextView learnedText;
    private TextView easyText;

    private ImageView learningFlag;
    private ImageView learnedFlag;
    private ImageView easyFlag;

    private TextView dayToZhimiText;
    private TextView dayLearnText;
    private TextView totalTimeText;
    private TextView scoreText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);

        // Binding must come before both show methods because they write into the bound views.
        bindViews();
        showWordCounts();
        showStudyStats();
    }

    private void bindViews(){
        pieChart = (StudyPieChart) findViewById(R.id.statistics_pie_chart);
        lineChart = (StudyLineChart) findViewById(R.id.statistics_line_chart);
        learningText = (TextView) findViewById(R.id.statistics_learning);
        learnedText = (TextView) findViewById(R.id.statistics_learned);
        easyText = (TextView) findViewById(R.id.statistics_2_easy);

        learningFlag = (ImageView) findViewById(R.id.statistics_learning_flag);
        learnedFlag = (ImageView) findViewById(R.id.statistics_learned_flag);
        easyFlag = (ImageView) findViewById(R.id.statistics_2_easy_flag);

        dayToZhimiText = (TextView) findViewById(R.id.statistics_day_to_zhimi);
        dayLearnText = (TextView) findViewById(R.id.statistics_day_learn);
        totalTimeText = (TextView) findViewById(R.id.statistics_total_time);
        scoreText = (TextView) findViewById(R.id.statistics_score);
    }

    private void showStudyStats(){
        long days = DateUtil.daysBetween(
                AppPreferences.getInstallTime(this),
                DateUtil.nowMillis());
        // Negative day counts, such as an install time later than now, show as "0"; 12 days shows
        // "12".
        dayToZhimiText.setText(days > 0 ? "" + days : "0");
        dayLearnText.setText("" + StudyStatisticsManager.getInstance().getStudyDayCount());
        // The total study time is passed through DateUtil.toHours before display.
        totalTimeText.setText("" + DateUtil.toHours(StudyStatisticsManager.getInstance().getTotalStudyTime()));
        scoreText.setText("" + StudyStatisticsManager.getInstance().getScore());
    }

    private void showWordCounts(){
        // The counts are read after refreshData so the labels match the freshly loaded chart data.
        pieChart.refreshData();

        learningText.setText("学习中 " + pieChart.getWordsLearning());
        learnedText.setText("已学会 " + pieChart.getWordsLearned());
        easyText.setText("太简单 " + pieChart.getWords2Easy());

        updateTrendFlag(learningFlag, lineChart.getWordsLearningFlag());
        updateTrendFlag(learnedFlag, lineChart.getWordsLearnedFlag());
        updateTrendFlag(easyFlag, lineChart.getWords2EasyFlag());
    }

    /**
     * Only the sign of flagNum matters: positive shows the up arrow, negative the down arrow and
     * zero the neutral icon; for example, -3 shows down.
     */
    private void updateTrendFlag(ImageView imageView, int flagNum){
        if (flagNum > 0){
            imageView.setImageResource(R.drawable.ico_statistic_up);
        } else if (flagNum < 0){
            imageView.setImageResource(R.drawable.ico_statistic_down);
        } else {
            imageView.setImageResource(R.drawable.ico_statistic_none);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base class runs first, and its result is returned after the toolbar styling is
        // applied.
        final boolean ret = super.onCreateOptionsMenu(menu);
        setToolbarColor(R.color.statistics_toolbar_bg);
        setStatusBarColor(R.color.statistics_toolbar_bg);
        setToolbarTitleColor(R.color.top_color);
        setToolbarTitle("学习统计");
        setNavigationIcon(getResources().getDrawable(R.drawable.status_bar_back1));

        return ret;
    }
}
