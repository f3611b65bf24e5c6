/*
 * Maps youqu_school entities to the YOUQU_SCHOOL table through greenDAO on a SQLCipher database:
 * an id key, one text column and five integer columns. createTable and dropTable manage the
 * schema. bindValues, readKey and the two readEntity methods use the same seven-column order, so
 * the Property ordinals, the CREATE TABLE column list, the bind indexes and the cursor offsets all
 * have to stay aligned. Entities attached through this DAO get the session kept at construction.
 */
package com.dalvelix.pyrus.db.dao;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.youqu_school;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "YOUQU_SCHOOL".
*/
public class SchoolDao extends AbstractDao<youqu_school, Long> {

    public static final String TABLENAME = "YOUQU_SCHOOL";

    /**
     * Properties of entity youqu_school.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the column's position in CREATE TABLE and in the cursor.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property schoolName = new Property(1, String.class, "school_name", false, "SCHOOL_NAME");
        public final static Property studentCount = new Property(2, Integer.class, "student_count", false, "STUDENT_COUNT");
        public final static Property schoolLevel = new Property(3, Integer.class, "school_level", false, "SCHOOL_LEVEL");
        public final static Property provinceId = new Property(4, Long.class, "province_id", false, "PROVINCE_ID");
        public final static Property cityId = new Property(5, Long.class, "city_id", false, "CITY_ID");
        public final static Property regionId = new Property(6, Long.class, "region_id", false, "REGION_ID");
    }

    /**
     * Stored so attachEntity can give it to each school entity.
     */
    private PyrusDaoSession session;


    public SchoolDao(DaoConfig config, PyrusDaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when requested, so callers choose between failing and skipping
        // when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID as INTEGER PRIMARY KEY aliases the SQLite row id. SCHOOL_NAME is the only TEXT
        // column.
        db.execSQL("CREATE TABLE " + constraint + "\"YOUQU_SCHOOL\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SCHOOL_NAME\" TEXT," + // 1: school_name
                "\"STUDENT_COUNT\" INTEGER," + // 2: student_count
                "\"SCHOOL_LEVEL\" INTEGER," + // 3: school_level
                "\"PROVINCE_ID\" INTEGER," + // 4: province_id
                "\"CITY_ID\" INTEGER," + // 5: city_id
                "\"REGION_ID\" INTEGER);"); // 6: region_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YOUQU_SCHOOL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, youqu_school entity) {
        // Clearing first makes every null field go out as NULL; without it, values from a previous
        // call could remain bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String schoolName = entity.getSchool_name();
        if (schoolName != null) {
            // The one string field is bound with bindString; every other field uses bindLong.
            stmt.bindString(2, schoolName);
        }
 
        Integer studentCount = entity.getStudent_count();
        if (studentCount != null) {
            // The Integer is unboxed and widened to long. A student count of 30 is stored as the
            // integer 30 at index 3, one above ordinal 2.
            stmt.bindLong(3, studentCount);
        }
        
        Integer schoolLevel = entity.getSchool_level();
        if (schoolLevel != null) {
        	stmt.bindLong(4, schoolLevel);
        }
 
        Long provinceId = entity.getProvince_id();
        if (provinceId!= null) {
            stmt.bindLong(5, provinceId);
        }
 
        Long cityId = entity.getCity_id();
        if (cityId != null) {
            stmt.bindLong(6, cityId);
        }
 
        Long regionId = entity.getRegion_id();
        if (regionId != null) {
            stmt.bindLong(7, regionId);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(youqu_school entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(session);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public youqu_school readEntity(Cursor cursor, int offset) {
        // Arguments run in column order. getString is used for the text column, getInt for the two
        // Integer fields and getLong for the Long ones; each is guarded by isNull so that NULL
        // becomes null.
        return new youqu_school(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }    

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, youqu_school entity, int offset) {
        // Overwrites every field of an existing instance, id included, so a NULL column resets
        // that field to null instead of leaving the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSchool_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStudent_count(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSchool_level(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setProvince_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCity_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setRegion_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }    

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(youqu_school entity, long rowId) {
        // Copies the row id chosen on insert into id. For an entity inserted with a null id into
        // an empty table, that is 1.
        entity.setId(rowId);
        return rowId;
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(youqu_school entity) {
        // Returns null both for a null entity and for an entity without an id yet.
        return entity != null ? entity.getId() : null;
    }
    
    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update rows for existing entities.
        return true;
    }

    
}
