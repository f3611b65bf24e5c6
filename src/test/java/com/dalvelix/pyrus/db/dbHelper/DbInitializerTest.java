/*
 * Checks DbInitializer on a first run and across a simulated restart. FreshStart gives each test
 * new files and no open database.
 */
package com.dalvelix.pyrus.db.dbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.util.DbUtil;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbInitializerTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();

    @Test
    public void firstRunInstallsTheShippedDatabaseAndOpensItThroughDatabaseKey() {
        // The first getDatabase() with no file on disk installs the shipped database: 50 words and
        // no word logs.
        SQLiteDatabase db = DbInitializer.getInstance().getDatabase();

        assertEquals(50, DbUtil.queryInt(db, "select count(*) from pyrus_word"));
        assertEquals(0, DbUtil.queryInt(db, "select count(*) from app_word_log"));
        // Once the install is done, the first-use flag for the current database version is off.
        assertFalse(AppPreferences.isFirstUseCurDbVersion(ZMApplication.appContext));
    }

    @Test
    public void restartKeepsTheWordLogs() throws Exception {
        WordScheduler.getInstance().addNewWord(5);

        // restart() closes the database and drops the singleton, so the next getInstance() reopens
        // the same file, and the log written above must still be there.
        FreshStart.restart();

        assertNotNull(WordScheduler.getInstance().loadWordLog(DbInitializer.getInstance().getDatabase(), 5));
    }
}
