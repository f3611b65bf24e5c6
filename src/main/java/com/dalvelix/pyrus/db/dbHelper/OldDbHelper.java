/*
 * Open helper for the previous database file, pyrus_old.s3db, which is read once during migration.
 * Its onUpgrade does nothing, so opening a file with an older schema version leaves its tables as
 * they are for DbMigrator to read according to that version.
 */
package com.dalvelix.pyrus.db.dbHelper;

import android.content.Context;
import android.os.Environment;

import com.dalvelix.pyrus.db.dao.PyrusDaoMaster;

import net.sqlcipher.database.SQLiteDatabase;

public class OldDbHelper extends PyrusDaoMaster.DevOpenHelper {

    public static final String dbDirectory = "/data"
            + Environment.getDataDirectory().getAbsolutePath()
            + "/com.dalvelix.pyrus/databases/";
    private Context context;

    public OldDbHelper(Context context) {
        super(context, "pyrus_old.s3db", null);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
