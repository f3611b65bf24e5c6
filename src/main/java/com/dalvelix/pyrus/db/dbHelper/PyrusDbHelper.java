/*
 * Open helper for the current database file, pyrus.s3db. Creation defers to the parent helper. An
 * upgrade only records that it happened and leaves the file replacement and the data copy to
 * DbInitializer and DbMigrator.
 */
package com.dalvelix.pyrus.db.dbHelper;

import android.content.Context;
import android.os.Environment;

import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dao.PyrusDaoMaster;
import com.dalvelix.pyrus.util.LogUtil;

import net.sqlcipher.database.SQLiteDatabase;

public class PyrusDbHelper extends PyrusDaoMaster.DevOpenHelper {

    public static final String dbDirectory = "/data"
            + Environment.getDataDirectory().getAbsolutePath()
            + "/com.dalvelix.pyrus/databases/";
    private Context context;

    public PyrusDbHelper(Context context) {
        super(context, "pyrus.s3db", null);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 仅记录版本号,实际的升级工作延后进行
        LogUtil.logDebug("database upgrade from " + oldVersion + " to " + newVersion);

        LogUtil.logUpgrade("start db update,from " + oldVersion + " to " +
                newVersion);
        // The flag sends DbInitializer down its replacement path, and the saved version later
        // picks the source tables in DbMigrator. For example, upgrading from 3 makes the migrator
        // read app_ tables and use its version-3 word log branch.
        AppPreferences.setFirstUseCurDbVersion(context, true);
        AppPreferences.setOldDbVersion(context, oldVersion);
    }


}
