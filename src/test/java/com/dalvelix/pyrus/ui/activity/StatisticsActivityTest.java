/*
 * Checks the figures on StatisticsActivity after StudiedWords logs in and learns unit 112 and
 * lesson 1211 in one session, with the screen reached through MineActivity.
 */
package com.dalvelix.pyrus.ui.activity;

import static org.junit.Assert.assertEquals;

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

    @Test
    public void todaysStudyIsCountedFromTheInstallDay() throws Exception {
        user.logIn();
        AppDriver app = user.launch(112, 1211);
        app.click(R.id.mine_avatar).waitFor(MineActivity.class);
        app.click(R.id.statistics_layout).waitFor(StatisticsActivity.class);
        // These figures follow from the words that launch learned and the 90 minutes of study time
        // it records.
        assertEquals("学习中 6", app.text(R.id.statistics_learning));
        assertEquals("已学会 0", app.text(R.id.statistics_learned));
        assertEquals("太简单 2", app.text(R.id.statistics_2_easy));
        assertEquals("1", app.text(R.id.statistics_day_to_zhimi));
        assertEquals("1", app.text(R.id.statistics_day_learn));
        assertEquals("1", app.text(R.id.statistics_total_time));
        assertEquals("151", app.text(R.id.statistics_score));
    }
}
