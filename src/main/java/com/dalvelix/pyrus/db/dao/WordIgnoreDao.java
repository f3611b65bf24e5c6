/*
 * Maps pyrus_word_ignore objects to rows of the PYRUS_WORD_IGNORE table through greenDAO's
 * AbstractDao, using SQLCipher's database classes. The static createTable and dropTable manage the
 * schema. AbstractDao calls bindValues to fill insert and update statements, readEntity and
 * readKey to turn cursor rows into objects, and updateKeyAfterInsert to copy the new row id into
 * the entity. The column order ID, WORD_ID, LEVEL is shared by the Properties ordinals, the CREATE
 * statement, the 1-based bind indexes and the 0-based cursor offsets, so all four must change
 * together.
 */
package com.dalvelix.pyrus.db.dao;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.pyrus_word_ignore;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/** 
 * DAO for table "PYRUS_WORD_IGNORE".
*/
public class WordIgnoreDao extends AbstractDao<pyrus_word_ignore, Long> {

    /**
     * Must stay equal to the table name written directly into the SQL of createTable and
     * dropTable, which do not read this constant.
     */
    public static final String TABLENAME = "PYRUS_WORD_IGNORE";

    /**
     * Properties of entity pyrus_word_ignore.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the column's position within a row, e.g. level at ordinal 2 is read from
         * offset+2 and bound at index 3.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property wordId = new Property(1, Long.class, "word_id", false, "WORD_ID");
        public final static Property level = new Property(2, Integer.class, "level", false, "LEVEL");
    };

    /**
     * Kept so attachEntity can give every entity it attaches the same session this DAO was built
     * with.
     */
    private PyrusDaoSession daoSession;


    public WordIgnoreDao(DaoConfig config, PyrusDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is an INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when an
        // insert leaves it unbound; without IF NOT EXISTS the statement fails if the table is
        // already there.
        db.execSQL("CREATE TABLE " + constraint + "\"PYRUS_WORD_IGNORE\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORD_ID\" INTEGER," + // 1: wordId
                "\"LEVEL\" INTEGER);"); // 2: level
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PYRUS_WORD_IGNORE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, pyrus_word_ignore entity) {
        // Resets every parameter to NULL first, because the null checks below skip binding;
        // otherwise a null field could keep a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long wordId = entity.getWord_id();
        if (wordId != null) {
            stmt.bindLong(2, wordId);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(pyrus_word_ignore entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's offset, returning null when it is NULL, so no
        // entity has to be built to learn the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public pyrus_word_ignore readEntity(Cursor cursor, int offset) {
        pyrus_word_ignore entity = new pyrus_word_ignore(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // wordId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // level
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, pyrus_word_ignore entity, int offset) {
        // Refills an existing object from the same offsets the constructor call above uses, so
        // both readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(pyrus_word_ignore entity, long rowId) {
        // The row id SQLite returned becomes the entity's id, e.g. an entity inserted with id null
        // that lands in row 7 ends up with getId() equal to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(pyrus_word_ignore entity) {
        // Gives null both for a null entity and for an entity whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write into existing entity objects, which
        // updateKeyAfterInsert and the three-argument readEntity rely on.
        return true;
    }

}
