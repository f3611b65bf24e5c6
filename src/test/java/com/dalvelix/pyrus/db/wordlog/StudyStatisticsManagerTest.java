/*
 * Checks that recalcStatistics rebuilds the level counts from the word logs. Of two new words, the
 * one sent back to review counts in FM2, and the untouched new word does not show up in FM6.
 */
package com.dalvelix.pyrus.db.wordlog;

import static org.junit.Assert.assertEquals;

import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudyStatisticsManagerTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();

    @Test
    public void recountingTheWordsLeavesTheUnlearntOnesOut() {
        WordScheduler.getInstance().addNewWord(1);
        WordScheduler.getInstance().addNewWord(2);
        // Only word 2 goes back to review; word 1 stays a plain new word.
        WordScheduler.getInstance().reviewWordsAgain(Arrays.asList(2L));
        StudyStatisticsManager statistics = StudyStatisticsManager.getInstance();

        // The recount reads the open database directly instead of relying on counts kept while the
        // words were added.
        statistics.recalcStatistics(DbInitializer.getInstance().getDatabase());

        assertEquals(0, statistics.getFm6());
        assertEquals(1, statistics.getFm2());
    }
}
