/*
 * Maps app_cache entities to the APP_CACHE table through greenDAO on a SQLCipher database, with
 * word_id as the key and two nullable time columns. The static createTable and dropTable manage
 * the schema, and the overridden hooks move values between entity fields and statement bindings or
 * cursor columns in the fixed order word_id, time_listen, time_review. Every entity attached
 * through this DAO receives the session stored at construction.
 */
package com.dalvelix.pyrus.db.dao;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.app_cache;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "APP_CACHE".
*/
public class PyrusCacheDao extends AbstractDao<app_cache, Long> {

    public static final String TABLENAME = "APP_CACHE";

    /**
     * Properties of entity app_cache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is this column's position in CREATE TABLE and in the cursor, and it binds at
         * index 1; only this property has the primary-key flag set.
         */
        public final static Property wordId = new Property(0, Long.class, "word_id", true, "WORD_ID");
        public final static Property timeListen = new Property(1, Long.class, "time_listen", false, "TIME_LISTEN");
        public final static Property timeReview = new Property(2, Long.class, "time_review", false, "TIME_REVIEW");
    }

    /**
     * Kept so attachEntity can pass it to each entity.
     */
    private PyrusDaoSession session;


    public PyrusCacheDao(DaoConfig config, PyrusDaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call leaves an existing table in place instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // WORD_ID is declared INTEGER PRIMARY KEY, which in SQLite aliases the row id; this is
        // what lets updateKeyAfterInsert copy the row id into word_id.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_CACHE\" (" +
                "\"WORD_ID\" INTEGER PRIMARY KEY ," + // 0: word_id
                "\"TIME_LISTEN\" INTEGER," + // 1: time_listen
                "\"TIME_REVIEW\" INTEGER);"); // 2: time_review
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_CACHE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, app_cache entity) {
        // Bindings are cleared first so that a null field is written as NULL rather than keeping a
        // value bound by an earlier call on the same statement.
        stmt.clearBindings();

        Long word_id = entity.getWord_id();
        if (word_id != null) {
            // Bind indexes are 1-based, one above the ordinal, so time_listen (ordinal 1) binds at
            // 2 and time_review (ordinal 2) binds at 3.
            stmt.bindLong(1, word_id);
        }
 
        Long time_listen = entity.getTime_listen();
        if (time_listen != null) {
            stmt.bindLong(2, time_listen);
        }
 
        Long time_review = entity.getTime_review();
        if (time_review != null) {
            stmt.bindLong(3, time_review);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(app_cache entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(session);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL key comes back as null, not as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public app_cache readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the row. With offset 0, cursor columns 0,
        // 1 and 2 become word_id, time_listen and time_review, so the argument order must match
        // the column order.
        return new app_cache(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }    

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, app_cache entity, int offset) {
        entity.setWord_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime_listen(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTime_review(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }    

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(app_cache entity, long rowId) {
        // If word_id was null on insert, SQLite chooses the row id (for example 1 in an empty
        // table), and it is written back here so the entity carries its key.
        entity.setWord_id(rowId);
        return rowId;
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(app_cache entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getWord_id() : null;
    }
    
    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    
}
