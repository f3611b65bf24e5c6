/*
 * Opens the app database once per process and, on a fresh install or the first start after a
 * schema upgrade, swaps in a new database file before the app uses it. getInstance runs the whole
 * sequence in the constructor: it loads the SQLCipher native libraries, opens the database through
 * DatabaseKey with PyrusDbHelper, and binds DaoManager to it. When replacement is needed,
 * registered listeners are told first. The database is then closed and DaoManager released, the
 * file is replaced and reopened, old data is migrated on upgrade, indexes are built, and the
 * first-use flag is cleared.
 */
package com.dalvelix.pyrus.db.dbHelper;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.callback.DoneListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.model.SyncTrigger;
import com.dalvelix.pyrus.service.SyncService;
import com.dalvelix.pyrus.util.AnalyticsUtil;
import com.dalvelix.pyrus.util.DbUtil;
import com.dalvelix.pyrus.util.FixUtil;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ZipExtractor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class DbInitializer {

    private static DbInitializer instance;
    /**
     * Static so listeners can register before the singleton exists. addListener skips duplicates,
     * so each listener is called at most once per notification.
     */
    private static List<DoneListener> listeners = new ArrayList<>();
    private SQLiteDatabase database;

    public static void addListener(DoneListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(DoneListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private DbInitializer() {
        initialize();
    }

    private void initialize() {
        openDatabase();
        // A database without tables counts as a new install. An existing one reaches the branch
        // below only when PyrusDbHelper.onUpgrade has set the first-use flag.
        boolean isNewInstall = !DbUtil.tableExists(database);

        // 如果是新安装或者是第一次使用当前版本数据库
        if (isNewInstall || AppPreferences.isFirstUseCurDbVersion(ZMApplication.appContext)) {
            notifyBeforeUpgrade();
            // 关闭、替换
            closeDatabase();
            // closeDatabase also released DaoManager, so the openDatabase call below binds
            // DaoManager to the new handle rather than keeping the closed one.
            DbUtil.replaceDatabase(ZMApplication.appContext, isNewInstall);
            openDatabase();
            // 如果是更新则迁移数据
            if (!isNewInstall) {
                // Runs only after the reopen, because the migrator inserts through DaoManager,
                // which is now bound to the new database.
                migrateOldDatabase();
            }
            // 创建索引
            DbUtil.createIndexes(database);
            if (isNewInstall) {
                LogUtil.logDebug("新安装用户");
                onNewInstall();
            } else {
                LogUtil.logDebug("升级用户");
                handleUpgradeFailure();
            }

            // Cleared only after every step above, so a process that dies midway repeats the
            // replacement on its next start.
            AppPreferences.setFirstUseCurDbVersion(ZMApplication.appContext, false);
        }
        // Runs on every start, not only after a replacement.
        DbUtil.deleteOldDatabase();
    }

    /**
     * After an upgrade, an empty word log means no word logs were migrated. A logged-in user gets
     * a manual sync started through SyncService to pull the data back; otherwise the loss is only
     * logged. fixWordLogs runs in either case.
     */
    private void handleUpgradeFailure() {
        // wordLog丢失时,已登录则通过同步拉取数据
        if (AppPreferences.isLogin(ZMApplication.appContext)
                && DaoManager.getInstance(database).getWordLogDao().count() <= 0) {
            LogUtil.logUpgrade("升级失败，wordLog丢失,使用同步获取数据");
            AnalyticsUtil.trackException(ZMApplication.appContext, "升级失败，使用同步获取数据");
            Intent localService = new Intent(ZMApplication.appContext,
                    SyncService.class);
            localService.putExtra("syncTrigger",
                    SyncTrigger.MANUAL.code);
            ZMApplication.appContext.startService(localService);
        } else {
            if (DaoManager.getInstance(database).getWordLogDao().count() <= 0) {
                LogUtil.logUpgrade("升级失败，wordLog丢失,未登陆");
            }
        }
        FixUtil.fixWordLogs(database);
    }

    private void onNewInstall() {
    }

    private void migrateOldDatabase() {
        try {
            // Opens the previous file through OldDbHelper, whose onUpgrade does nothing. Any
            // exception is logged and swallowed, so initialization continues without migrated
            // data.
            SQLiteDatabase oldDatabase = (SQLiteDatabase) DatabaseKey.getReadableDatabase(new OldDbHelper(ZMApplication.appContext));
            DbMigrator.getInstance(ZMApplication.appContext).migrate(oldDatabase, database);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logUpgrade("e:" + e.toString());
        }
    }

    // 替换数据库之前通知所有监听者
    private void notifyBeforeUpgrade() {
        // Listeners run synchronously on the initializing thread, before the database is closed.
        for (DoneListener listener : listeners) {
            listener.onDone();
        }
    }

    private void openDatabase() {
        loadNativeLibs();
        // Reopens only when there is no handle or the current one is closed, so repeated calls
        // keep an open database.
        if (database == null || !database.isOpen()) {
            try {
                database = (SQLiteDatabase) DatabaseKey.getReadableDatabase(new PyrusDbHelper(ZMApplication.appContext));
                DaoManager.getInstance(database);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logUpgrade("e:" + e.toString());
                AnalyticsUtil.trackException(ZMApplication.appContext, "openDB fail,"
                        + e.toString());
                // A database that cannot be opened ends the process after the exception is logged
                // and reported.
                System.exit(0);
            }
        }
    }

    private void closeDatabase() {
        try {
            DaoManager.release();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logUpgrade("e:" + e.toString());
        }
    }

    /**
     * If the bundled SQLCipher libraries fail to link, this extracts libstlport_shared.so for the
     * device's CPU_ABI from the APK into the files directory, loads it and retries. If that also
     * fails, it repeats the same steps with the external cache directory.
     */
    private void loadNativeLibs() {
        try {
            SQLiteDatabase.loadLibs(ZMApplication.appContext);
        } catch (UnsatisfiedLinkError e) {
            ApplicationInfo appInfo = ZMApplication.appContext.getApplicationInfo();
            String dest = ZMApplication.appContext.getFilesDir().toString();
            try {
                String path = dest + File.separator + "libstlport_shared.so";
                // Any earlier copy is deleted first so the extraction writes a fresh file.
                new File(path).delete();
                ZipExtractor.extractEntry(appInfo.sourceDir, "lib/" + Build.CPU_ABI + "/" + "libstlport_shared.so", dest);
                System.load(path);
                SQLiteDatabase.loadLibs(ZMApplication.appContext);
            } catch (Exception | UnsatisfiedLinkError ex) {
                String dest2 = ZMApplication.appContext.getExternalCacheDir().toString();
                String path2 = dest2 + File.separator + "libstlport_shared.so";
                new File(path2).delete();

                try {
                    ZipExtractor.extractEntry(appInfo.sourceDir, "lib/" + Build.CPU_ABI + "/" + "libstlport_shared.so", dest2);
                    System.load(path2);
                    SQLiteDatabase.loadLibs(ZMApplication.appContext);
                } catch (IOException | UnsatisfiedLinkError e1) {
                    // A failure here is only printed, and openDatabase still goes on to open the
                    // database.
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build and initialize the database once. The
     * calling thread does all of the file, migration and index work.
     */
    public static synchronized DbInitializer getInstance() {
        if (instance == null) {
            instance = new DbInitializer();
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }


}
