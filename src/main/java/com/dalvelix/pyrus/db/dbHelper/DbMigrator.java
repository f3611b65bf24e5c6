/*
 * Reads each table of an upgraded user's previous database and inserts its rows into the new one.
 * migrate keeps both handles in fields. Through DbUtil.runInTransaction on the new database, it
 * then copies the cache, study statistics, sync cache and word log tables in that order. Each copy
 * reads every row from the old file with a CursorMapper into a list and bulk-inserts the list
 * through DaoManager. The old schema version saved by PyrusDbHelper picks the source table names
 * and, for the word log, which columns exist. Afterwards the singleton is dropped and the old file
 * is closed and deleted.
 */
package com.dalvelix.pyrus.db.dbHelper;

import android.content.Context;
import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.app_cache;
import com.dalvelix.pyrus.bean.dao.app_study_statistics;
import com.dalvelix.pyrus.bean.dao.app_sync_cache;
import com.dalvelix.pyrus.bean.dao.app_word_log;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.model.StudyState;
import com.dalvelix.pyrus.util.DbUtil;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 数据库升级类,负责将旧数据库中的数据迁移到新数据库.
 */
public class DbMigrator {

    /**
     * Lives from getInstance until the end of migrate. clearInstance resets it, so a later call
     * gets a fresh object holding the then-current context.
     */
    private static DbMigrator instance;
    private Context context;
    /**
     * Set by migrate and read by the migrate helpers, so those helpers work only during a migrate
     * call.
     */
    private SQLiteDatabase oldDatabase;
    private SQLiteDatabase newDatabase;

    public DbMigrator(Context context) {
        this.context = context;
    }

    public static DbMigrator getInstance(Context context) {
        if (instance == null) {
            instance = new DbMigrator(context);
        }
        return instance;
    }

    /**
     * Both handles must be open, and newDatabase must be the database DaoManager is currently
     * bound to. The inserts go through DaoManager.getInstance(newDatabase), which returns the
     * existing instance whatever database is passed.
     */
    public void migrate(SQLiteDatabase oldDatabase, SQLiteDatabase newDatabase) {
        this.oldDatabase = oldDatabase;
        this.newDatabase = newDatabase;

        DbUtil.runInTransaction(newDatabase, new ResultCallback() {
            @Override
            public void onSuccess() {
                // An exception thrown by one copy skips the copies after it in this body.
                migrateCache();
                migrateStudyStatistics();
                migrateSyncCache();
                migrateWordLog();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                LogUtil.logUpgrade("e:" + e.toString());
            }
        });
        // Both steps run after runInTransaction returns; nothing here checks which callback ran.
        clearInstance();
        closeOldDatabase(oldDatabase);
    }

    private void migrateCache() {
        String sql;
        // Versions below 3 select tables with the pyrus_ prefix, and later versions select app_
        // tables. For example, an old version of 2 reads pyrus_cache, and a version of 4 reads
        // app_cache. The other copies below choose their tables the same way.
        int oldDBVersion = AppPreferences.getOldDbVersion(context);
        if (oldDBVersion < 3) {
            sql = "select * from pyrus_cache";
        } else {
            sql = "select * from app_cache";
        }

        final List<app_cache> list = new ArrayList<app_cache>();
        // The mapper walks the whole cursor itself and fills the outer list as a side effect. Its
        // null return is not used here.
        DbUtil.queryObject(oldDatabase, sql, new CursorMapper() {
            @Override
            public Object mapCursor(Cursor cursor) {
                while (cursor.moveToNext()) {
                    app_cache appCache = new app_cache(
                            cursor.getLong(cursor.getColumnIndex("word_id")),
                            cursor.getLong(cursor.getColumnIndex("time_listen")),
                            cursor.getLong(cursor.getColumnIndex("time_review")));
                    list.add(appCache);
                }
                return null;
            }
        });
        // Inserts the whole list in one batch call on the new database.
        DaoManager.getInstance(newDatabase).getPyrusCacheDao().insertInTx(list);
    }

    private void migrateStudyStatistics() {
        String sql;
        int oldDBVersion = AppPreferences.getOldDbVersion(context);
        if (oldDBVersion < 3) {
            sql = "select * from pyrus_study_statistics";
        } else {
            sql = "select * from app_study_statistics";
        }

        final List<app_study_statistics> list = new ArrayList<app_study_statistics>();
        DbUtil.queryObject(oldDatabase, sql, new CursorMapper() {
            @Override
            public Object mapCursor(Cursor cursor) {
                while (cursor.moveToNext()) {
                    // Copies the daily totals and the six FM counters column for column. Every
                    // listed column must exist in the source table for its index lookup to
                    // resolve.
                    app_study_statistics appObj = new app_study_statistics(
                            cursor.getLong(cursor.getColumnIndex("date_id")),
                            cursor.getLong(cursor.getColumnIndex("time_total_today")),
                            cursor.getInt(cursor.getColumnIndex("score")),
                            cursor.getInt(cursor.getColumnIndex("word_num_learned")),
                            cursor.getInt(cursor.getColumnIndex("word_num_too_easy")),
                            cursor.getInt(cursor.getColumnIndex("FM1")),
                            cursor.getInt(cursor.getColumnIndex("FM2")),
                            cursor.getInt(cursor.getColumnIndex("FM3")),
                            cursor.getInt(cursor.getColumnIndex("FM4")),
                            cursor.getInt(cursor.getColumnIndex("FM5")),
                            cursor.getInt(cursor.getColumnIndex("FM6")),
                            cursor.getInt(cursor.getColumnIndex("new_increase_num")));
                    list.add(appObj);
                }
                return null;
            }
        });
        DaoManager.getInstance(newDatabase).getStudyStatisticsDao().insertInTx(list);
    }

    private void migrateSyncCache() {
        String sql;
        int oldDBVersion = AppPreferences.getOldDbVersion(context);
        if (oldDBVersion < 3) {
            sql = "select * from pyrus_sync_cache";
        } else {
            sql = "select * from app_sync_cache";
        }

        final List<app_sync_cache> list = new ArrayList<app_sync_cache>();
        DbUtil.queryObject(oldDatabase, sql, new CursorMapper() {
            @Override
            public Object mapCursor(Cursor cursor) {
                while (cursor.moveToNext()) {
                    // Only the word id is carried over for each sync-cache row.
                    app_sync_cache appObj = new app_sync_cache(
                            cursor.getLong(cursor.getColumnIndex("word_id")));
                    list.add(appObj);
                }
                return null;
            }
        });
        DaoManager.getInstance(newDatabase).getSyncCacheDao().insertInTx(list);
    }

    private void migrateWordLog() {
        // The word logs are inserted before the update below, so that update can find the migrated
        // rows in app_word_log.
        DaoManager.getInstance(newDatabase).getWordLogDao().insertInTx(loadWordLogs());

        // 将符合条件的记录的fm_level设为复习状态
        String sql = "update app_word_log set fm_level=" + StudyState.REVIEW.code
                + " where (fm_translation=10 and fm_spell=0) or (fm_translation=10 and fm_spell=11) or (fm_translation=1000 and fm_spell=0) or (fm_translation=1000 and fm_spell=11) ";
        // The condition pairs an fm_translation of 10 or 1000 with an fm_spell of 0 or 11. A row
        // with 1000 and 11 becomes REVIEW, while a row with 10 and 5 keeps its migrated fm_level.
        // The statement has no other filter, so it applies to every matching row in the new table.
        DbUtil.execSql(newDatabase, sql);
    }

    private List<app_word_log> loadWordLogs() {
        // Final so the anonymous mapper below can branch on it.
        final int oldDBVersion = AppPreferences.getOldDbVersion(context);
        LogUtil.logDebug("oldDBVersion=" + oldDBVersion);
        String sql;
        if (oldDBVersion < 3) {
            sql = "select * from pyrus_word_log";
        } else {
            sql = "select * from app_word_log";
        }
        final List<app_word_log> list = new ArrayList<app_word_log>();
        DbUtil.queryObject(oldDatabase, sql, new CursorMapper() {
            @Override
            public Object mapCursor(Cursor cursor) {
                // Each branch reads only the columns its schema version has and fills the rest
                // with defaults, giving 18 constructor values every time. Below 2, nine values are
                // read, followed by 0, an empty history string and seven zeros. Version 2 adds
                // sp_next_test_time, and version 3 adds history_category_id and selected. Version
                // 4 or later reads all eighteen columns. For example, an old version of 3 reads
                // app_word_log through the third branch, and all of its six count fields come out
                // as zero.
                if (oldDBVersion < 2) {
                    while (cursor.moveToNext()) {
                        app_word_log wordLog = new app_word_log(cursor.getLong(cursor.getColumnIndex("word_id")),
                                cursor.getInt(cursor.getColumnIndex("fm_translation")),
                                cursor.getInt(cursor.getColumnIndex("fm_spell")),
                                cursor.getLong(cursor.getColumnIndex("last_test_time")),
                                cursor.getLong(cursor.getColumnIndex("next_test_time")),
                                cursor.getLong(cursor.getColumnIndex("time_forget")),
                                cursor.getLong(cursor.getColumnIndex("category_id")),
                                cursor.getInt(cursor.getColumnIndex("learn_type")),
                                cursor.getInt(cursor.getColumnIndex("fm_level")),
                                0l, "", 0, 0, 0, 0, 0, 0, 0);
                        list.add(wordLog);
                    }
                } else if (oldDBVersion < 3) {
                    while (cursor.moveToNext()) {
                        app_word_log wordLog = new app_word_log(cursor.getLong(cursor.getColumnIndex("word_id")),
                                cursor.getInt(cursor.getColumnIndex("fm_translation")),
                                cursor.getInt(cursor.getColumnIndex("fm_spell")),
                                cursor.getLong(cursor.getColumnIndex("last_test_time")),
                                cursor.getLong(cursor.getColumnIndex("next_test_time")),
                                cursor.getLong(cursor.getColumnIndex("time_forget")),
                                cursor.getLong(cursor.getColumnIndex("category_id")),
                                cursor.getInt(cursor.getColumnIndex("learn_type")),
                                cursor.getInt(cursor.getColumnIndex("fm_level")),
                                cursor.getLong(cursor.getColumnIndex("sp_next_test_time")),
                                "", 0, 0, 0, 0, 0, 0, 0);
                        list.add(wordLog);
                    }
                } else if (oldDBVersion < 4) {
                    while (cursor.moveToNext()) {
                        app_word_log wordLog = new app_word_log(cursor.getLong(cursor.getColumnIndex("word_id")),
                                cursor.getInt(cursor.getColumnIndex("fm_translation")),
                                cursor.getInt(cursor.getColumnIndex("fm_spell")),
                                cursor.getLong(cursor.getColumnIndex("last_test_time")),
                                cursor.getLong(cursor.getColumnIndex("next_test_time")),
                                cursor.getLong(cursor.getColumnIndex("time_forget")),
                                cursor.getLong(cursor.getColumnIndex("category_id")),
                                cursor.getInt(cursor.getColumnIndex("learn_type")),
                                cursor.getInt(cursor.getColumnIndex("fm_level")),
                                cursor.getLong(cursor.getColumnIndex("sp_next_test_time")),
                                cursor.getString(cursor.getColumnIndex("history_category_id")),
                                cursor.getInt(cursor.getColumnIndex("selected")),
                                0, 0, 0, 0, 0, 0);
                        list.add(wordLog);
                    }
                } else {
                    while (cursor.moveToNext()) {
                        app_word_log wordLog = new app_word_log(cursor.getLong(cursor.getColumnIndex("word_id")),
                                cursor.getInt(cursor.getColumnIndex("fm_translation")),
                                cursor.getInt(cursor.getColumnIndex("fm_spell")),
                                cursor.getLong(cursor.getColumnIndex("last_test_time")),
                                cursor.getLong(cursor.getColumnIndex("next_test_time")),
                                cursor.getLong(cursor.getColumnIndex("time_forget")),
                                cursor.getLong(cursor.getColumnIndex("category_id")),
                                cursor.getInt(cursor.getColumnIndex("learn_type")),
                                cursor.getInt(cursor.getColumnIndex("fm_level")),
                                cursor.getLong(cursor.getColumnIndex("sp_next_test_time")),
                                cursor.getString(cursor.getColumnIndex("history_category_id")),
                                cursor.getInt(cursor.getColumnIndex("selected")),
                                cursor.getInt(cursor.getColumnIndex("know_t_count")),
                                cursor.getInt(cursor.getColumnIndex("know_f_count")),
                                cursor.getInt(cursor.getColumnIndex("choice_t_count")),
                                cursor.getInt(cursor.getColumnIndex("choice_f_count")),
                                cursor.getInt(cursor.getColumnIndex("spell_t_count")),
                                cursor.getInt(cursor.getColumnIndex("spell_f_count")));
                        list.add(wordLog);
                    }
                }
                return null;
            }
        });
        LogUtil.logDebug("导出数据,list.size=" + list.size());
        return list;
    }

    /**
     * Static so migrate can drop the singleton it was reached through.
     */
    private static void clearInstance() {
        instance = null;
    }

    /**
     * The handle is closed before DbUtil.deleteOldDatabase removes the old file. DbInitializer
     * also calls deleteOldDatabase on every start.
     */
    private void closeOldDatabase(SQLiteDatabase oldDatabase) {
        oldDatabase.close();
        DbUtil.deleteOldDatabase();
        LogUtil.logUpgrade("release old db 完成");
    }
}
