/*
 * Maps grade ids, which are school year times ten plus term (61 is sixth year first term, 122 is
 * twelfth year second term), to stage numbers and display names, and moves the stored grade on by
 * one term. checkGradeUpgrade fetches server time off the calling path and, when
 * DateUtil.isInRestrictedPeriod accepts it, calls upgradeGrade. upgradeGrade writes the new id and
 * the upgrade time to AppPreferences and saves it with GradeBookSetter.
 */
package com.dalvelix.pyrus.core;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.listeners.OnProgressListener;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.network.profile.GradeBookSetter;
import com.dalvelix.pyrus.network.time.ServerTimeFetcher;
import com.dalvelix.pyrus.util.DateUtil;
import com.dalvelix.pyrus.util.LogUtil;

public class GradeUtils {

	public enum Grade {
		GRADE_6_1(61, "六年级上"),
		GRADE_6_2(62, "六年级下"),
		GRADE_7_1(71, "七年级上"),
		GRADE_7_2(72, "七年级下"),
		GRADE_8_1(81, "八年级上"),
		GRADE_8_2(82, "八年级下"),
		GRADE_9_1(91, "九年级上"),
		GRADE_9_2(92, "九年级下"),
		GRADE_10_1(101, "高一上"),
		GRADE_10_2(102, "高一下"),
		GRADE_11_1(111, "高二上"),
		GRADE_11_2(112, "高二下"),
		GRADE_12_1(121, "高三上"),
		GRADE_12_2(122, "高三下"),
		;
		public int level;
		public String label;

		Grade(int level, String label){
			this.level = level;
			this.label = label;
		}

		/**
		 * Linear search over all constants; a level with no constant, such as 63 or 0, throws
		 * RuntimeException instead of returning null.
		 */
		public static Grade fromLevel(int level) {
			for (Grade grade : Grade.values()) {
				if (grade.level == level) {
					return grade;
				}
			}
			throw new RuntimeException("no such type");
		}
	}

    /**
     * Ids up to 92 give stage 1 (including 61 and 62), ids 101 to 122 give stage 2, and anything
     * higher gives -1.
     */
    public static int getSchoolStage(int gradeId) {
        return gradeId <= Grade.GRADE_9_2.level ? 1 :
               gradeId <= Grade.GRADE_12_2.level ? 2 :
               -1;
    }

	/**
	 * Each branch takes the first year whose second-term level is not below the id, so 101 and 102
	 * both give 高一; ids above 122 give an empty string.
	 */
	public static String getGradeName(int gradeId) {
		String formatGrade = "";
		if (gradeId <= Grade.GRADE_6_2.level) {
			formatGrade += "六年级";
		} else if (gradeId <= Grade.GRADE_7_2.level) {
			formatGrade += "七年级";
		} else if (gradeId <= Grade.GRADE_8_2.level) {
			formatGrade += "八年级";
		} else if (gradeId <= Grade.GRADE_9_2.level) {
			formatGrade += "九年级";
		} else if (gradeId <= Grade.GRADE_10_2.level) {
			formatGrade += "高一";
		} else if (gradeId <= Grade.GRADE_11_2.level) {
			formatGrade += "高二";
		} else if (gradeId <= Grade.GRADE_12_2.level) {
			formatGrade += "高三";
		}
		return formatGrade;
	}

	/**
	 * Example: 101 gives stage 2 prefix 高中 plus 高一, so 高中高一; an id above 122 gives an empty
	 * string.
	 */
	public static String getFullGradeName(int gradeId) {
		return getSchoolStageName(gradeId) + getGradeName(gradeId);
	}

	public static String getSchoolStageName(int gradeId) {
		String formatStage = "";
		if (getSchoolStage(gradeId) == 1) {
			formatStage += "初中";
		} else if (getSchoolStage(gradeId) == 2) {
			formatStage += "高中";
		}
		return formatStage;
	}

	public static String getStageName(int stage) {
		String formatStage = "";
		if (stage == 1) {
			formatStage += "初中";
		} else if (stage == 2) {
			formatStage += "高中";
		}
		return formatStage;
	}

	/**
	 * The last term, 122, has no next grade, so nothing is stored or saved for it.
	 */
	private static void upgradeGrade(int currentGradeId) {
		if (currentGradeId == Grade.GRADE_12_2.level) return;
		// 上学期升到下学期
		if (currentGradeId % 10 == 1) {
			currentGradeId ++;
		// 下学期升到下一年级上学期
		} else if (currentGradeId % 10 == 2) {
			// Second term moves to the next year's first term: 62 plus 9 is 71, and 92 plus 9 is
			// 101.
			currentGradeId += 9;
		}
		AppPreferences.setGradeId(ZMApplication.context, currentGradeId);
		AppPreferences.setLastAutoUpgradeTime(ZMApplication.context, DateUtil.nowMillis());
		new GradeBookSetter(null, currentGradeId, AppPreferences.getBookId(ZMApplication.context)).save();
	}

	/**
	 * Runs only when a grade is set (stored id not -1) and the network is available; otherwise it
	 * does nothing.
	 */
	public static void checkGradeUpgrade() {
		// 当前未设置年级的用户不触发自动升年级操作
		if (AppPreferences.getGradeId(ZMApplication.context) != -1 &&
			NetworkChecker.getInstance(ZMApplication.context).isNetworkAvailable()) {
			ServerTimeFetcher.getInstance().fetchServerTime(new OnProgressListener() {
				@Override
				public void onProgress(long currentTime) {
					if (DateUtil.isInRestrictedPeriod(currentTime)) {
						LogUtil.logDebug("需要升年级");
						// Reads the grade again inside the callback, so a change made while the
						// time was being fetched is the one upgraded.
						GradeUtils.upgradeGrade(AppPreferences.getGradeId(ZMApplication.context));
					}
				}

                @Override
                public void onComplete() {

                }
            });
		}
	}

}
