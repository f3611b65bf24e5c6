/*
 * Maps app_sync_cache entities to the APP_SYNC_CACHE table through greenDAO on a SQLCipher
 * database. The table has only one column, word_id, which is also its primary key, so every hook
 * reads or writes that single value. Entities attached through this DAO get the session kept at
 * construction.
 */
package com.dalvelix.pyrus.db.dao;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.app_sync_cache;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "APP_SYNC_CACHE".
*/
public class SyncCacheDao extends AbstractDao<app_sync_cache, Long> {

    public static final String TABLENAME = "APP_SYNC_CACHE";

    /**
     * Properties of entity app_sync_cache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The single property is also the key, so a row holds nothing but its word_id.
         */
        public final static Property wordId = new Property(0, Long.class, "word_id", true, "WORD_ID");
    }

    /**
     * Handed to each entity in attachEntity.
     */
    private PyrusDaoSession session;


    public SyncCacheDao(DaoConfig config, PyrusDaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // WORD_ID is the only column and aliases the SQLite row id.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_SYNC_CACHE\" (" +
                "\"WORD_ID\" INTEGER PRIMARY KEY );"); // 0: word_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_SYNC_CACHE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, app_sync_cache entity) {
        // Cleared so that an entity with a null word_id binds nothing, and SQLite can then assign
        // the row id.
        stmt.clearBindings();

        Long wordId = entity.getWord_id();
        if (wordId != null) {
            stmt.bindLong(1, wordId);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(app_sync_cache entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(session);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public app_sync_cache readEntity(Cursor cursor, int offset) {
        // Builds the entity from the single column at offset; NULL becomes null.
        return new app_sync_cache(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }    

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, app_sync_cache entity, int offset) {
        entity.setWord_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }    

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(app_sync_cache entity, long rowId) {
        // Writes the assigned row id back as word_id. For a null-keyed insert into an empty table,
        // that is 1.
        entity.setWord_id(rowId);
        return rowId;
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(app_sync_cache entity) {
        // Returns null for a null entity.
        return entity != null ? entity.getWord_id() : null;
    }
    
    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update rows for existing entities.
        return true;
    }

    
}
