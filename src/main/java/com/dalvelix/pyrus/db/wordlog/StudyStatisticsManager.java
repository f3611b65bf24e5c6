/*
 * Keeps one app_study_statistics row per logical day. Each row holds that day's change in the word
 * counts for each familiarity column, plus study time, new-word count and score, so summing a
 * column over all rows gives the current total. updateWordDegree, removeWords and addStudyTime
 * first make sure today's row exists through getTodayStatistics. They then adjust that row, either
 * with raw SQL followed by a DAO refresh or by setting fields and updating the entity.
 * recalcStatistics rebuilds today's row from the word log so the column sums match the real
 * counts, while the other methods read totals, export rows changed since the last sync, or import
 * synced rows keyed by date_id.
 */
package com.dalvelix.pyrus.db.wordlog;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.Degree;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.dao.app_study_statistics;
import com.dalvelix.pyrus.bean.dao.app_word_log;
import com.dalvelix.pyrus.bean.sync.Statistics;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dao.StudyStatisticsDao;
import com.dalvelix.pyrus.db.dbHelper.DaoManager;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.util.DateUtil;
import com.dalvelix.pyrus.util.DbUtil;
import com.dalvelix.pyrus.util.LogUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.StringUtils;

public class StudyStatisticsManager {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static StudyStatisticsManager instance;

    private StudyStatisticsManager() {
    }

    public static StudyStatisticsManager getInstance() {
        if (instance == null) {
            instance = new StudyStatisticsManager();
        }
        return instance;
    }

    /**
     * Guarantees a row for today's logical day; any caller that updates today's row by date_id
     * depends on this, since an UPDATE with no matching row changes nothing.
     */
    public void initTodayStatistics(StudyStatisticsDao dao) {
        long count = dao.queryBuilder()
                .where(StudyStatisticsDao.Properties.dateId.eq(Long.valueOf(DateUtil.logicalDayInt())))
                .count();
        // The date id is passed as the key and all counters start at zero, so the first increment
        // of the day begins from zero.
        if (count == 0) {
            dao.insert(
                    new app_study_statistics(
                            Long.valueOf(DateUtil.logicalDayInt()),
                            0l, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        }
        LogUtil.logDebug("完成今天统计初始化");
    }

    /**
     * 单词熟悉程度发生变化或单词被移除时，更新统计数据
     *
     * @param isUpdateNewIncreaseNum 是否需要更新新增单词数目
     */
    public void updateWordDegree(int oldTransDegree, int oldSpellDegree, int newTransDegree, int newSpellDegree,
                                 boolean isUpdateNewIncreaseNum) {
        // Called only for its side effect: the raw UPDATE statements below match on date_id and
        // would change no row if today's row were missing.
        getTodayStatistics();

        // Three cases: a word leaving the unlearned state adds one to its new column, a word
        // returning to it takes one from its old column, and any other change moves one count
        // between columns.
        if (Degree.isUnlearnWord(oldTransDegree, oldSpellDegree)) {//未学单词熟悉度变化
            String column = getDegreeField(newTransDegree, newSpellDegree);
            String sql = "update app_study_statistics set " + column + " = " + column + " + 1 where date_id=" + DateUtil.logicalDayInt();
            execAndRefresh(sql);
        } else if (Degree.isUnlearnWord(newTransDegree, newSpellDegree)) {//单词变回未学状态
            String column = getDegreeField(oldTransDegree, oldSpellDegree);
            String sql = "update app_study_statistics set " + column + " = " + column + " - 1 where date_id=" + DateUtil.logicalDayInt();
            execAndRefresh(sql);
        } else {
            String oldColumn = getDegreeField(oldTransDegree, oldSpellDegree);
            String newColumn = getDegreeField(newTransDegree, newSpellDegree);
            // When both degrees map to the same column, the totals stay the same, so no SQL runs.
            if (!StringUtils.equals(oldColumn, newColumn)) {
                transferCount(oldColumn, newColumn);
            }
        }
        if (isUpdateNewIncreaseNum) {
            updateNewIncreaseNum();
        }
    }

    /**
     * Loads today's entity before running the SQL so the same object can be refreshed afterwards;
     * without refresh, the DAO's in-memory entity would keep the pre-update counts and a later
     * update() would write them back.
     */
    private void execAndRefresh(String sql) {
        app_study_statistics todayData = getTodayStatistics();
        //下面是把修改通知到内存
        SQLiteDatabase db =DbInitializer.getInstance().getDatabase();
        db.execSQL(sql);

        StudyStatisticsDao dao = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getStudyStatisticsDao();
        dao.refresh(todayData);
    }

    /**
     * Moves one count from oldColumn to newColumn in a single UPDATE, so both columns change
     * together; e.g. a word going from fm2 to fm3 gives today's fm2 -1 and fm3 +1.
     */
    private void transferCount(String oldColumn, String newColumn){
        app_study_statistics todayData = getTodayStatistics();
        // The empty string joins straight onto "- 1", producing e.g. "fm2- 1", which SQL still
        // reads as a subtraction.
        String sql = "update app_study_statistics set " + newColumn + " = " + newColumn + " + 1,"+ oldColumn + " = " + oldColumn + "" +
                "- 1 where date_id=" + DateUtil.logicalDayInt();

        //下面是把修改通知到内存
        SQLiteDatabase db =DbInitializer.getInstance().getDatabase();
        db.execSQL(sql);

        StudyStatisticsDao dao = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getStudyStatisticsDao();
        dao.refresh(todayData);
    }

    /**
     * Takes count off both fm1 and new_increase_num for today, so today's values can go negative,
     * which is what lets the column sums drop. The score is then recomputed from the lowered word
     * count and today's study time.
     */
    public void removeWords(int count) {
        app_study_statistics todayData = getTodayStatistics();
        todayData.setFm1(todayData.getFm1() - count);
        todayData.setNew_increase_num(todayData.getNew_increase_num() - count);
        int newScore = calculateScore(todayData.getNew_increase_num(), todayData.getTime_total_today());
        todayData.setScore(newScore);
        saveStatistics(todayData);
    }

    private void saveStatistics(app_study_statistics todayData) {
        StudyStatisticsDao dao = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getStudyStatisticsDao();
        dao.update(todayData);
    }

    private app_study_statistics getTodayStatistics() {
        return loadOrCreate(DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getStudyStatisticsDao());
    }

    /**
     * Loads by today's logical-day key; if there is no row, it inserts the zero row and loads
     * again, so callers receive the stored entity rather than a detached object.
     */
    private app_study_statistics loadOrCreate(StudyStatisticsDao dao) {
        app_study_statistics todayData = dao.load(DateUtil.logicalDayInt());
        if (todayData == null) {
            initTodayStatistics(dao);
        }
        return dao.load(DateUtil.logicalDayInt());
    }

    /**
     * Returns every row whose dateId is on or after the logical day of the last local sync time.
     * The sync day itself is sent again, since its row may have changed after the sync.
     */
    public List<Statistics> getRecentStatistics() {
        StudyStatisticsDao statisticsDao = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getStudyStatisticsDao();
        QueryBuilder<app_study_statistics> qb = statisticsDao.queryBuilder();

        // The stored sync time is turned into the same logical-day id used as the row key, so the
        // comparison is day against day.
        long afterDateId = DateUtil.logicalDayOf(AppPreferences.getLocalLastSyncTime(ZMApplication.context));
        qb.where(StudyStatisticsDao.Properties.dateId.ge(afterDateId));

        List<app_study_statistics> dbStatisticsList = qb.list();

        List<Statistics> statisticsList = new ArrayList<>();
        for (app_study_statistics dbStatistics : dbStatisticsList) {
            Statistics statistics = new Statistics();
            statistics.setDateId(dbStatistics.getDate_id());
            statistics.setTimeTotalToday(dbStatistics.getTime_total_today());
            statistics.setTotalScore(dbStatistics.getScore());
            statistics.setWordNumLearned(dbStatistics.getWord_num_learned());
            statistics.setWordNumTooEasy(dbStatistics.getWord_num_too_easy());
            statistics.setFm1(dbStatistics.getFm1());
            statistics.setFm2(dbStatistics.getFm2());
            statistics.setFm3(dbStatistics.getFm3());
            statistics.setFm4(dbStatistics.getFm4());
            statistics.setFm5(dbStatistics.getFm5());
            statistics.setFm6(dbStatistics.getFm6());
            statistics.setNewIncreaseNum(dbStatistics.getNew_increase_num());
            statisticsList.add(statistics);
        }
        return statisticsList;
    }

    /**
     * Returns at once on a null or empty list.
     */
    public void importStatistics(List<Statistics> statisticsList) {
        if (statisticsList == null || statisticsList.size() == 0) {
            return;
        }
        StudyStatisticsDao statisticsDao = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getStudyStatisticsDao();
        List<app_study_statistics> dbStatisticsList = new ArrayList<>();
        for (Statistics statistics : statisticsList) {
            app_study_statistics dbStatistics = new app_study_statistics();
            dbStatistics.setDate_id(statistics.getDateId());
            dbStatistics.setTime_total_today(statistics.getTimeTotalToday());
            dbStatistics.setScore(statistics.getTotalScore());
            dbStatistics.setWord_num_learned(statistics.getWordNumLearned());
            dbStatistics.setWord_num_too_easy(statistics.getWordNumTooEasy());
            dbStatistics.setFm1(statistics.getFm1());
            dbStatistics.setFm2(statistics.getFm2());
            dbStatistics.setFm3(statistics.getFm3());
            dbStatistics.setFm4(statistics.getFm4());
            dbStatistics.setFm5(statistics.getFm5());
            dbStatistics.setFm6(statistics.getFm6());
            dbStatistics.setNew_increase_num(statistics.getNewIncreaseNum());
            dbStatisticsList.add(dbStatistics);
        }
        // Replaces any existing row with the same date_id, inside one transaction, so imported
        // days overwrite local ones instead of adding duplicates.
        statisticsDao.insertOrReplaceInTx(dbStatisticsList);
    }

    public List<app_study_statistics> getLatestRecords() {
        //读取最近的8条数据
        //先加载今天的数据，让其生成
        getTodayStatistics();

        StudyStatisticsDao dao = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getStudyStatisticsDao();
        QueryBuilder<app_study_statistics> qb = dao.queryBuilder();
        qb.orderDesc(StudyStatisticsDao.Properties.dateId);
        qb.limit(8);
        // Newest first by date id; with today's row guaranteed, it is the first element.
        return qb.list();
    }

    /**
     * 重新计算今天的统计数据
     */
    public void recalcStatistics(SQLiteDatabase db) {
        // Uses the given database instead of DbInitializer's, so it can run on any opened database
        // handle.
        int[] arr = countWordsByType(db);
        LogUtil.logDebug(Arrays.toString(arr));

        app_study_statistics todayData = loadOrCreate(
                DaoManager.getInstance(db).getStudyStatisticsDao());
        // Each of today's fields is set to the real total minus the sum of all other days, so the
        // sum over all rows equals the real count; e.g. 12 words in fm1 now and 9 recorded on
        // earlier days gives today fm1 = 3.
        todayData.setFm1(arr[0] - sumFieldInDatabase(db, "fm1", false));
        todayData.setFm2(arr[1] - sumFieldInDatabase(db, "fm2", false));
        todayData.setFm3(arr[2] - sumFieldInDatabase(db, "fm3", false));
        todayData.setFm4(arr[3] - sumFieldInDatabase(db, "fm4", false));
        todayData.setFm5(arr[4] - sumFieldInDatabase(db, "fm5", false));
        todayData.setFm6(arr[5] - sumFieldInDatabase(db, "fm6", false));
        todayData.setWord_num_learned(arr[6] - sumFieldInDatabase(db, "word_num_learned", false));
        todayData.setWord_num_too_easy(arr[7] - sumFieldInDatabase(db, "word_num_too_easy", false));

        // new_increase_num follows the same rule, using the learned-word count from WordScheduler
        // as the real total; the score is then recomputed from it and today's stored study time,
        // which stays as it was.
        int totalNewIncreaseNum = WordScheduler.getInstance().countLearnedWords(db);
        int oldNewIncreaseNum = sumFieldInDatabase(db, "new_increase_num", false);
        int newIncreaseNum = totalNewIncreaseNum - oldNewIncreaseNum;
        int score = calculateScore(newIncreaseNum, todayData.getTime_total_today());
        todayData.setScore(score);
        todayData.setNew_increase_num(newIncreaseNum);

        DaoManager.getInstance(db).getStudyStatisticsDao().update(todayData);
    }

    /**
     * 按照熟悉程度统计单词个数
     *
     * @return 统计的数组
     * [0] fm1
     * [1] fm2
     * [2] fm3
     * [3] fm4
     * [4] fm5
     * [5] fm6
     * [6] word_num_learned
     * [7] word_num_too_easy
     */
    private int[] countWordsByType(SQLiteDatabase db) {
        // Index order of the result matches the javadoc above and the switch below; the columns
        // are the ones getDegreeField can return.
        List<app_word_log> mWordList = WordScheduler.getInstance().getAllWordLogs(DaoManager.getInstance(db).getWordLogDao());
        int[] arr = new int[8];
        for (app_word_log wordLog : mWordList) {
            // Words with any nonzero selected value, and words not learnt yet, are left out of all
            // eight counts.
            if (wordLog.getSelected() != OneWord.WORD_SELECTED || Degree.isUnlearnWord(wordLog.getFm_translation(), wordLog.getFm_spell())) {//只统计selected为0的单词
                continue;
            }
            String field = getDegreeField(wordLog.getFm_translation(), wordLog.getFm_spell());
            // getDegreeField always returns one of these eight names for a word that reaches this
            // point, so every counted word lands in exactly one slot.
            switch (field) {
                case "fm1":
                    arr[0]++;
                    break;
                case "fm2":
                    arr[1]++;
                    break;
                case "fm3":
                    arr[2]++;
                    break;
                case "fm4":
                    arr[3]++;
                    break;
                case "fm5":
                    arr[4]++;
                    break;
                case "fm6":
                    arr[5]++;
                    break;
                case "word_num_learned":
                    arr[6]++;
                    break;
                case "word_num_too_easy":
                    arr[7]++;
                    break;
            }
        }
        return arr;
    }

    /**
     * 获取总共的学习时间
     */
    public long getTotalStudyTime() {
        // Sums time_total_today over every day, today included; DbUtil.queryInt returns an int
        // that is widened to the long result.
        SQLiteDatabase db = DbInitializer.getInstance().getDatabase();
        return DbUtil.queryInt(db, "select sum(time_total_today) from app_study_statistics");
    }

    /**
     * 获取学习的天数。只要学习时间大于0则可认为是学习的一天
     *
     * @return 学习的天数
     */
    public int getStudyDayCount() {
        SQLiteDatabase db = DbInitializer.getInstance().getDatabase();
        StudyStatisticsDao studyStatisticsDao = DaoManager.getInstance(db).getStudyStatisticsDao();

        QueryBuilder<app_study_statistics> builder = studyStatisticsDao.queryBuilder();

        // A day counts only when its stored study time is above zero; rows created by
        // initTodayStatistics with no study time are left out.
        return (int) builder.where(StudyStatisticsDao.Properties.timeTotalToday.gt(0)).count();
    }

    /**
     * 根据开启学习的天数、学习时间和记忆的单词计算得分
     *
     * @param wordCount  记忆的单词数目
     * @param totalStudyTime 学习的时间（毫秒）
     * @return 得分
     */
    private int calculateScore(int wordCount, long totalStudyTime) {
        // Study time is given in milliseconds and converted to minutes by DateUtil.ceilMinutes
        // before scoring.
        double time = DateUtil.ceilMinutes(totalStudyTime);
        int studyDays = time > 0 ? 1 : 0; // 有学习时间则算作学习了一天

        // Score is e per word, sqrt(2) per minute, and ln 5 once if any time was spent, rounded
        // up; e.g. 10 words and 5 minutes give 27.18 + 7.07 + 1.61 = 35.86, so the score is 36.
        int score = (int) Math.ceil(Math.E * wordCount + Math.sqrt(2) * time + studyDays * Math.log(5));
        LogUtil.logDebug("calculateScore(),wordCount=" + wordCount + ",mill=" + totalStudyTime + ",studyDays=1,allStudyTime=" + time + ",score=" + score);
        return score;
    }

    /**
     * Adds the given milliseconds to today's total, saves, then recomputes the score from today's
     * new-word count and the new time and saves again.
     */
    public void addStudyTime(long millisecond) {
        app_study_statistics todayData = getTodayStatistics();
        todayData.setTime_total_today(todayData.getTime_total_today() + millisecond);
        DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getStudyStatisticsDao().update(todayData);

        int newScore = calculateScore(todayData.getNew_increase_num(), todayData.getTime_total_today());
        todayData.setScore(newScore);

        DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getStudyStatisticsDao().update(todayData);
    }

    /**
     * Includes today's row, so the result is the score summed over every recorded day.
     */
    public int getScore() {
        return sumFieldInDatabase(DbInitializer.getInstance().getDatabase(), "score", true);
    }

    public void clearAll() {
        // Deletes every day's row; the next call that reads today's row will create a fresh zero
        // row.
        DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getStudyStatisticsDao().deleteAll();
    }

    /**
     * 新单词个数
     */
    public int getFm1() {
        // Each getter sums its column across all days, today included, which gives the current
        // total because rows hold daily changes.
        return sumField("fm1", true);
    }

    public int getFm2() {
        return sumField("fm2", true);
    }

	public int getFm3() {
		return sumField("fm3", true);
	}

	public int getFm4() {
		return sumField("fm4", true);
	}

	public int getFm5() {
		return sumField("fm5", true);
	}

	public int getFm6() {
		return sumField("fm6", true);
	}

    /**
     * 已掌握单词的总数，不是指增量的单词数目
     */
    public int getWordNumLearned() {
        return sumField("word_num_learned", true);
    }

    public int getWordNumTooEasy() {
        return sumField("word_num_too_easy", true);
    }

    private int sumField(String field, boolean plusTodayData) {
        return sumFieldInDatabase(DbInitializer.getInstance().getDatabase(), field, plusTodayData);
    }

    /**
     * field is joined into the SQL as a column name, so it must be a column of
     * app_study_statistics; with plusTodayData false, today's row is left out, which the
     * recalculation methods need to work out today's share.
     */
    private int sumFieldInDatabase(SQLiteDatabase db, String field, boolean plusTodayData) {
        String sql = "select sum(" + field + ") from app_study_statistics";
        if (!plusTodayData) {//去掉今天的数据
            sql = sql + " where date_id!=" + DateUtil.logicalDayInt();
        }
        return DbUtil.queryInt(db, sql);
    }

    /**
     * 计算今天新增的单词数
     */
    private int calcNewIncreaseNum() {
        SQLiteDatabase db =DbInitializer.getInstance().getDatabase();
        int totalNewIncreaseNum = WordScheduler.getInstance().countLearnedWords(db);
        int oldNewIncreaseNum = sumField("new_increase_num", false);
        LogUtil.logDebug("newEffectWordCount=" + totalNewIncreaseNum + ",oldEffectWordCount=" + oldNewIncreaseNum);
        return totalNewIncreaseNum - oldNewIncreaseNum;
    }

    /**
     * Writes only new_increase_num; the score is not recomputed here.
     */
    public void updateNewIncreaseNum() {
        app_study_statistics todayData = getTodayStatistics();
        int newIncreaseNum = calcNewIncreaseNum();

        todayData.setNew_increase_num(newIncreaseNum);
        saveStatistics(todayData);
    }

    /**
     * Words matched by the Degree checks go to fm1, word_num_learned or word_num_too_easy in that
     * order of checks; otherwise each degree is cut to its tens and the two are added.
     */
    public String getDegreeField(int transDegree, int spellDegree) {
        String field = "";
        if (Degree.isNewWord(transDegree, spellDegree)) {
            field = "fm1";
        } else if (Degree.isFamiliarWord(transDegree, spellDegree)) {
            field = "word_num_learned";
        } else if (Degree.isTooEasyWord(transDegree, spellDegree)) {
            field = "word_num_too_easy";
        } else {
            // Integer division drops the units digit; e.g. translation 25 and spelling 17 give 20
            // + 10 = 30, which maps to fm2.
            int totalDegree = transDegree / 10 * 10 + spellDegree / 10 * 10;
            // The sum is always a multiple of 10, so the gaps between ranges never match; 10-20 is
            // fm1, 30-40 fm2, 50-60 fm3, 70-80 fm4, 90-1030 fm5.
            if (totalDegree >= 10 && totalDegree <= 20) {
                field = "fm1";
            } else if (totalDegree >= 30 && totalDegree <= 40) {
                field = "fm2";
            } else if (totalDegree >= 50 && totalDegree <= 60) {
				field = "fm3";
			} else if (totalDegree >= 70 && totalDegree <= 80) {
				field = "fm4";
			} else if (totalDegree >= 90 && totalDegree <= 1030) {
				field = "fm5";
			} else {
				field = "fm6";
			}
        }
        return field;
    }

}
