/*
 * Maps pyrus_word entities to the eleven-column PYRUS_WORD table through greenDAO on a SQLCipher
 * database. The columns hold a lemma with its type and resolve string, UK and US phonetics with
 * their resolve strings, two voice-exists flags and a mark. Each Property's ordinal is its
 * position in createTable, its bind index in bindValues is that ordinal plus one, and readEntity
 * reads it at offset plus ordinal, so these four places change together. Inserts bind values and
 * then copy the assigned row id back through updateKeyAfterInsert. Loads construct entities in
 * readEntity and attach this DAO's session.
 */
package com.dalvelix.pyrus.db.dao;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.pyrus_word;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/** 
 * DAO for the word table. TABLENAME stays upper case: DbUtil.tableExists looks for the exact name
 * pyrus_word, which only the shipped database has, so the empty database this DAO creates on a first
 * run counts as a new install.
*/
public class WordDao extends AbstractDao<pyrus_word, Long> {

    public static final String TABLENAME = "PYRUS_WORD";

    /**
     * Properties of entity pyrus_word.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only id has the primary-key flag set; the fourth argument is false for every other
         * column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property lemma = new Property(1, String.class, "lemma", false, "LEMMA");
        public final static Property lemmaType = new Property(2, Integer.class, "lemma_type", false, "LEMMA_TYPE");
        public final static Property lemmaResolve = new Property(3, String.class, "lemma_resolve", false, "LEMMA_RESOLVE");
        public final static Property ukPhonetic = new Property(4, String.class, "uk_phonetic", false, "UK_PHONETIC");
        public final static Property usPhonetic = new Property(5, String.class, "us_phonetic", false, "US_PHONETIC");
        public final static Property ukPhoneticResolve = new Property(6, String.class, "uk_phonetic_resolve", false, "UK_PHONETIC_RESOLVE");
        public final static Property usPhoneticResolve = new Property(7, String.class, "us_phonetic_resolve", false, "US_PHONETIC_RESOLVE");
        public final static Property ukVoiceExists = new Property(8, Integer.class, "uk_voice_exists", false, "UK_VOICE_EXISTS");
        public final static Property usVoiceExists = new Property(9, Integer.class, "us_voice_exists", false, "US_VOICE_EXISTS");
        public final static Property mark = new Property(10, String.class, "mark", false, "MARK");
    }

    /**
     * Held only to pass to each attached entity.
     */
    private PyrusDaoSession daoSession;

    public WordDao(DaoConfig config, PyrusDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists makes creation do nothing when PYRUS_WORD already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column apart from ID has a constraint, so a word may be saved with a null lemma or
        // null phonetics. The quoted name here is the table's exact stored name.
        db.execSQL("CREATE TABLE " + constraint + "\"PYRUS_WORD\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LEMMA\" TEXT," + // 1: lemma
                "\"LEMMA_TYPE\" INTEGER," + // 2: lemma_type
                "\"LEMMA_RESOLVE\" TEXT," + // 3: lemma_resolve
                "\"UK_PHONETIC\" TEXT," + // 4: uk_phonetic
                "\"US_PHONETIC\" TEXT," + // 5: us_phonetic
                "\"UK_PHONETIC_RESOLVE\" TEXT," + // 6: uk_phonetic_resolve
                "\"US_PHONETIC_RESOLVE\" TEXT," + // 7: us_phonetic_resolve
                "\"UK_VOICE_EXISTS\" INTEGER," + // 8: uk_voice_exists
                "\"US_VOICE_EXISTS\" INTEGER," + // 9: us_voice_exists
                "\"MARK\" TEXT);"); // 10: mark
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, this fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PYRUS_WORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, pyrus_word entity) {
        // Clears the previous entity's bindings first, so each null field below stays NULL instead
        // of keeping an old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving id unbound inserts NULL into the INTEGER PRIMARY KEY column, and SQLite picks
        // the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lemma = entity.getLemma();
        if (lemma != null) {
            stmt.bindString(2, lemma);
        }
 
        Integer lemma_type = entity.getLemma_type();
        if (lemma_type != null) {
            // Integer columns are widened to long for bindLong and read back with getInt in
            // readEntity.
            stmt.bindLong(3, lemma_type);
        }
 
        String lemma_resolve = entity.getLemma_resolve();
        if (lemma_resolve != null) {
            stmt.bindString(4, lemma_resolve);
        }
 
        String uk_phonetic = entity.getUk_phonetic();
        if (uk_phonetic != null) {
            stmt.bindString(5, uk_phonetic);
        }
 
        String us_phonetic = entity.getUs_phonetic();
        if (us_phonetic != null) {
            stmt.bindString(6, us_phonetic);
        }
 
        String uk_phonetic_resolve = entity.getUk_phonetic_resolve();
        if (uk_phonetic_resolve != null) {
            stmt.bindString(7, uk_phonetic_resolve);
        }
 
        String us_phonetic_resolve = entity.getUs_phonetic_resolve();
        if (us_phonetic_resolve != null) {
            stmt.bindString(8, us_phonetic_resolve);
        }
 
        Integer uk_voice_exists = entity.getUk_voice_exists();
        if (uk_voice_exists != null) {
            stmt.bindLong(9, uk_voice_exists);
        }
 
        Integer us_voice_exists = entity.getUs_voice_exists();
        if (us_voice_exists != null) {
            stmt.bindLong(10, us_voice_exists);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            // mark is parameter 11, the last of the eleven columns. A column added after it would
            // take index 12 here and offset + 11 in both readEntity methods.
            stmt.bindString(11, mark);
        }
    }

    @Override
    protected void attachEntity(pyrus_word entity) {
        super.attachEntity(entity);
        // The entity then carries the session it was loaded or inserted through.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public pyrus_word readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, so the same code reads a
        // plain query or one where other columns come first. Example: at offset 0, us_phonetic is
        // column 5 and mark is column 10; at offset 4 they are columns 9 and 14. NULL columns
        // become null, not 0 or an empty string.
        pyrus_word entity = new pyrus_word( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lemma
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // lemma_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lemma_resolve
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uk_phonetic
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // us_phonetic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uk_phonetic_resolve
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // us_phonetic_resolve
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // uk_voice_exists
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // us_voice_exists
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // mark
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, pyrus_word entity, int offset) {
        // Refills an existing entity in place, with the same column order and null handling as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLemma(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLemma_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLemma_resolve(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUk_phonetic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUs_phonetic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUk_phonetic_resolve(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUs_phonetic_resolve(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUk_voice_exists(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUs_voice_exists(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(pyrus_word entity, long rowId) {
        // Copies the assigned row id onto the entity, so a later update or delete of it targets
        // the row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(pyrus_word entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows updates of stored words through this DAO.
        return true;
    }
    
}
