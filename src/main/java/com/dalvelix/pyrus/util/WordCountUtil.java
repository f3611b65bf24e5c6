/*
 * Recomputes the new, spell-review and meaning-review word totals from the database and stores
 * them in AppPreferences together with their completed counts.
 */
package com.dalvelix.pyrus.util;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;

import net.sqlcipher.database.SQLiteDatabase;

public class WordCountUtil {

	// 重新计算所有待学习单词的数量（新词、单词拼写、释义复习中的单词数量）
	public static void refreshWordCounts(SQLiteDatabase db) {
		int newCount = WordScheduler.getInstance().countNewWords(db);
		AppPreferences.setAllNewCount(ZMApplication.appContext, newCount);
		// The new-word total is always replaced, and its completed count is reset to 0.
		AppPreferences.setCompleteNewCount(ZMApplication.appContext, 0);
        LogUtil.logDebug("新词总数:" + newCount);

		int spellCount = WordScheduler.getInstance().countSpellReviewWords(db);
		int oldSpellCount = AppPreferences.getAllSpellCount(ZMApplication.appContext);
		// Spell totals are only ever lowered. With old 50 and new 42, it stores 42 and resets
		// completed to 0; with new 60, it keeps 50 and the completed count.
		if (spellCount < oldSpellCount) {
			AppPreferences.setAllSpellCount(ZMApplication.appContext, spellCount);
			AppPreferences.setCompleteSpellCount(ZMApplication.appContext, 0);
		}
        LogUtil.logDebug("拼写总数:" + spellCount);

		int reviewCount = WordScheduler.getInstance().countMeaningReviewWords(db);
		int oldReviewCount = AppPreferences.getAllReviewCount(ZMApplication.appContext);
		// Review totals follow the same lower-only rule as spell totals.
		if (reviewCount < oldReviewCount) {
			AppPreferences.setAllReviewCount(ZMApplication.appContext, reviewCount);
			AppPreferences.setCompleteReviewCount(ZMApplication.appContext, 0);
		}
        LogUtil.logDebug("复习总数:" + reviewCount);

	}

}
