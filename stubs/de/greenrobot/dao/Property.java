/*
 * Offers only eq, ge, gt, like and in; greenDAO's Property also builds notEq, lt, le, between and
 * isNull conditions.
 */
package de.greenrobot.dao;

import de.greenrobot.dao.query.WhereCondition;

import java.util.Collection;

/**
 * Stand-in for greenDAO's Property: one column of an entity, and the conditions built on it.
 */
public class Property {

    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }

    public WhereCondition eq(Object value) {
        return condition("=?", value);
    }

    public WhereCondition ge(Object value) {
        return condition(">=?", value);
    }

    public WhereCondition gt(Object value) {
        return condition(">?", value);
    }

    public WhereCondition like(String value) {
        return condition(" LIKE ?", value);
    }

    public WhereCondition in(Collection<?> values) {
        StringBuilder marks = new StringBuilder(" IN (");
        for (int i = 0; i < values.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return condition(marks.append(')').toString(), values.toArray());
    }

    private WhereCondition condition(String operator, Object... values) {
        return new WhereCondition("T.\"" + columnName + "\"" + operator, values);
    }
}
