/*
 * Holds one word in a study session, together with the question mode chosen from its current
 * progress and the updater that applies answers to it. The constructor loads the word, picks the
 * mode, and then chooses SpellProgressUpdater in spell mode or ReviewProgressUpdater otherwise.
 * Each answer method passes the current mode to that updater.
 */
package com.dalvelix.pyrus.selection.study;

import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.model.StudyMode;
import com.dalvelix.pyrus.review.progress.ReviewProgressUpdater;
import com.dalvelix.pyrus.review.progress.SpellProgressUpdater;
import com.dalvelix.pyrus.review.progress.WordProgressUpdater;
import com.dalvelix.pyrus.util.LogUtil;

/**
 * 背单词模式的实体类
 * 
 */
public class StudyItem {
    private long wordId;
    private OneWord word;
    private int mode;

    private QuestionMode questionMode;
    private WordProgressUpdater question;

    public StudyItem(long wordId, int mode) {
        this.wordId = wordId;
        this.mode = mode;
        initialize();
    }

    private void initialize() {
        word = new OneWord(wordId);
        // word must be loaded before this call, because the mode is chosen from its progress
        // fields.
        updateQuestionMode();
        if (mode == StudyMode.SPELL.code) {
            question = new SpellProgressUpdater(word);
        } else {
            question = new ReviewProgressUpdater(word);
        }
    }

    /**
     * 更新问答模式
     */
    public void updateQuestionMode() {
        // Spell mode reads fm_spell; other modes read fm_Translation and use the special table for
        // special words. questionMode becomes null when the value is past the table, for example
        // translation progress 60.
        if (mode == StudyMode.SPELL.code) {
            questionMode = QuestionMode.bySpellDegree(word.getFm_spell());
        } else if (word.isSpecialWord()) {
            questionMode = QuestionMode.bySpecialTranslationDegree(word.getFm_Translation());
        } else {
            questionMode = QuestionMode.byTranslationDegree(word.getFm_Translation());
        }
        LogUtil.logDebug("wordId=" + wordId + ",isSpecial=" + word.isSpecialWord() + ",questionMode=" + questionMode
                + ",currentDegree:(" + word.getFm_Translation() + "," + word.getFm_spell() + ")");
    }

    public QuestionMode getQuestionMode() {
        return questionMode;
    }

    public long getWordId() {
        return wordId;
    }

    public OneWord getWord() {
        return word;
    }

    /**
     * 正确作答
     */
    public void answerCorrect() {
        // Answer methods do not refresh questionMode themselves; only updateQuestionMode re-reads
        // the word's progress.
        question.init(questionMode, true);
    }

    /**
     * 错误作答
     */
    public void answerWrong() {
        question.init(questionMode, false);
    }

    /**
     * 认识
     */
    public void advance() {
        // Uses the one-argument init overload, whereas retreat and answerWrong both pass false.
        question.init(questionMode);
    }

    /**
     * 不认识
     */
    public void retreat() {
        question.init(questionMode, false);
    }
}
