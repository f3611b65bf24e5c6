/*
 * The constructor builds the quoted column list, a matching row of ? marks and a SELECT aliased T,
 * all in config.properties order, which readEntity and bindValues must follow by position. Reads
 * go through loadCurrent, which returns the identity scope's object for a known key before reading
 * a new one. Updates, refresh and inserts of updateable entities put entities into that scope,
 * while delete and deleteAll take them out. The Iterable methods run their loop in one
 * transaction; single-entity insert and update do not open one.
 */
package de.greenrobot.dao;

import android.database.Cursor;

import de.greenrobot.dao.identityscope.IdentityScope;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Stand-in for greenDAO's AbstractDao (the greenDAO build over SQLCipher is not served): the
 * calls the app makes, as SQL on the table of the DaoConfig. Rows are read by column position
 * through the subclass, and loaded or stored entities are kept in the session's identity scope.
 */
public abstract class AbstractDao<T, K> {

    protected final SQLiteDatabase db;
    protected final DaoConfig config;
    private final IdentityScope<K, T> identityScope;
    private final String table;
    private final String selectAll;
    private final String pkColumn;
    private final String columns;
    private final String marks;

    @SuppressWarnings("unchecked")
    public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        this.config = config;
        db = config.db;
        identityScope = (IdentityScope<K, T>) config.getIdentityScope();
        table = "\"" + config.tablename + "\"";
        pkColumn = "\"" + config.pkProperty.columnName + "\"";
        StringBuilder names = new StringBuilder();
        StringBuilder questionMarks = new StringBuilder();
        for (Property property : config.properties) {
            names.append(names.length() == 0 ? "" : ",").append('"').append(property.columnName).append('"');
            questionMarks.append(questionMarks.length() == 0 ? "?" : ",?");
        }
        columns = names.toString();
        marks = questionMarks.toString();
        selectAll = "SELECT T." + columns.replace(",", ",T.") + " FROM " + table + " T ";
    }

    protected abstract T readEntity(Cursor cursor, int offset);

    protected abstract K readKey(Cursor cursor, int offset);

    protected abstract void readEntity(Cursor cursor, T entity, int offset);

    protected abstract void bindValues(SQLiteStatement stmt, T entity);

    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    protected abstract K getKey(T entity);

    protected abstract boolean isEntityUpdateable();

    protected void attachEntity(T entity) {
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public String getTablename() {
        return config.tablename;
    }

    public QueryBuilder<T> queryBuilder() {
        return new QueryBuilder<>(this);
    }

    /** Entities of the rows that the given WHERE, ORDER BY and LIMIT text selects. */
    public List<T> queryRaw(String where, String... selectionArgs) {
        Cursor cursor = db.rawQuery(selectAll + where, selectionArgs);
        try {
            List<T> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(loadCurrent(cursor));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    public T load(K key) {
        if (key == null) {
            return null;
        }
        T entity = identityScope == null ? null : identityScope.get(key);
        if (entity == null) {
            List<T> list = queryRaw("WHERE T." + pkColumn + "=?", key.toString());
            entity = list.isEmpty() ? null : list.get(0);
        }
        return entity;
    }

    public List<T> loadAll() {
        return queryRaw("");
    }

    public void refresh(T entity) {
        K key = getKey(entity);
        Cursor cursor = db.rawQuery(selectAll + "WHERE T." + pkColumn + "=?", new String[]{String.valueOf(key)});
        try {
            if (!cursor.moveToFirst()) {
                throw new DaoException("Entity does not exist in the database anymore: " + key);
            }
            readEntity(cursor, entity, 0);
            attach(key, entity);
        } finally {
            cursor.close();
        }
    }

    public long count() {
        return queryBuilder().count();
    }

    public long insert(T entity) {
        return insertInTx("INSERT INTO ", Collections.singletonList(entity), false);
    }

    public long insertOrReplace(T entity) {
        return insertInTx("INSERT OR REPLACE INTO ", Collections.singletonList(entity), false);
    }

    public void insertInTx(Iterable<T> entities) {
        insertInTx("INSERT INTO ", entities, true);
    }

    public void insertOrReplaceInTx(Iterable<T> entities) {
        insertInTx("INSERT OR REPLACE INTO ", entities, true);
    }

    public void update(T entity) {
        updateInTx(Collections.singletonList(entity), false);
    }

    public void updateInTx(Iterable<T> entities) {
        updateInTx(entities, true);
    }

    public void delete(T entity) {
        K key = getKey(entity);
        SQLiteStatement stmt = db.compileStatement("DELETE FROM " + table + " WHERE " + pkColumn + "=?");
        try {
            bindKey(stmt, 1, key);
            stmt.execute();
        } finally {
            stmt.close();
        }
        if (identityScope != null) {
            identityScope.remove(key);
        }
    }

    public void deleteAll() {
        db.execSQL("DELETE FROM " + table);
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    /** Returns the last row id. */
    private long insertInTx(String verb, Iterable<T> entities, boolean inTx) {
        long rowId = -1;
        SQLiteStatement stmt = db.compileStatement(verb + table + " (" + columns + ") VALUES (" + marks + ")");
        if (inTx) {
            db.beginTransaction();
        }
        try {
            for (T entity : entities) {
                bindValues(stmt, entity);
                rowId = stmt.executeInsert();
                if (isEntityUpdateable()) {
                    attach(updateKeyAfterInsert(entity, rowId), entity);
                }
            }
            if (inTx) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (inTx) {
                db.endTransaction();
            }
            stmt.close();
        }
        return rowId;
    }

    private void updateInTx(Iterable<T> entities, boolean inTx) {
        SQLiteStatement stmt = db.compileStatement("UPDATE " + table + " SET "
                + columns.replace(",", "=?,") + "=? WHERE " + pkColumn + "=?");
        if (inTx) {
            db.beginTransaction();
        }
        try {
            for (T entity : entities) {
                K key = getKey(entity);
                bindValues(stmt, entity);
                bindKey(stmt, config.properties.length + 1, key);
                stmt.execute();
                attach(key, entity);
            }
            if (inTx) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (inTx) {
                db.endTransaction();
            }
            stmt.close();
        }
    }

    private void bindKey(SQLiteStatement stmt, int index, K key) {
        if (key instanceof Number) {
            stmt.bindLong(index, ((Number) key).longValue());
        } else {
            stmt.bindString(index, String.valueOf(key));
        }
    }

    /** The scope's object for the row's key, or a new one read from the row. */
    private T loadCurrent(Cursor cursor) {
        K key = readKey(cursor, 0);
        T entity = identityScope == null || key == null ? null : identityScope.get(key);
        if (entity == null) {
            entity = readEntity(cursor, 0);
            attach(key, entity);
        }
        return entity;
    }

    private void attach(K key, T entity) {
        attachEntity(entity);
        if (identityScope != null && key != null) {
            identityScope.put(key, entity);
        }
    }
}
