/*
 * Drives one study session over a queue of word ids that WordScheduler loads for the session's
 * mode. Index 0 is the word being asked, and the StudyItem for index 1 is built ahead as next.
 * Each submit or mark method first removes index 0, then either counts the word as done in
 * AppPreferences or puts its id back at position 9 for another pass. start must run before the
 * other methods, and a result must be submitted before nextItem so that the cached next item
 * matches the new head of the queue.
 */
package com.dalvelix.pyrus.selection.study;

import android.content.Context;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.model.StudyMode;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class StudySession {

    private List<Long> wordIds;
    private int mode;
    private StudyItem current;
    private StudyItem next;
    private Context context;

    public StudySession(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void start() {
        loadWordIds();
    }

    /**
     * 提交答对结果
     */
    public void submitSpellResult(StudyItem item) {
        removeCurrent();
        if (item != null) {
            item.answerCorrect();
            // For example, with ids [a,b,c] and a answered in a non-primary mode, removing a gives
            // [b,c], and a is then appended because 9 is past the end, giving [b,c,a].
            if (item.getQuestionMode().isPrimary()) {
                recordProgress();
            } else {
                insertWordId(9, item.getWordId());
            }
        }
    }

    /**
     * 提交答错结果
     */
    public void submitTranslationResult(StudyItem item) {
        removeCurrent();
        if (item != null) {
            item.answerWrong();
            if (item.getQuestionMode().isLast()) {
                recordProgress();
            } else {
                insertWordId(9, item.getWordId());
            }
        }
    }

    public void markKnown(StudyItem item) {
        removeCurrent();
        if (item != null) {
            // Progress is counted before the item updates its word, and unlike the answer methods
            // these two never put the word back in the queue.
            recordProgress();
            item.advance();
        }
    }

    public void markForgotten(StudyItem item) {
        removeCurrent();
        if (item != null) {
            recordProgress();
            item.retreat();
        }
    }

    public StudyItem nextItem() {
        current = next;
        // next is null on the first call, or when the queue held fewer than two ids at the last
        // call; the head is then built directly. For example, [a] with a put back stays [a], next
        // is null, and a is rebuilt from index 0.
        if (current == null) {
            if (wordIds.size() > 0) {
                current = new StudyItem(wordIds.get(0), mode);
            } else {
                current = null;
            }
        }
        prepareNext();

        return current;
    }

    public StudyItem peekNext() {
        return next;
    }

    /**
     * Counts the current word too, until its result is submitted.
     */
    public int remainingCount() {
        return wordIds.size();
    }

    public void removeCurrent() {
        if (wordIds.size() > 0) {
            wordIds.remove(0);
        }
    }

    private void loadWordIds() {
        if (mode == StudyMode.NEW.code) {
            wordIds = WordScheduler.getInstance().getNewWordIds();
        } else if (mode == StudyMode.REVIEW.code) {
            wordIds = WordScheduler.getInstance().getMeaningReviewWordIds();
        } else if (mode == StudyMode.SPELL.code) {
            wordIds = WordScheduler.getInstance().getSpellReviewWordIds();
        }
        LogUtil.logDebug("getAllStudyWordIds():" + ArrayUtils.toString(wordIds));
    }

    /**
     * 准备下一个答题
     */
    private void prepareNext() {
        // Builds a fresh StudyItem for index 1 on every nextItem call, which loads that word
        // again.
        if (wordIds.size() > 1) {
            next = new StudyItem(wordIds.get(1), mode);
        } else {
            next = null;
        }
    }

    /**
     * Adds one to the completed counter for the session's mode; a mode matching none of the three
     * records nothing.
     */
    private void recordProgress() {
        if (mode == StudyMode.NEW.code) {
            AppPreferences.addCompleteNewCount(ZMApplication.context, 1);
        } else if (mode == StudyMode.REVIEW.code) {
            AppPreferences.addCompleteReviewCount(ZMApplication.context, 1);
        } else if (mode == StudyMode.SPELL.code) {
            AppPreferences.addCompleteSpellCount(ZMApplication.context, 1);
        }
    }

    public void insertWordId(int index, long candidates) {
        // An index past the end appends instead of throwing; for example, index 9 with five ids
        // adds the id at the end.
        if (index < wordIds.size()) {
            wordIds.add(index, candidates);
        } else {
            wordIds.add(candidates);
        }
    }
}
