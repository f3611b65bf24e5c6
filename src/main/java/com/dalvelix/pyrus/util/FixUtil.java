/*
 * Repairs the app_word_log table in the given database and, when anything changed, brings derived
 * numbers back in line. fixWordLogs runs two passes. One deletes logs whose word_id has no row in
 * pyrus_word. The other rewrites the values of special words whose current translation and spell
 * values don't fit the special-word shape. Only if either pass reports a change are the word
 * counts refreshed and then the study statistics recalculated.
 */
package com.dalvelix.pyrus.util;

import com.dalvelix.pyrus.bean.Degree;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.dao.app_word_log;
import com.dalvelix.pyrus.db.dbHelper.DaoManager;
import com.dalvelix.pyrus.db.wordlog.StudyStatisticsManager;
import com.dalvelix.pyrus.model.StudyState;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class FixUtil {
    public static boolean fixWordLogs(SQLiteDatabase database) {
        // Both results are stored before they are ORed, so the second pass runs even when the
        // first already deleted rows.
        boolean orphansDeleted = deleteOrphanLogs(database);
        boolean logsAdjusted = adjustSpecialWordLogs(database);
        boolean hasChanged = orphansDeleted || logsAdjusted;

        // Counts are refreshed before statistics are recalculated, and neither runs when no log
        // was touched.
        if (hasChanged) {
            WordCountUtil.refreshWordCounts(database);
            LogUtil.logDebug("FixUtil重新计算统计log");
            StudyStatisticsManager.getInstance().recalcStatistics(database);
        }

        return hasChanged;
    }

    private static boolean deleteOrphanLogs(SQLiteDatabase database) {
        boolean hasChanged = false;
        //查找对应单词在pyrus_word库里找不到的log
        List<Long> orphanIds = DbUtil
                .queryLongList(
                        database,
                        "select word_id from app_word_log where word_id not in (select id from pyrus_word)");
        // The ids become the comma list inside the IN clause; when there are no orphans the list
        // is empty, but the size check skips the delete.
        String ids = DbUtil
                .joinList(DbUtil
                        .queryLongList(
                                database,
                                "select word_id from app_word_log where word_id not in (select id from pyrus_word)"));
        LogUtil.logDebug("needDeleteIds:" + ids);
        if (orphanIds.size() > 0) {
            // 删除数据
            DbUtil.execSql(database, "delete from app_word_log where word_id in (" + ids + ")");
            hasChanged = true;
        }
        return hasChanged;
    }

    //调整熟悉度不符合特殊单词结构的特殊单词的log
    private static boolean adjustSpecialWordLogs(SQLiteDatabase database) {
        boolean hasChanged = false;
        long t1 = System.currentTimeMillis();
        // Only logs at or below the REVIEW level are read; their words are then loaded together
        // with their logs.
        List<Long> logWordIds = DbUtil.queryWordIds(database, "select word_id from app_word_log where fm_level<=" + StudyState.REVIEW.code);
        List<OneWord> words = DbUtil.toOneWordsFromDb(database, logWordIds);
        List<app_word_log> logs = new ArrayList<>();
        for (OneWord word : words) {
            if (word.isSpecialWord()) {
                if (Degree.isSpecialWordDegree(word.getFm_Translation(), word.getFm_spell())) {
                    // word是否属于特殊words的结构

                } else {
                    //需要调整数据库中该word的log
                    app_word_log wordLog = word.getWordLog();
                    // A new log whose word counts as unlearned gets 4 and 0, and a review log gets
                    // 10 and 1000. A log at any other level keeps these values and only has its
                    // next test time reset.
                    if (wordLog.getFm_level() == StudyState.NEW.code
                            && Degree.isUnlearnWord(word.getFm_Translation(), word.getFm_spell())) {
                        wordLog.setFm_translation(4);
                        wordLog.setFm_spell(0);
                    } else if (wordLog.getFm_level() == StudyState.REVIEW.code) {
                        wordLog.setFm_translation(10);
                        wordLog.setFm_spell(1000);
                    }
                    // Every adjusted log gets -1 as its next test time before it is queued,
                    // whichever branch it took.
                    wordLog.setSp_next_test_time(-1L);
                    logs.add(wordLog);
                    LogUtil.logDebug("修改的word:" + word.getLemma());
                }
            }
        }
        long t2 = System.currentTimeMillis();
        LogUtil.logDebug("耗时:" + (t2 - t1));

        // All changed logs go through a single updateInTx call, so they are written in one
        // transaction.
        if (logs.size() > 0) {
            hasChanged = true;
            DaoManager.getInstance(database).getWordLogDao().updateInTx(logs);
        }

        return hasChanged;
    }

}
