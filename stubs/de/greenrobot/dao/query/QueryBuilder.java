package de.greenrobot.dao.query;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for greenDAO's QueryBuilder: conditions joined by AND, orderings and a limit, run on
 * the DAO's table.
 */
public class QueryBuilder<T> {

    private final AbstractDao<T, ?> dao;
    private final StringBuilder where = new StringBuilder();
    private final List<String> values = new ArrayList<>();
    private final StringBuilder orderBy = new StringBuilder();
    private String limit = "";

    public QueryBuilder(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> where(WhereCondition condition, WhereCondition... more) {
        add(condition);
        for (WhereCondition other : more) {
            add(other);
        }
        return this;
    }

    public QueryBuilder<T> orderAsc(Property... properties) {
        return order(properties, " ASC");
    }

    public QueryBuilder<T> orderDesc(Property... properties) {
        return order(properties, " DESC");
    }

    public QueryBuilder<T> limit(int limit) {
        this.limit = " LIMIT " + limit;
        return this;
    }

    public Query<T> build() {
        return new Query<>(dao, where + orderBy.toString() + limit, values.toArray(new String[0]));
    }

    public List<T> list() {
        return build().list();
    }

    public T unique() {
        return build().unique();
    }

    public long count() {
        android.database.Cursor cursor = dao.getDatabase().rawQuery("SELECT COUNT(*) FROM \""
                + dao.getTablename() + "\" T " + where, values.toArray(new String[0]));
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    private void add(WhereCondition condition) {
        where.append(where.length() == 0 ? "WHERE " : " AND ").append(condition.sql);
        for (Object value : condition.values) {
            // For a Boolean or Date property, String.valueOf here binds "true" or the Date's
            // toString, where greenDAO's PropertyCondition first turns the value into 1/0 or epoch
            // milliseconds.
            values.add(String.valueOf(value));
        }
    }

    private QueryBuilder<T> order(Property[] properties, String direction) {
        for (Property property : properties) {
            orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ",")
                    .append("T.\"").append(property.columnName).append('"').append(direction);
        }
        return this;
    }
}
