/*
 * Drives a StudySession in the NEW mode over two words queued through WordScheduler on a
 * FreshStart database, then reads each word's log row back to see how one answer changed it. The
 * @Before method queues words 1 and 2 and starts the session before every test, so each test
 * begins with two remaining items. Answers go in through submitSpellResult,
 * submitTranslationResult or markForgotten. The tests check the log fields, the remaining count,
 * and the counters kept in AppPreferences and StudyStatisticsManager.
 */
package com.dalvelix.pyrus.selection.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.dao.app_word_log;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.db.wordlog.StudyStatisticsManager;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.model.StudyMode;
import com.dalvelix.pyrus.model.StudyState;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudySessionTest {

    private Context context;
    private StudySession session;

    @Rule
    public final FreshStart freshStart = new FreshStart();

    @Before
    public void queueTwoNewWords() {
        context = ZMApplication.appContext;
        // Both words are queued before the session is built and started, since the tests expect it
        // to find both.
        WordScheduler.getInstance().addNewWord(1);
        WordScheduler.getInstance().addNewWord(2);
        session = new StudySession(context, StudyMode.NEW.code);
        session.start();
    }

    /**
     * Reads a word's log row from the database the initializer opened, so each assertion sees what
     * the session stored.
     */
    private app_word_log log(long wordId) {
        return WordScheduler.getInstance().loadWordLog(DbInitializer.getInstance().getDatabase(), wordId);
    }

    @Test
    public void newWordSessionServesTheQueuedShippedWords() {
        StudyItem item = session.nextItem();

        // The count stays 2 after nextItem, so handing out an item does not by itself take it off
        // the count.
        assertEquals(2, session.remainingCount());
        assertTrue(Arrays.asList("school", "classroom").contains(item.getWord().getLemma()));
        assertEquals(1, item.getQuestionMode().getCategory());
        // With ids 1 and 2, three minus the served id is the other word: serving 1 means peekNext
        // must give 2.
        assertEquals(3 - item.getWordId(), session.peekNext().getWordId());
    }

    @Test
    public void knowingANewWordAtOnceMovesItToReview() {
        StudyItem item = session.nextItem();
        session.submitSpellResult(item);

        app_word_log log = log(item.getWordId());
        // A right spelling answer straight away counts the word as finished: one fewer remaining,
        // one more completed new word in AppPreferences, and getFm5 at 1.
        assertEquals(Integer.valueOf(1000), log.getFm_translation());
        assertEquals(Integer.valueOf(10), log.getFm_spell());
        assertEquals(Integer.valueOf(StudyState.REVIEW.code), log.getFm_level());
        assertEquals(Long.valueOf(-1), log.getNext_test_time());
        assertEquals(1, session.remainingCount());
        assertEquals(1, AppPreferences.getCompleteNewCount(context));
        assertEquals(1, StudyStatisticsManager.getInstance().getFm5());
    }

    @Test
    public void aWrongAnswerQueuesTheWordAgain() {
        StudyItem item = session.nextItem();
        session.submitTranslationResult(item);

        // A wrong translation answer records 1 and keeps the word NEW. The remaining count stays
        // 2, so the word is still queued and nothing counts as completed.
        assertEquals(Integer.valueOf(1), log(item.getWordId()).getFm_translation());
        assertEquals(Integer.valueOf(StudyState.NEW.code), log(item.getWordId()).getFm_level());
        assertEquals(2, session.remainingCount());
        assertEquals(0, AppPreferences.getCompleteNewCount(context));
    }

    @Test
    public void aWordNotKnownIsNotMarkedKnown() {
        StudyItem item = session.nextItem();
        session.markForgotten(item);

        // markForgotten is expected to leave the same log as a wrong translation answer:
        // translation 1 and level NEW.
        assertEquals(Integer.valueOf(1), log(item.getWordId()).getFm_translation());
        assertEquals(Integer.valueOf(StudyState.NEW.code), log(item.getWordId()).getFm_level());
    }
}
