/*
 * Builds a version 3 database by hand with the platform SQLite API, then lets DbInitializer open
 * it and checks the upgrade. The shipped words replace the old word table. The user's word logs,
 * cache, statistics and sync cache carry over, with the log of an unknown word dropped and a
 * now-special word moved to its own ladder.
 */
package com.dalvelix.pyrus.db.dbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.util.DbUtil;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbMigratorTest {

    private Context context;

    @Rule
    public final FreshStart freshStart = new FreshStart();

    @Before
    public void setUp() {
        context = ZMApplication.appContext;
    }

    /**
     * A version 3 database of an earlier install: app_* tables, no count columns in the log, and
     * the column names as DbMigrator reads them (the cursor matches names case-sensitively).
     */
    private void installVersion3Database() {
        // The same file name the app opens, so DbInitializer finds an existing install rather than
        // an empty directory.
        File file = context.getDatabasePath("pyrus.s3db");
        file.getParentFile().mkdirs();
        // Plain android.database SQLite, not SQLCipher, so the old file is written without a key.
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table pyrus_word (id integer primary key, lemma text)");
        old.execSQL("create table app_word_log (word_id integer primary key, fm_translation, fm_spell,"
                + " last_test_time, next_test_time, time_forget, category_id, learn_type, fm_level,"
                + " sp_next_test_time, history_category_id, selected)");
        // Three logs: word 1 with fm_level 0, word 12 with fm_spell 10, and word 999, which the
        // shipped database does not contain.
        old.execSQL("insert into app_word_log values (1, 10, 0, 5, 6, -1, 1111, 1, 0, 0, ',1111,', 0),"
                + " (12, 20, 10, 5, 6, -1, 112, 1, 1, 0, '', 0), (999, 20, 0, 5, 6, -1, 1111, 1, 1, 0, '', 0)");
        old.execSQL("create table app_cache (word_id integer primary key, time_listen, time_review)");
        old.execSQL("insert into app_cache values (1, 7, 8)");
        old.execSQL("create table app_study_statistics (date_id integer primary key, time_total_today, score,"
                + " word_num_learned, word_num_too_easy, FM1, FM2, FM3, FM4, FM5, FM6, new_increase_num)");
        old.execSQL("insert into app_study_statistics values (20160101, 60000, 30, 0, 0, 1, 0, 0, 0, 0, 0, 1)");
        old.execSQL("create table app_sync_cache (word_id integer primary key)");
        old.execSQL("insert into app_sync_cache values (1)");
        // user_version 3 marks the file as the old schema, and close() releases it before the app
        // opens the file.
        old.setVersion(3);
        old.close();
    }

    @Test
    public void upgradeInstallsTheNewWordsAndMigratesTheUserData() {
        installVersion3Database();

        SQLiteDatabase db = DbInitializer.getInstance().getDatabase();

        // The version found on disk is kept in the preferences.
        assertEquals(3, AppPreferences.getOldDbVersion(context));
        assertEquals(50, DbUtil.queryInt(db, "select count(*) from pyrus_word"));
        // word 999 is not among the new words, and FixUtil drops its log
        assertEquals("1,12", DbUtil.joinList(DbUtil.queryLongList(db, "select word_id from app_word_log")));
        // Word 1 was stored with fm_level 0 and comes out at 1 after the migration.
        assertEquals(1, DbUtil.queryInt(db, "select fm_level from app_word_log where word_id=1"));
        // word 12 is special now: its review log moves to the special ladder
        assertEquals(1000, DbUtil.queryInt(db, "select fm_spell from app_word_log where word_id=12"));
        // Cache and statistics rows keep their values: time_listen 7 and score 30, as inserted
        // above.
        assertEquals(7, DbUtil.queryInt(db, "select time_listen from app_cache where word_id=1"));
        assertEquals(30, DbUtil.queryInt(db, "select score from app_study_statistics where date_id=20160101"));
        // The one pending sync id survives, so study that was never sent is not lost.
        assertEquals(1, DbUtil.queryInt(db, "select count(*) from app_sync_cache"));
        // No pyrus_old.s3db remains once the upgrade has finished.
        assertFalse(context.getDatabasePath("pyrus_old.s3db").exists());
    }
}
