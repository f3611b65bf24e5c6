/*
 * Maps app_study_statistics entities to the APP_STUDY_STATISTICS table through greenDAO on a
 * SQLCipher database: a date_id key, a Long total time and ten Integer counters. createTable and
 * dropTable manage the schema. bindValues writes the twelve fields to bind indexes 1 to 12, and
 * both readEntity methods read cursor offsets 0 to 11 in the same order. Adding or moving a column
 * means changing Properties, CREATE TABLE, bindValues and both readEntity methods together.
 * Entities attached here receive the stored session.
 */
package com.dalvelix.pyrus.db.dao;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.app_study_statistics;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "APP_STUDY_STATISTICS".
*/
public class StudyStatisticsDao extends AbstractDao<app_study_statistics, Long> {

    public static final String TABLENAME = "APP_STUDY_STATISTICS";

    /**
     * Properties of entity app_study_statistics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key. It is stored as the table's row id, so date_id values must be unique
         * across rows.
         */
        public final static Property dateId = new Property(0, Long.class, "date_id", true, "DATE_ID");
        public final static Property timeTotalToday = new Property(1, Long.class, "time_total_today", false, "TIME_TOTAL_TODAY");
        public final static Property score = new Property(2, Integer.class, "score", false, "SCORE");
        public final static Property wordNumLearned = new Property(3, Integer.class, "word_num_learned", false, "WORD_NUM_LEARNED");
        public final static Property wordNumTooEasy = new Property(4, Integer.class, "word_num_too_easy", false, "WORD_NUM_TOO_EASY");
        /**
         * fm1 to fm6 take ordinals 5 to 10 and are stored exactly as the entity holds them.
         */
        public final static Property fm1 = new Property(5, Integer.class, "fm1", false, "FM1");
        public final static Property fm2 = new Property(6, Integer.class, "fm2", false, "FM2");
        public final static Property fm3 = new Property(7, Integer.class, "fm3", false, "FM3");
        public final static Property fm4 = new Property(8, Integer.class, "fm4", false, "FM4");
        public final static Property fm5 = new Property(9, Integer.class, "fm5", false, "FM5");
        public final static Property fm6 = new Property(10, Integer.class, "fm6", false, "FM6");
        /**
         * The last ordinal, 11, so the table has twelve columns.
         */
        public final static Property newIncreaseNum = new Property(11, Integer.class, "new_increase_num", false, "NEW_INCREASE_NUM");
    }

    /**
     * Passed to each entity in attachEntity.
     */
    private PyrusDaoSession session;


    public StudyStatisticsDao(DaoConfig config, PyrusDaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE_ID as INTEGER PRIMARY KEY aliases the SQLite row id, which is why
        // updateKeyAfterInsert can take the row id as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_STUDY_STATISTICS\" (" +
                "\"DATE_ID\" INTEGER PRIMARY KEY ," + // 0: date_id
                "\"TIME_TOTAL_TODAY\" INTEGER," + // 1: time_total_today
                "\"SCORE\" INTEGER," + // 2: score
                "\"WORD_NUM_LEARNED\" INTEGER," + // 3: word_num_learned
                "\"WORD_NUM_TOO_EASY\" INTEGER," + // 4: word_num_too_easy
                "\"FM1\" INTEGER," + // 5: fm1
                "\"FM2\" INTEGER," + // 6: fm2
                "\"FM3\" INTEGER," + // 7: fm3
                "\"FM4\" INTEGER," + // 8: fm4
                "\"FM5\" INTEGER," + // 9: fm5
                "\"FM6\" INTEGER," + // 10: fm6
                "\"NEW_INCREASE_NUM\" INTEGER);"); // 11: new_increase_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_STUDY_STATISTICS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, app_study_statistics entity) {
        // Clears earlier bindings so each null field below is written as NULL rather than a
        // leftover value.
        stmt.clearBindings();

        Long dateId = entity.getDate_id();
        if (dateId != null) {
            // Bind indexes start at 1, one above each ordinal, so dateId (ordinal 0) is index 1.
            stmt.bindLong(1, dateId);
        }
 
        Long time_total_today = entity.getTime_total_today();
        if (time_total_today != null) {
            // time_total_today is the only non-key Long field; the Integer fields after it are
            // widened to long by unboxing.
            stmt.bindLong(2, time_total_today);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(3, score);
        }
 
        Integer word_num_learned = entity.getWord_num_learned();
        if (word_num_learned != null) {
            stmt.bindLong(4, word_num_learned);
        }
 
        Integer word_num_too_easy = entity.getWord_num_too_easy();
        if (word_num_too_easy != null) {
            stmt.bindLong(5, word_num_too_easy);
        }
 
        Integer fm1 = entity.getFm1();
        if (fm1 != null) {
            // Example of the ordinal-plus-one rule: fm1 has ordinal 5 and binds at 6, and fm6
            // (ordinal 10) binds at 11.
            stmt.bindLong(6, fm1);
        }
 
        Integer fm2 = entity.getFm2();
        if (fm2 != null) {
            stmt.bindLong(7, fm2);
        }
 
        Integer fm3 = entity.getFm3();
        if (fm3 != null) {
            stmt.bindLong(8, fm3);
        }
 
        Integer fm4 = entity.getFm4();
        if (fm4 != null) {
            stmt.bindLong(9, fm4);
        }
 
        Integer fm5 = entity.getFm5();
        if (fm5 != null) {
            stmt.bindLong(10, fm5);
        }
 
        Integer fm6 = entity.getFm6();
        if (fm6 != null) {
            stmt.bindLong(11, fm6);
        }
 
        Integer new_increase_num = entity.getNew_increase_num();
        if (new_increase_num != null) {
            // Index 12 is the last placeholder, matching the twelfth column.
            stmt.bindLong(12, new_increase_num);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(app_study_statistics entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(session);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public app_study_statistics readEntity(Cursor cursor, int offset) {
        // Columns 0 and 1 are read with getLong and columns 2 to 11 with getInt, matching the Long
        // and Integer field types. With offset 0, column 10 is fm6 and column 11 is
        // new_increase_num. The argument order must match the column order.
        return new app_study_statistics(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
    }    

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, app_study_statistics entity, int offset) {
        // Sets all twelve fields on an existing instance in column order, replacing any value with
        // null where the column is NULL.
        entity.setDate_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime_total_today(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setScore(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setWord_num_learned(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setWord_num_too_easy(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFm1(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFm2(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFm3(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFm4(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFm5(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setFm6(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setNew_increase_num(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
    }    

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(app_study_statistics entity, long rowId) {
        // The entity's date_id is set to the row id from the insert. If date_id was null, SQLite
        // picked that id; otherwise it equals the given date_id.
        entity.setDate_id(rowId);
        return rowId;
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(app_study_statistics entity) {
        // A null entity yields null instead of an exception.
        return entity != null ? entity.getDate_id() : null;
    }
    
    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO update existing statistics rows.
        return true;
    }

    
}
