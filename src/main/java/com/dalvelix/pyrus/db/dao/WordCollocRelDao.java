/*
 * Maps pyrus_word_colloc_rel entities to the four-column PYRUS_WORD_COLLOC_REL table through
 * greenDAO on a SQLCipher database. Each entity links a translation id to a colloc id and carries
 * a sort value. The Properties ordinals, the createTable column order, the bind indexes (ordinal
 * plus one) and the readEntity positions (offset plus ordinal) must stay in step. Inserts write
 * values through bindValues and receive the generated id through updateKeyAfterInsert. Loads build
 * entities in readEntity and give them the session in attachEntity.
 */
package com.dalvelix.pyrus.db.dao;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc_rel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/** 
 * DAO for table "PYRUS_WORD_COLLOC_REL".
*/
public class WordCollocRelDao extends AbstractDao<pyrus_word_colloc_rel, Long> {

    public static final String TABLENAME = "PYRUS_WORD_COLLOC_REL";

    /**
     * Properties of entity pyrus_word_colloc_rel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property TranslationId = new Property(1, Long.class, "translation_id", false, "TRANSLATION_ID");
        public final static Property CollocId = new Property(2, Long.class, "colloc_id", false, "COLLOC_ID");
        /**
         * The table has no index or default order, so a query that wants rows in sort order must
         * request it on this column.
         */
        public final static Property Sort = new Property(3, Integer.class, "sort", false, "SORT");
    }

    private PyrusDaoSession daoSession;

    public WordCollocRelDao(DaoConfig config, PyrusDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is a key. translation_id and colloc_id are plain INTEGER columns with no
        // foreign-key constraint, so the database does not check that they point at existing rows.
        db.execSQL("CREATE TABLE " + constraint + "\"PYRUS_WORD_COLLOC_REL\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TRANSLATION_ID\" INTEGER," + // 1: translation_id
                "\"COLLOC_ID\" INTEGER," + // 2: colloc_id
                "\"SORT\" INTEGER);"); // 3: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PYRUS_WORD_COLLOC_REL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, pyrus_word_colloc_rel entity) {
        // Removes the bindings left by the last entity on a cached statement, so a null field here
        // binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds as NULL, and SQLite then assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long translation_id = entity.getTranslation_id();
        if (translation_id != null) {
            stmt.bindLong(2, translation_id);
        }
 
        Long colloc_id = entity.getColloc_id();
        if (colloc_id != null) {
            stmt.bindLong(3, colloc_id);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            // sort is widened from Integer to long for binding and read back with getInt.
            stmt.bindLong(4, sort);
        }
    }

    @Override
    protected void attachEntity(pyrus_word_colloc_rel entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public pyrus_word_colloc_rel readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the entity can come from a row that also holds
        // other columns. Example: with offset 0, colloc_id comes from column 2, and with offset 4
        // it comes from column 6.
        pyrus_word_colloc_rel entity = new pyrus_word_colloc_rel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // translation_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // colloc_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // sort
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, pyrus_word_colloc_rel entity, int offset) {
        // Overwrites every field of an existing entity, nulls included, in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTranslation_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setColloc_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(pyrus_word_colloc_rel entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity now matches its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(pyrus_word_colloc_rel entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
