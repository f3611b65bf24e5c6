/*
 * Exercises WordScheduler on the shipped words: lesson words becoming new words, the group counter
 * that holds back due meaning reviews, reviewing again, today's words for recall and listening,
 * and prefix search. Each test writes word logs through the scheduler and reads them back, on a
 * database that FreshStart makes new every time.
 */
package com.dalvelix.pyrus.db.wordlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.bean.dao.app_word_log;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.model.StudyState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordSchedulerTest {

    private final WordScheduler scheduler = WordScheduler.getInstance();

    @Rule
    public final FreshStart freshStart = new FreshStart();

    @Test
    public void selectedLessonWordsBecomeNewWordsAndLeaveTheLessonList() {
        List<WordBean> beans = new ArrayList<>();
        // Lesson 1111's words become WordBeans tagged with that lesson's id.
        for (OneWord word : scheduler.getRelatedWords(1111)) {
            WordBean bean = new WordBean();
            bean.wordId = word.getWord_id();
            bean.categoryId = 1111;
            beans.add(bean);
        }
        scheduler.addWordBeans(beans);

        List<Long> ids = scheduler.getNewWordIds();
        Collections.sort(ids);
        assertEquals("[1, 2, 3, 4]", ids.toString());
        // Once added as new words, they no longer count as related to the lesson, so the same call
        // returns an empty list.
        assertTrue(scheduler.getRelatedWords(1111).isEmpty());
    }

    @Test
    public void dueReviewsWaitForTheGroupCounters() {
        scheduler.addNewWord(3);
        app_word_log log = scheduler.loadWordLog(DbInitializer.getInstance().getDatabase(), 3);
        log.setFm_level(StudyState.REVIEW.code);
        log.setFm_translation(10);
        // One day in the past, so the word is already due.
        log.setNext_test_time(System.currentTimeMillis() - 24 * 3600 * 1000L);
        scheduler.saveWordLog(log);

        // The word is due, yet the first query returns nothing. Only after getMeaningGroupCount()
        // does the same query return it, so the order of these three calls matters.
        assertTrue(scheduler.getMeaningReviewWordIds().isEmpty());
        assertEquals(1, scheduler.getMeaningGroupCount());
        assertEquals("[3]", scheduler.getMeaningReviewWordIds().toString());
    }

    @Test
    public void reviewingAgainGivesSpecialWordsTheFullSpellDegree() {
        scheduler.addNewWord(1);
        scheduler.addNewWord(12);
        // Both words move to the review level, but the spell degree differs: 20 for the normal
        // word 1 and 1000 for the special word 12, the same value the migration gives a special
        // word.
        scheduler.reviewWordsAgain(Arrays.asList(1L, 12L));

        app_word_log normal = scheduler.loadWordLog(DbInitializer.getInstance().getDatabase(), 1);
        app_word_log special = scheduler.loadWordLog(DbInitializer.getInstance().getDatabase(), 12);
        assertEquals(Integer.valueOf(StudyState.REVIEW.code), normal.getFm_level());
        assertEquals(Integer.valueOf(20), normal.getFm_spell());
        assertEquals(Integer.valueOf(1000), special.getFm_spell());
    }

    @Test
    public void todaysWordsFeedRecallAndListeningWhenTheyHaveAVoice() {
        for (long id : new long[]{20, 21}) {
            scheduler.addNewWord(id);
            app_word_log log = scheduler.loadWordLog(DbInitializer.getInstance().getDatabase(), id);
            // A last test time of now makes the word one of today's, which getWordCache() returns.
            log.setLast_test_time(System.currentTimeMillis());
            scheduler.saveWordLog(log);
        }

        assertEquals(2, scheduler.getWordCache().size());
        // kitchen (20) has no British recording
        assertEquals(Long.valueOf(21), scheduler.getWordCacheByVoice(false).get(0).getWord_id());
        // Only word 21 remains, so the voice filter drops words that lack the recording instead of
        // just reordering them.
        assertEquals(1, scheduler.getWordCacheByVoice(false).size());
        assertFalse(scheduler.hasVoice(ZMApplication.appContext, 20));
    }

    @Test
    public void searchFindsTheWordsBeginningWithThePrefix() {
        // The upper-case prefix still finds lower-case lemmas such as "schedule".
        Cursor cursor = scheduler.searchWords("SC", 10);
        List<String> found = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Column 1 holds the lemma and column 2 its translation. The expected list is in
            // alphabetical order.
            found.add(cursor.getString(1) + " " + cursor.getString(2));
        }
        cursor.close();
        assertEquals("[schedule n. 日程表；时间表 v. 安排, school n. 学校, scientist n. 科学家]", found.toString());
    }
}
