/*
 * Base for per-answer progress updates: an init call copies the word's translation and spelling
 * degrees, test times and forget time into fields, subclasses overwrite the new values, and save()
 * persists them. save runs in a fixed order: write fields back to the word and count the answer,
 * recompute the level from the new degrees, store the word log, update statistics, then queue the
 * word id for sync.
 */
package com.dalvelix.pyrus.review.progress;

import com.dalvelix.pyrus.bean.Degree;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.model.StudyState;
import com.dalvelix.pyrus.db.wordlog.StudyStatisticsManager;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.selection.study.QuestionMode;
import com.dalvelix.pyrus.util.DateUtil;

/**
 * 进步值处理器基类
 * 
 */
public abstract class WordProgressUpdater {

	protected QuestionMode session;

	protected OneWord word;
	protected boolean correct;
	protected boolean due;
	protected int oldTranslation;
	protected int oldSpell;
	protected int newTranslation;
	protected int newSpell;
	protected long nextTestTime;
	protected long spNextTestTime;
	protected long timeForget;

	public WordProgressUpdater(OneWord word) {
		this.word = word;
	}

	/**
	 * 更新英译汉和听写进步值
	 */
	public void init(QuestionMode session, boolean correct) {
		this.session = session;
		
		this.correct = correct;
		// Correct answers count only in a primary session and wrong ones only in the last session;
		// new-learn always counts. Subclasses use due to choose between rescheduling and making
		// the word due now.
		due = correct ? session.isPrimary() : session.isLast();

		oldTranslation = word.getWordLog().getFm_translation();
		oldSpell = word.getWordLog().getFm_spell();
		// New values start equal to the old ones, so a subclass that changes only one degree
		// leaves the other as it was.
		newTranslation = oldTranslation;
		newSpell = oldSpell;

		nextTestTime = word.getNext_test_time();
		spNextTestTime = word.getSp_next_test_time();
		timeForget = word.getTime_forget();
	}

	/**
	 * 新记模式
	 */
	public void init(QuestionMode session) {
		this.session = session;
		
		correct = true;
		due = true;

		oldTranslation = word.getWordLog().getFm_translation();
		oldSpell = word.getWordLog().getFm_spell();
		newTranslation = oldTranslation;
		newSpell = oldSpell;

		nextTestTime = word.getNext_test_time();
		spNextTestTime = word.getSp_next_test_time();
		timeForget = word.getTime_forget();
	}

	protected void save() {
		writeBack();
		updateLevel();
		saveWordLog();
		persistProgress();
		afterSave();
		removeFromQueue();
	}

	private void writeBack() {
		word.setFm_Translation(newTranslation);
		word.setFm_spell(newSpell);
		word.setLast_test_time(DateUtil.nowMillis());
		word.setNext_test_time(nextTestTime);
		word.setSp_next_test_time(spNextTestTime);
		word.setTime_forget(timeForget);
		
		countAnswer();
	}
	
	/**
	 * 按题型统计答对/答错次数
	 */
	private void countAnswer() {
		// 1：认识，2：选择，3：拼写
		switch (session.getModeType()) {
		case 1:
			if (correct) {
				word.addKnowTCount();
			} else {
				word.addKnowFCount();
			}
			break;
		case 2:
			if (correct) {
				word.addChoiceTCount();
			} else {
				word.addChoiceFCount();
			}
			break;
		case 3:
			if (correct) {
				word.addSpellTCount();
			} else {
				word.addSpellFCount();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order and the first match wins; an unlearned result leaves the stored
	 * level untouched.
	 */
	private void updateLevel() {
		if (Degree.isUnlearnWord(newTranslation, newSpell)) {
			// do nothing
		} else if (Degree.isNewWord(newTranslation, newSpell)) {
			word.setFm_level(StudyState.NEW.code);
		} else if (Degree.isFamiliarWord(newTranslation, newSpell)) {
			word.setFm_level(StudyState.FAMILIAR.code);
		} else if (Degree.isTooEasyWord(newTranslation, newSpell)) {
			word.setFm_level(StudyState.TOO_EASY.code);
		} else {
			word.setFm_level(StudyState.REVIEW.code);
		}
	}

	private void saveWordLog() {
		WordScheduler.getInstance().saveWordLog(word.getWordLog());
	}

	private void persistProgress() {
		// Statistics move from old to new degrees only when the word was unlearned before this
		// answer or the answer counts, so uncounted repeat answers leave them alone.
		if (Degree.isUnlearnWord(oldTranslation, oldSpell) || due) {
			StudyStatisticsManager.getInstance().updateWordDegree(oldTranslation, oldSpell, newTranslation, newSpell, true);
		}
	}

	/**
	 * 预留接口
	 */
	private void afterSave() {
	}

	private void removeFromQueue() {
		WordScheduler.getInstance().addSyncCache(word.getWord_id());
	}
}
