/*
 * Maps rows of PYRUS_WORD_TRANSLATION to pyrus_word_translation objects and back for greenDAO. The
 * static methods create or drop the table, and bindValues writes an object's five fields into an
 * insert or update statement. The readEntity and readKey methods rebuild values from a cursor. All
 * of them rely on one column order (id, word_id, content, type, group_id), which the Properties
 * ordinals also record. After an insert, the row id SQLite assigns is written back into the
 * object, and loaded objects get a link to the session.
 */
package com.dalvelix.pyrus.db.dao;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.pyrus_word_translation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/** 
 * DAO for table "PYRUS_WORD_TRANSLATION".
*/
public class WordTranslationDao extends AbstractDao<pyrus_word_translation, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; changing one without the
     * others leaves queries and statements pointing at different names.
     */
    public static final String TABLENAME = "PYRUS_WORD_TRANSLATION";

    /**
     * Properties of entity pyrus_word_translation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets used below, and ordinal plus one gives each bind
         * position in bindValues, so reordering a property breaks both.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property WordId = new Property(1, Long.class, "word_id", false, "WORD_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property GroupId = new Property(4, Integer.class, "group_id", false, "GROUP_ID");
    };

    private PyrusDaoSession daoSession;

    public WordTranslationDao(DaoConfig config, PyrusDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so a row inserted with a null id gets a
        // row number assigned automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"PYRUS_WORD_TRANSLATION\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORD_ID\" INTEGER," + // 1: word_id
                "\"CONTENT\" TEXT," + // 2: content
                "\"TYPE\" INTEGER," + // 3: type
                "\"GROUP_ID\" INTEGER);"); // 4: group_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PYRUS_WORD_TRANSLATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, pyrus_word_translation entity) {
        // The statement is reused between entities, and a null field skips its bind. Clearing
        // first makes that field come out as NULL: for example, an entity with null content, bound
        // after one with content set, leaves position 3 NULL instead of the old text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long word_id = entity.getWord_id();
        if (word_id != null) {
            stmt.bindLong(2, word_id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is widened to long here, and readEntity reads it back with getInt.
            stmt.bindLong(4, type);
        }
 
        Integer group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(5, group_id);
        }
    }

    @Override
    protected void attachEntity(pyrus_word_translation entity) {
        super.attachEntity(entity);
        // Gives each loaded or inserted object a reference to this session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; for example, offset 3 puts id
        // at column 3 and group_id at column 7. A NULL id gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public pyrus_word_translation readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns as null fields, since getLong and getInt would
        // otherwise yield a number.
        pyrus_word_translation entity = new pyrus_word_translation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // word_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // group_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, pyrus_word_translation entity, int offset) {
        // Overwrites every field of an existing object and sets absent columns to null, so none of
        // its old state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setGroup_id(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(pyrus_word_translation entity, long rowId) {
        // rowId is the id SQLite assigned; for example, inserting an object with a null id into a
        // table whose highest id is 41 typically sets its id to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(pyrus_word_translation entity) {
        // A null entity and one never inserted with a null id both give null here.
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
