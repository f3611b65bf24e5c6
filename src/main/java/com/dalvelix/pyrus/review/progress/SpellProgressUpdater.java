/*
 * Spelling counterpart of the review updater: it sets the spelling degree and spelling next-test
 * time from the answer, records a forget time on every wrong answer, then saves.
 */
package com.dalvelix.pyrus.review.progress;

import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.core.StudyScheduler;
import com.dalvelix.pyrus.model.StudyMode;
import com.dalvelix.pyrus.selection.study.QuestionMode;
import com.dalvelix.pyrus.util.DateUtil;

/**
 * 听写进步值处理器
 */
public class SpellProgressUpdater extends WordProgressUpdater {

	public SpellProgressUpdater(OneWord word) {
		super(word);
	}

	@Override
	public void init(QuestionMode session, boolean correct) {
		super.init(session, correct);

		newSpell = correct ? session.getThreshold() : session.getLevel();
		spNextTestTime = calcSpNextTestTime();
		if (!correct) {
			timeForget = DateUtil.nowMillis();
		}
		save();
	}

	/**
	 * 新记
	 */
	@Override
	public void init(QuestionMode session) {
		super.init(session);

		newSpell = 1000;
		spNextTestTime = -1;

		save();
	}

	private long calcSpNextTestTime() {
		// An answer that does not count makes the word due now; a degree of 40 or more gets -1,
		// and lower degrees are scheduled by the stage bySpellDegree returns.
		if (!due) {
			return DateUtil.nowMillis();
		}
		if (newSpell >= 40) {
			return -1;
		} else {
			QuestionMode mode = QuestionMode.bySpellDegree(newSpell);
			return StudyScheduler.nextReviewTime(mode.getStage(), StudyMode.SPELL);
		}
	}
}
