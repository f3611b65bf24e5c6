/*
 * Picks three random word ids, other than the given word, to use as wrong answer options.
 * pickWords tries progressively looser SQL filters on app_word_log through queryWordIds, and each
 * result passes through WordScheduler.filterValidWordIds. When even the loosest filter yields
 * fewer than three ids, it falls back to WordScheduler.getDistractorWordIds.
 */
package com.dalvelix.pyrus.selection;

import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.util.DbUtil;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * word选择器
 * 
 */
public class WordSelector {

    /**
     * 选出错误候选项
     * 
     * @param excludeWordId
     *            word_id
     * @param level
     *            选项等级
     * @return Word List
     */
    public static List<Long> pickWords(long excludeWordId, int level) {
        long start = System.currentTimeMillis();
        String newWordIdsWhere = " word_id!=" + excludeWordId;
        String levelWhere = " fm_level=" + level + " and " + newWordIdsWhere;
        String stageWhere = " not(fm_translation=0 and fm_spell=0) and not(fm_translation=1000 and fm_spell=1000) and "
                + levelWhere;

        // Filters are tried in this order: stage, level and exclusion; then level and exclusion;
        // then exclusion only. The stage filter drops rows whose fm_translation and fm_spell are
        // both 0 or both 1000.
        String where = stageWhere;
        List<Long> wordIds = queryWordIds(where);
        if (wordIds.size() < 3) {
            where = levelWhere;
            wordIds = queryWordIds(where);
            if (wordIds.size() < 3) {
                where = newWordIdsWhere;
                wordIds = queryWordIds(where);
                if (wordIds.size() < 3) {
                    where = "";
                    // where is blanked here only so the log line shows that no SQL filter produced
                    // the final list.
                    wordIds = WordScheduler.getInstance().getDistractorWordIds(excludeWordId);
                }
            }
        }

        LogUtil.logDebug("取错误选项，where:" + where + ",取出的词:" + ArrayUtils.toString(wordIds));
        // Shuffling in place and then taking subList(0, 3) makes the three picks random. subList
        // needs at least three ids and returns a view backed by the shuffled list.
        Collections.shuffle(wordIds);
        long end = System.currentTimeMillis();
        LogUtil.logDebug("取错误选项，耗时：" + (end - start));
        return wordIds.subList(0, 3);
    }

    private static List<Long> queryWordIds(String where) {
        // The queried ids are joined into one string before WordScheduler filters them. The where
        // argument is appended right after "where", so it must be a complete SQL condition.
        String all = DbUtil.joinList(DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(),
                "select word_id from app_word_log where " + where));
        return WordScheduler.getInstance().filterValidWordIds(all);
    }
}
