/*
 * Updates a word's translation progress after a review answer or a new-learn pass, starting from
 * the state the base class copies and ending with save(). In special-word sessions it can also set
 * the spelling degree, so one answer may move both scores.
 */
package com.dalvelix.pyrus.review.progress;

import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.core.StudyScheduler;
import com.dalvelix.pyrus.model.StudyMode;
import com.dalvelix.pyrus.selection.study.QuestionMode;
import com.dalvelix.pyrus.util.DateUtil;

/**
 * 复习进步值处理器
 */
public class ReviewProgressUpdater extends WordProgressUpdater {
	
	public ReviewProgressUpdater(OneWord word) {
		super(word);
	}

	@Override
	public void init(QuestionMode session, boolean correct) {
		super.init(session, correct);

		// 更新译汉
		newTranslation = correct ? session.getThreshold() : session.getLevel();
		nextTestTime = calcNextTestTime();

		// 在专业词环节，还需要同步听写
		if (session.isSpecial() && due) {
			newSpell = session.getMaxCount();
			if (newSpell == 1000) {
				spNextTestTime = -1;
			}
		}

		if (session.getStage() > 1 && !correct) {
			timeForget = DateUtil.nowMillis();
		}
		save();
	}

	/**
	 * 新记模式
	 */
	@Override
	public void init(QuestionMode session) {
		super.init(session);

		newTranslation = 1000;
		nextTestTime = -1;

		if (session.getStage() == 1 && session.isSpecial()) {
			newSpell = session.getMaxCount();
			if (newSpell == 1000) {
				spNextTestTime = -1;
			}
		}

		save();
	}

	private long calcNextTestTime() {
		// An answer that does not count (due false) makes the word due now; a degree of 60 or more
		// gets -1, and lower degrees are scheduled by the stage they map to, with special words
		// using their own mapping.
		if (!due) {
			return DateUtil.nowMillis();
		}

		if (newTranslation >= 60) {
			return -1;
		} else {
			QuestionMode mode = word.isSpecialWord() ? QuestionMode.bySpecialTranslationDegree(newTranslation) : QuestionMode.byTranslationDegree(newTranslation);
			return StudyScheduler.nextReviewTime(mode.getStage(), StudyMode.REVIEW);
		}
	}
}
