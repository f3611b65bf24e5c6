/*
 * Maps app_word_log objects to rows of the APP_WORD_LOG table through greenDAO's AbstractDao,
 * using SQLCipher's database classes. The table is keyed by WORD_ID rather than a separate id, so
 * there is at most one row per word id. Its eighteen columns are seventeen integer columns plus
 * one text column, HISTORY_CATEGORY_ID. createTable and dropTable manage the schema. AbstractDao
 * drives the rest: bindValues fills insert and update statements, readEntity and readKey rebuild
 * objects from cursor rows, and updateKeyAfterInsert writes the row id back into word_id. Column
 * order is shared by the Properties ordinals, the CREATE statement, the bind indexes and the
 * cursor offsets, so all four must change together.
 */
package com.dalvelix.pyrus.db.dao;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.app_word_log;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/** 
 * DAO for table "APP_WORD_LOG".
*/
public class WordLogDao extends AbstractDao<app_word_log, Long> {

    /**
     * Must stay equal to the table name written directly into the SQL of createTable and
     * dropTable, which do not read this constant.
     */
    public static final String TABLENAME = "APP_WORD_LOG";

    /**
     * Properties of entity app_word_log.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * wordId is the only property with the primary-key flag set, so it serves as the entity
         * key that readKey, getKey and updateKeyAfterInsert handle.
         */
        public final static Property wordId = new Property(0, Long.class, "word_id", true, "WORD_ID");
        public final static Property fmTranslation = new Property(1, Integer.class, "fm_translation", false, "FM_TRANSLATION");
        public final static Property fmSpell = new Property(2, Integer.class, "fm_spell", false, "FM_SPELL");
        /**
         * The time columns are declared Long and the tally columns Integer; the Java type here
         * decides whether readEntity uses getLong or getInt for that offset.
         */
        public final static Property lastTestTime = new Property(3, Long.class, "last_test_time", false, "LAST_TEST_TIME");
        public final static Property nextTestTime = new Property(4, Long.class, "next_test_time", false, "NEXT_TEST_TIME");
        public final static Property timeForget = new Property(5, Long.class, "time_forget", false, "TIME_FORGET");
        public final static Property categoryId = new Property(6, Long.class, "category_id", false, "CATEGORY_ID");
        public final static Property learnType = new Property(7, Integer.class, "learn_type", false, "LEARN_TYPE");
        public final static Property fmLevel = new Property(8, Integer.class, "fm_level", false, "FM_LEVEL");
        public final static Property spNextTestTime = new Property(9, Long.class, "sp_next_test_time", false, "SP_NEXT_TEST_TIME");
        /**
         * This is the one String property, so it is the one field bound with bindString and read
         * with getString; every other column goes through bindLong.
         */
        public final static Property historyCategoryId = new Property(10, String.class, "history_category_id", false, "HISTORY_CATEGORY_ID");
        public final static Property selected = new Property(11, Integer.class, "selected", false, "SELECTED");
        public final static Property knowTCount = new Property(12, Integer.class, "know_t_count", false, "KNOW_T_COUNT");
        public final static Property knowFCount = new Property(13, Integer.class, "know_f_count", false, "KNOW_F_COUNT");
        public final static Property choiceTCount = new Property(14, Integer.class, "choice_t_count", false, "CHOICE_T_COUNT");
        public final static Property choiceFCount = new Property(15, Integer.class, "choice_f_count", false, "CHOICE_F_COUNT");
        public final static Property spellTCount = new Property(16, Integer.class, "spell_t_count", false, "SPELL_T_COUNT");
        /**
         * The last ordinal, 17, is bound at index 18 and read from offset+17, so a row of this
         * entity takes eighteen cursor columns starting at offset.
         */
        public final static Property spellFCount = new Property(17, Integer.class, "spell_f_count", false, "SPELL_F_COUNT");
    };

    /**
     * Kept so attachEntity can give every entity it attaches the same session this DAO was built
     * with.
     */
    private PyrusDaoSession daoSession;


    public WordLogDao(DaoConfig config, PyrusDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // WORD_ID is an INTEGER PRIMARY KEY, so SQLite uses it as the row id: two rows cannot
        // share a word id, and an insert that leaves it unbound gets a new one from the database.
        // Without IF NOT EXISTS the statement fails if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_WORD_LOG\" (" +
                "\"WORD_ID\" INTEGER PRIMARY KEY ," + // 0: wordId
                "\"FM_TRANSLATION\" INTEGER," + // 1: fmTranslation
                "\"FM_SPELL\" INTEGER," + // 2: fmSpell
                "\"LAST_TEST_TIME\" INTEGER," + // 3: lastTestTime
                "\"NEXT_TEST_TIME\" INTEGER," + // 4: nextTestTime
                "\"TIME_FORGET\" INTEGER," + // 5: timeForget
                "\"CATEGORY_ID\" INTEGER," + // 6: categoryId
                "\"LEARN_TYPE\" INTEGER," + // 7: learnType
                "\"FM_LEVEL\" INTEGER," + // 8: fmLevel
                "\"SP_NEXT_TEST_TIME\" INTEGER," + // 9: spNextTestTime
                "\"HISTORY_CATEGORY_ID\" TEXT," + // 10: historyCategoryId
                "\"SELECTED\" INTEGER," + // 11: selected
                "\"KNOW_T_COUNT\" INTEGER," + // 12: knowTCount
                "\"KNOW_F_COUNT\" INTEGER," + // 13: knowFCount
                "\"CHOICE_T_COUNT\" INTEGER," + // 14: choiceTCount
                "\"CHOICE_F_COUNT\" INTEGER," + // 15: choiceFCount
                "\"SPELL_T_COUNT\" INTEGER," + // 16: spellTCount
                "\"SPELL_F_COUNT\" INTEGER);"); // 17: spellFCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the DROP fails if the table is absent; with true it does nothing in
        // that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_WORD_LOG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, app_word_log entity) {
        // Resets all eighteen parameters to NULL first, because each null check below skips
        // binding; otherwise a null field could keep a value bound for an earlier entity on the
        // same statement.
        stmt.clearBindings();

        // Bind index is ordinal plus one, because SQLite statement parameters start at 1 while
        // Properties ordinals and cursor offsets start at 0.
        Long wordId = entity.getWord_id();
        if (wordId != null) {
            stmt.bindLong(1, wordId);
        }
 
        Integer fmTranslation = entity.getFm_translation();
        if (fmTranslation != null) {
            // Integer fields are widened to long for bindLong, and SQLite stores them as INTEGER,
            // the same storage as the Long fields.
            stmt.bindLong(2, fmTranslation);
        }
 
        Integer fmSpell = entity.getFm_spell();
        if (fmSpell != null) {
            stmt.bindLong(3, fmSpell);
        }
 
        Long lastTestTime = entity.getLast_test_time();
        if (lastTestTime != null) {
            stmt.bindLong(4, lastTestTime);
        }
 
        Long nextTestTime = entity.getNext_test_time();
        if (nextTestTime != null) {
            stmt.bindLong(5, nextTestTime);
        }
 
        Long timeForget = entity.getTime_forget();
        if (timeForget != null) {
            stmt.bindLong(6, timeForget);
        }
 
        Long categoryId = entity.getCategory_id();
        if (categoryId != null) {
            stmt.bindLong(7, categoryId);
        }
 
        Integer learnType = entity.getLearn_type();
        if (learnType != null) {
            stmt.bindLong(8, learnType);
        }
 
        Integer fmLevel = entity.getFm_level();
        if (fmLevel != null) {
            stmt.bindLong(9, fmLevel);
        }
 
        Long spNextTestTime = entity.getSp_next_test_time();
        if (spNextTestTime != null) {
            stmt.bindLong(10, spNextTestTime);
        }
 
        String historyCategoryId = entity.getHistory_category_id();
        if (historyCategoryId != null) {
            // The only text column, and so the only bindString call; a null value leaves the NULL
            // set by clearBindings.
            stmt.bindString(11, historyCategoryId);
        }
 
        Integer selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(12, selected);
        }
 
        Integer knowTCount = entity.getKnow_t_count();
        if (knowTCount != null) {
            stmt.bindLong(13, knowTCount);
        }
 
        Integer knowFCount = entity.getKnow_f_count();
        if (knowFCount != null) {
            stmt.bindLong(14, knowFCount);
        }
 
        Integer choiceTCount = entity.getChoice_t_count();
        if (choiceTCount != null) {
            stmt.bindLong(15, choiceTCount);
        }
 
        Integer choiceFCount = entity.getChoice_f_count();
        if (choiceFCount != null) {
            stmt.bindLong(16, choiceFCount);
        }
 
        Integer spellTCount = entity.getSpell_t_count();
        if (spellTCount != null) {
            stmt.bindLong(17, spellTCount);
        }
 
        Integer spellFCount = entity.getSpell_f_count();
        if (spellFCount != null) {
            // Index 18 is the last parameter and matches SPELL_F_COUNT, the last column of the
            // CREATE statement.
            stmt.bindLong(18, spellFCount);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(app_word_log entity) {
        // Runs the base attach first and then passes this DAO's session into the entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only WORD_ID at the row's offset, returning null when it is NULL, so the key is
        // known without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public app_word_log readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the same code works when this
        // entity's columns start partway through a wider row; e.g. with offset 3, word_id comes
        // from column 3 and spell_f_count from column 20. A NULL column gives a null field rather
        // than 0.
        app_word_log entity = new app_word_log(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // wordId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // fmTranslation
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // fmSpell
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lastTestTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // nextTestTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timeForget
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // categoryId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // learnType
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // fmLevel
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // spNextTestTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // historyCategoryId
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // selected
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // knowTCount
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // knowFCount
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // choiceTCount
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // choiceFCount
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // spellTCount
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // spellFCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, app_word_log entity, int offset) {
        // Fills an existing object with the same offsets and null handling as the constructor call
        // above, so the two readers must change together.
        entity.setWord_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFm_translation(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFm_spell(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLast_test_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setNext_test_time(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTime_forget(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCategory_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLearn_type(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFm_level(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSp_next_test_time(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setHistory_category_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSelected(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setKnow_t_count(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setKnow_f_count(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setChoice_t_count(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setChoice_f_count(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSpell_t_count(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setSpell_f_count(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(app_word_log entity, long rowId) {
        // The row id SQLite returned is stored as word_id, since WORD_ID is the row-id column;
        // e.g. an entity inserted with word_id null that lands in row 42 ends up with getWord_id()
        // equal to 42.
        entity.setWord_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(app_word_log entity) {
        // Gives null both for a null entity and for an entity whose word_id was never set.
        if(entity != null) {
            return entity.getWord_id();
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
