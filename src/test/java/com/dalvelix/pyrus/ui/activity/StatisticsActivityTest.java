package com.dalvelix.pyrus.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @Rule
    public final StudiedWords user = new StudiedWords();

    private StatisticsActivity stats;

    private String text(int id) {
        return ((TextView) stats.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysStudyIsCountedFromTheInstallDay() throws Exception {
        user.logIn();
        AppDriver app = user.launch(112, 1211);
        app.click(R.id.mine_avatar).waitFor(MineActivity.class);
        stats = app.click(R.id.statistics_layout).waitFor(StatisticsActivity.class);
        assertEquals("学习中 6", text(R.id.statistics_learning));
        assertEquals("已学会 0", text(R.id.statistics_learned));
        assertEquals("太简单 2", text(R.id.statistics_2_easy));
        assertEquals("1", text(R.id.statistics_day_to_zhimi));
        assertEquals("1", text(R.id.statistics_day_learn));
        assertEquals("1", text(R.id.statistics_total_time));
        assertEquals("151", text(R.id.statistics_score));
    }
}
