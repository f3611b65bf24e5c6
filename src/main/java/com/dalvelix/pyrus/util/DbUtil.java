/*
 * Helpers around the app's SQLCipher database file and its queries. replaceDatabase first runs
 * backupOldDatabase, which may rename the existing pyrus.s3db to pyrus_old.s3db, and then
 * overwrites pyrus.s3db with a bundled raw resource. deleteOldDatabase later removes that backup.
 * The query helpers run raw SQL on a caller-supplied SQLiteDatabase, read the first column and
 * close the cursor themselves; rawQuery is the exception and hands the open cursor to the caller.
 * createIndexes and runInTransaction wrap batches of work, and the rest build comma-joined id
 * lists and OneWord objects from ids.
 */
package com.dalvelix.pyrus.util;

import android.content.Context;
import android.database.Cursor;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.db.dbHelper.CursorMapper;
import com.dalvelix.pyrus.db.dbHelper.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.StringUtils;

public class DbUtil {
    public static boolean tableExists(SQLiteDatabase db) {
        // Checks the SQLite catalog for a table named pyrus_word. queryInt returns 0 when no row
        // comes back, so that case gives false rather than an exception.
        String sql = "select count(1) as c from Sqlite_master where type ='table' and name ='pyrus_word' ";
        return queryInt(db, sql) > 0;
    }
    public static void replaceDatabase(Context c, boolean update){
        // Runs before the file is opened for writing, so an existing database can be renamed aside
        // before the FileOutputStream truncates it.
        backupOldDatabase(update);
        try {
            File f = c.getDatabasePath("pyrus.s3db");
            FileOutputStream fos = new FileOutputStream(f);
            InputStream is = null;
            try {
            is = c.getResources().openRawResource(R.raw.pyrus_20160713_has_key);
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks for as long as the stream reports bytes available,
            // writing only the bytes actually read.
            while (is.available() > 0) {
                read = is.read(buffer);
                if(read>0)
                    fos.write(buffer, 0, read);
                fos.flush();
            }
            } finally {
                // The nested finally closes the output stream even if closing the input stream
                // throws.
                try {
                    if (is != null)
                        is.close();
                } finally {
                    fos.close();
                }
            }
            LogUtil.logUpgrade("复制新数据库完成");
            LogUtil.logDebug("复制新数据库完成");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logUpgrade("e:"+e.toString());
        }
    }

    private static void backupOldDatabase(boolean update) {
        try {
            File f = ZMApplication.context.getDatabasePath("pyrus.s3db");
            // When update is true, or no database exists yet, nothing is renamed and the copy
            // simply overwrites or creates the file.
            if (!f.exists()||update) {
                LogUtil.logDebug("pyrus.s3db不存在,新用户");
                LogUtil.logUpgrade("pyrus.s3db不存在,新用户");
            } else {
                File old = ZMApplication.context.getDatabasePath("pyrus_old.s3db");//old version
                LogUtil.logDebug("newFile.length()=" + old.length());
                // An existing backup of at least 1 MiB (1,048,576 bytes) is kept, and the current
                // file is then overwritten without being renamed. If the backup is smaller or
                // absent, the current file is renamed to the backup name instead.
                if (old.exists() && old.length() >= 1024 * 1024) {
                    LogUtil.logUpgrade("old.s3db存在,不重命名");
                } else {
                    f.renameTo(old);
                    LogUtil.logDebug("重命名旧数据库完成");
                    LogUtil.logUpgrade("old.s3db不存在,重命名完成");
                }
                LogUtil.logDebug("pyrus.s3db存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logUpgrade("e:"+e.toString());
        }
    }

    public static void deleteOldDatabase() {
        try {
            File old = ZMApplication.context.getDatabasePath("pyrus_old.s3db");//old version
            if (old.exists()) {
                old.delete();
                LogUtil.logUpgrade("deleteOldDB完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logUpgrade("e:"+e.toString());
        }
    }

    /**
     * Each statement goes through execSql, which catches its own failure and returns -1. One
     * failing statement, such as an index that already exists, therefore does not stop the rest.
     * The outer catch only sees errors thrown outside execSql.
     */
    public static void createIndexes(SQLiteDatabase db) {
        ArrayList<String> sqls = new ArrayList<>();
        sqls.add("create index [IDX_WORD_CACHE_ID] on [app_cache](word_id)");
        sqls.add("create index [IDX_WORD_LOG_ID] on [app_word_log](word_id)");
        sqls.add("create index [IDX_WORD_LOG_ID1] on [app_word_log](word_id,last_test_time)");
        sqls.add("create index [IDX_WORD_CATEGORY_ID] on [pyrus_category](id)");
        sqls.add("create index [IDX_WORD_ID] on [pyrus_word](id,lemma)");
        sqls.add("create index [IDX_WORD_ID1] on [pyrus_word](id)");
        sqls.add("create index [IDX_COLLOC] on [pyrus_word_colloc](word_id)");
        sqls.add("create index [IDX_COLLOC_REL] on [pyrus_word_colloc_rel](translation_id)");
        sqls.add("create index [IDX_WORD_TRANSLATION_WORD_ID] on [pyrus_word_translation](word_id)");
        sqls.add("create index [IDX_WORD_RELATION_ID] on [pyrus_word_relation](category_id)");
        sqls.add("create index [IDX_WORD_TRANSLATION_ID] on [pyrus_word_translation](word_id)");
        try {
            for (String sql : sqls) {
                DbUtil.execSql(db, sql);
            }
            LogUtil.logDebug("创建索引完成");
            LogUtil.logUpgrade("创建索引完成");
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsUtil.trackException(ZMApplication.context, "创建索引失败,e:"+e.toString());
            LogUtil.logUpgrade("e:"+e.toString());
        }
    }

    /**
     * onSuccess does the work, and setTransactionSuccessful is reached only if it returns
     * normally; endTransaction in the finally block then commits, otherwise it rolls back. An
     * Exception is passed to onError and gives false. An Error, or an exception thrown by onError
     * itself, gives false without a second onError call.
     */
    public static boolean runInTransaction(SQLiteDatabase db, ResultCallback resultCallback) {
        db.beginTransaction();
        try{
            try{
                resultCallback.onSuccess();
                db.setTransactionSuccessful();
            }catch (Exception e){
                resultCallback.onError(e);
                return false;
            }
        } catch (Throwable t) {
            // anything else escaping the callbacks is swallowed and reported as failure
            return false;
        }
        finally {
            db.endTransaction();

        }
        return true;
    }

    /**
     * The mapper must finish reading the cursor before it returns, because the cursor is closed
     * right after.
     */
    public static Object queryObject(SQLiteDatabase db, String sql, CursorMapper cursorMapper) {
        Cursor c = db.rawQuery(sql, null);
        Object r = cursorMapper.mapCursor(c);
        c.close();
        return r;
    }

    public static int execSql(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int queryInt(SQLiteDatabase db, String sql) {
        // Reads the first column of the first row, or returns 0 when the query yields no rows;
        // queryLong follows the same rule.
        Cursor c = db.rawQuery(sql, null);
        int result = 0;
        if (c.moveToNext()) {
            result = c.getInt(0);
        }
        c.close();
        return result;
    }

    public static long queryLong(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        long result = 0L;
        if (c.moveToNext()) {
            result = c.getLong(0);
        }
        c.close();
        return result;
    }

    public static ArrayList<Long> queryLongList(SQLiteDatabase db, String sql) {
        ArrayList<Long> ids = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        // Collects the first column of every row in cursor order; an empty result gives an empty
        // list.
        while (c.moveToNext()){
            ids.add(c.getLong(0));
        }
        c.close();
        return ids;
    }
    /**
     * Unlike the other query helpers, this leaves the cursor open, and the caller must close it.
     */
    public static Cursor rawQuery(SQLiteDatabase db, String sql) {

        return db.rawQuery(sql, null);
    }

    public static ArrayList<String> queryStringList(SQLiteDatabase db, String sql) {
        ArrayList<String> ids = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()){
            ids.add(c.getString(0));
        }
        c.close();
        return ids;
    }

    public static String joinList(List ids) {
        // Joins with a bare comma, so [3, 5, 8] becomes "3,5,8", the form queryWordIds expects
        // inside its in (...) clause.
        return StringUtils.join(ids, ",");
    }
    /**
     * Builds OneWord objects from the ids alone. toOneWordsFromDb also passes the database to the
     * constructor. Both keep the order of the ids.
     */
    public static List<OneWord> toOneWords(List<Long> wordIds) {
        List<OneWord> words = new ArrayList<>();
        for (long word_id : wordIds) {
            words.add(new OneWord(Long.valueOf(word_id)));
        }
        return words;
    }
    public static List<OneWord> toOneWordsFromDb(SQLiteDatabase db, List<Long> wordIds) {
        List<OneWord> words = new ArrayList<>();
        for (long word_id : wordIds) {

            words.add(new OneWord(db,Long.valueOf(word_id)));
        }
        return words;
    }
    public static List<Long> queryWordIds(SQLiteDatabase db, String selection) {
        // selection is placed verbatim inside the parentheses, so it can be a joined id list or a
        // subquery. Only ids present in pyrus_word come back.
        return queryLongList(db, "select id from pyrus_word where id in (" + selection + ")");
    }

}
