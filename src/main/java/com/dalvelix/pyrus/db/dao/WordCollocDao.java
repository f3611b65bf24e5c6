/*
 * Maps pyrus_word_colloc entities to the PYRUS_WORD_COLLOC table for greenDAO over a SQLCipher
 * database. Four places follow the same eight-column order: the Properties ordinals, the column
 * order in createTable, the bind indexes in bindValues (ordinal plus one) and the cursor positions
 * in readEntity (offset plus ordinal). Adding or moving a column means changing all four together.
 * Writes go through bindValues, reads go through readEntity, and an inserted row's generated key
 * comes back through updateKeyAfterInsert.
 */
package com.dalvelix.pyrus.db.dao;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/** 
 * DAO for table "PYRUS_WORD_COLLOC".
*/
public class WordCollocDao extends AbstractDao<pyrus_word_colloc, Long> {

    public static final String TABLENAME = "PYRUS_WORD_COLLOC";

    /**
     * Properties of entity pyrus_word_colloc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key. The last argument is the SQL column name used
         * by query builders.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property WordId = new Property(1, Long.class, "word_id", false, "WORD_ID");
        public final static Property CollocEng = new Property(2, String.class, "colloc_eng", false, "COLLOC_ENG");
        public final static Property CollocCn = new Property(3, String.class, "colloc_cn", false, "COLLOC_CN");
        public final static Property WordStr = new Property(4, String.class, "word_str", false, "WORD_STR");
        public final static Property RelativeWords = new Property(5, String.class, "relative_words", false, "RELATIVE_WORDS");
        public final static Property UkVoiceExists = new Property(6, Integer.class, "uk_voice_exists", false, "UK_VOICE_EXISTS");
        public final static Property UsVoiceExists = new Property(7, Integer.class, "us_voice_exists", false, "US_VOICE_EXISTS");
    }

    /**
     * Kept so that attachEntity can hand each entity the same session that built this DAO.
     */
    private PyrusDaoSession daoSession;

    public WordCollocDao(DaoConfig config, PyrusDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared INTEGER PRIMARY KEY, so in SQLite it is the row id, and inserting a null
        // id lets the database choose one. No other column has NOT NULL, so any field may be
        // stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PYRUS_WORD_COLLOC\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORD_ID\" INTEGER," + // 1: word_id
                "\"COLLOC_ENG\" TEXT," + // 2: colloc_eng
                "\"COLLOC_CN\" TEXT," + // 3: colloc_cn
                "\"WORD_STR\" TEXT," + // 4: word_str
                "\"RELATIVE_WORDS\" TEXT," + // 5: relative_words
                "\"UK_VOICE_EXISTS\" INTEGER," + // 6: uk_voice_exists
                "\"US_VOICE_EXISTS\" INTEGER);"); // 7: us_voice_exists
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PYRUS_WORD_COLLOC\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, pyrus_word_colloc entity) {
        // Clearing first matters because a cached statement keeps earlier bindings. Without it, a
        // field that is null now would keep the previous entity's value instead of binding as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so it goes in as NULL. On insert SQLite then assigns the key,
        // which updateKeyAfterInsert stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long word_id = entity.getWord_id();
        if (word_id != null) {
            stmt.bindLong(2, word_id);
        }
 
        String colloc_eng = entity.getColloc_eng();
        if (colloc_eng != null) {
            stmt.bindString(3, colloc_eng);
        }
 
        String colloc_cn = entity.getColloc_cn();
        if (colloc_cn != null) {
            stmt.bindString(4, colloc_cn);
        }
 
        String word_str = entity.getWord_str();
        if (word_str != null) {
            stmt.bindString(5, word_str);
        }
 
        String relative_words = entity.getRelative_words();
        if (relative_words != null) {
            stmt.bindString(6, relative_words);
        }
 
        // Integer values are widened to long for bindLong, and readEntity reads them back with
        // getInt.
        Integer uk_voice_exists = entity.getUk_voice_exists();
        if (uk_voice_exists != null) {
            stmt.bindLong(7, uk_voice_exists);
        }
 
        Integer us_voice_exists = entity.getUs_voice_exists();
        if (us_voice_exists != null) {
            stmt.bindLong(8, us_voice_exists);
        }
    }

    @Override
    protected void attachEntity(pyrus_word_colloc entity) {
        super.attachEntity(entity);
        // Ensures that an entity attached through this DAO, whether read or inserted, holds the
        // session it came from.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it sits at offset itself. A NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public pyrus_word_colloc readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so a cursor may also carry
        // columns of other tables. Example: with offset 3, colloc_eng is read from column 5. Each
        // NULL column becomes null rather than 0 or an empty string.
        pyrus_word_colloc entity = new pyrus_word_colloc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // word_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // colloc_eng
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // colloc_cn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // word_str
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // relative_words
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // uk_voice_exists
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // us_voice_exists
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, pyrus_word_colloc entity, int offset) {
        // Refills an existing entity in place, column by column, in the same order as the
        // constructor call above, and overwrites fields with null where columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setColloc_eng(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColloc_cn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWord_str(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRelative_words(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUk_voice_exists(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUs_voice_exists(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(pyrus_word_colloc entity, long rowId) {
        // rowId is the key SQLite assigned on insert. Storing it on the entity lets later updates
        // and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(pyrus_word_colloc entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update() on these entities.
        return true;
    }
    
}
