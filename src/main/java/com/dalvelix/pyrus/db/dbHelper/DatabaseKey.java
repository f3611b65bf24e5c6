/*
 * Loads the native library named key and declares a native call that opens a database from an open
 * helper.
 */
package com.dalvelix.pyrus.db.dbHelper;

import com.dalvelix.pyrus.db.dao.PyrusDaoMaster;

public class DatabaseKey {
    public DatabaseKey() {
    }

    public native static Object getReadableDatabase(
            PyrusDaoMaster.DevOpenHelper devOpenHelper);

    static {
        System.loadLibrary("key");
    }
}
