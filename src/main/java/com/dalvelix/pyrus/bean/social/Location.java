package com.dalvelix.pyrus.bean.social;

import android.database.Cursor;

/**
 * A province, city or district of youqu_location: the row's first column is its id, the second its
 * name.
 */
public class Location {

    private int id;
    private String name;

    public Location(Cursor cursor) {
        id = cursor.getInt(0);
        name = cursor.getString(1);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
