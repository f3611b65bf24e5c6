/*
 * Turns a 1-based repetition count and a study mode into the next review timestamp. The mode picks
 * a day-offset table, and that many days are added to the current local time.
 */
package com.dalvelix.pyrus.core;

import com.dalvelix.pyrus.model.StudyMode;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.Calendar;

public class StudyScheduler {

	public static final int[] reviewIntervals = new int[]{
			0, 1, 5, 8
	};
	public static final int[] spellIntervals = new int[]{
			0, 3, 6
	};

	/**
	 * Repetition is 1-based: REVIEW accepts 1 to 4, SPELL 1 to 3. Anything outside throws
	 * ArrayIndexOutOfBoundsException, and other modes add 0 days.
	 */
	private static int getIntervalDays(int repetition, StudyMode mode) {
		int intervalDays = 0;
		if (mode == StudyMode.REVIEW) {
			intervalDays = reviewIntervals[repetition - 1];
		} else if (mode == StudyMode.SPELL) {
			intervalDays = spellIntervals[repetition - 1];
		}
		LogUtil.logDebug(repetition + ",下次复习增加天数：" + intervalDays);
		return intervalDays;
	}

	/**
	 * Example: repetition 3 in REVIEW adds 5 days to now and returns epoch milliseconds.
	 */
	public static long nextReviewTime(int repetition, StudyMode mode) {
		int nextInterval = getIntervalDays(repetition, mode);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, nextInterval);
		return calendar.getTime().getTime() ;
	}
}
