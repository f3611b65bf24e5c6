/*
 * Callback that turns a query Cursor into one result object.
 */
package com.dalvelix.pyrus.db.dbHelper;

import android.database.Cursor;

public interface CursorMapper {
    public Object mapCursor(Cursor cursor);
}
