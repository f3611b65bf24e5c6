/*
 * Stores youqu_location rows in the YOUQU_LOCATION table through greenDAO's AbstractDao on
 * SQLCipher, holding province, city and region each as a numeric id plus a name. The base class
 * calls bindValues when writing and readEntity or readKey when reading; these delegate to
 * bindEntity, readEntityAt, readEntityFields and readKeyAt. The seven columns keep one order
 * everywhere: Properties ordinals 0 to 6, the CREATE TABLE list, bind indexes 1 to 7 and cursor
 * offsets offset+0 to offset+6. Inserted rows get their SQLite rowid copied back into the entity,
 * and attached entities receive the constructor's session.
 */
package com.dalvelix.pyrus.db.dao;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.youqu_location;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class LocationDao extends AbstractDao<youqu_location, Long> {

    public static final String TABLENAME = "YOUQU_LOCATION";
    /**
     * Kept so attachDaoSession can give each attached entity this session.
     */
    private PyrusDaoSession daoSession;

    @Override
    protected void attachEntity(youqu_location entity) {
        // Delegates so the base attach and the session hand-off stay together.
        attachDaoSession(entity);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, youqu_location entity) {
        // Base-class hook for insert and update statements; all values come from bindEntity.
        bindEntity(stmt, entity);
    }

    @Override
    public Long getKey(youqu_location entity) {
        // Null-safe key extraction through getIdOf.
        return getIdOf(entity);
    }

    @Override
    public youqu_location readEntity(Cursor cursor, int offset) {
        return readEntityAt(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, youqu_location entity, int offset) {
        // Fills an existing object rather than allocating one.
        readEntityFields(cursor, entity, offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, where ID sits.
        return readKeyAt(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(youqu_location entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity and returns it as the key.
        return updateKey(entity, rowId);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity youqu_location.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag; each ordinal equals that column's position within a
         * row.
         */
        public final static Property id = new Property(0, Long.class, "id",
                true, "ID");
        /**
         * These ids are Integer while the key is Long; they are read with getInt and written
         * through bindLong.
         */
        public final static Property provinceId = new Property(1, Integer.class,
                "province_id", false, "PROVINCE_ID");
        public final static Property provinceName = new Property(2,
                String.class, "province_name", false, "PROVINCE_NAME");
        public final static Property cityId = new Property(3, Integer.class,
                "city_id", false, "CITY_ID");
        public final static Property cityName = new Property(4, String.class,
                "city_name", false, "CITY_NAME");
        public final static Property regionId = new Property(5, Integer.class,
                "region_id", false, "REGION_ID");
        public final static Property regionName = new Property(6, String.class,
                "region_name", false, "REGION_NAME");
    }

    public LocationDao(DaoConfig config, PyrusDaoSession daoSession) {
        super(config, daoSession);
        // Kept alongside the base class's copy so it can be handed to entities in
        // attachDaoSession.
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run against a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The trailing comments give each column's Property ordinal; ID as INTEGER PRIMARY KEY
        // doubles as SQLite's rowid.
        db.execSQL("CREATE TABLE "
                + constraint
                + "\""
                + TABLENAME
                + "\" ("
                + "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROVINCE_ID\" INTEGER," + // 1: provinceId
                "\"PROVINCE_NAME\" TEXT," + // 2: provinceName
                "\"CITY_ID\" INTEGER," + // 3: cityId
                "\"CITY_NAME\" TEXT," + // 4: cityName
                "\"REGION_ID\" INTEGER," + // 5: regionId
                "\"REGION_NAME\" TEXT);"); // 6: regionName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\""
                + TABLENAME + "\"";
        db.execSQL(sql);
    }

    protected void bindEntity(SQLiteStatement stmt, youqu_location entity) {
        // Clears earlier bindings so null fields end up NULL, rather than carrying over the last
        // entity's values on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so the insert receives a generated rowid.
            stmt.bindLong(1, id);
        }

        Integer provinceId = entity.getProvince_id();
        if (provinceId != null) {
            stmt.bindLong(2, provinceId);
        }

        String provinceName = entity.getProvince_name();
        if (provinceName != null) {
            // Names are bound as text; a null name is left NULL.
            stmt.bindString(3, provinceName);
        }

        Integer cityId = entity.getCity_id();
        if (cityId != null) {
            stmt.bindLong(4, cityId);
        }

        String cityName = entity.getCity_name();
        if (cityName != null) {
            stmt.bindString(5, cityName);
        }

        Integer regionId = entity.getRegion_id();
        if (regionId != null) {
            stmt.bindLong(6, regionId);
        }

        String regionName = entity.getRegion_name();
        if (regionName != null) {
            stmt.bindString(7, regionName);
        }
    }

    public Long readKeyAt(Cursor cursor, int offset) {
        // Example: with offset 0 the key is column 0; with offset 3 it is column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public youqu_location readEntityAt(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns as null fields instead of reading them as numbers or
        // strings.
        youqu_location entity = new youqu_location(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // provinceId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // provinceName
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // cityId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cityName
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // regionId
                !cursor.isNull(offset + 6) ? cursor.getString(offset + 6) : null // regionName
        );
        return entity;
    }

    public void readEntityFields(Cursor cursor, youqu_location entity,
                                 int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        entity.setProvince_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1)); // provinceId
        entity.setProvince_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // provinceName
        entity.setCity_id(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3)); // cityId
        entity.setCity_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)); // cityName
        entity.setRegion_id(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5)); // regionId
        // The condition is reversed compared with the lines above, with the same outcome: NULL
        // becomes null.
        entity.setRegion_name(!cursor.isNull(offset + 6) ? cursor.getString(offset + 6) : null); // regionName
    }

    protected Long updateKey(youqu_location entity, long rowId) {
        // The rowid becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    public Long getIdOf(youqu_location entity) {
        // Returns null for a null entity or for one whose id is unset.
        return entity != null ? entity.getId() : null;
    }

    protected void attachDaoSession(youqu_location entity) {
        // Base attach runs before the session is handed over.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
