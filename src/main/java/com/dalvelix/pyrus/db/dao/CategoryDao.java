/*
 * Maps pyrus_category objects to the PYRUS_CATEGORY table of a SQLCipher database through
 * greenDAO's AbstractDao. When writing, the base class calls bindValues to fill a compiled
 * statement. When reading, it calls readEntity or readKey to turn cursor rows back into objects.
 * Column position is the shared contract: the Properties ordinals, the CREATE TABLE order, the
 * 1-based bind indexes and the 0-based cursor offsets all describe the same nine columns, so a new
 * column must go in the same place in all four. After an insert the row id is written back into
 * the entity.
 */
package com.dalvelix.pyrus.db.dao;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.pyrus_category;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class CategoryDao extends AbstractDao<pyrus_category, Long> {

    public static final String TABLENAME = "PYRUS_CATEGORY";
    /**
     * Session handed to every entity this DAO attaches; kept here because attachDaoSession needs
     * it after construction.
     */
    private PyrusDaoSession daoSession;

    @Override
    protected void attachEntity(pyrus_category entity) {
        // Routed through attachDaoSession, so the base-class attach and the session hand-off
        // always happen together.
        attachDaoSession(entity);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, pyrus_category entity) {
        // The base class calls this with a compiled insert or update statement; the column values
        // come from bindEntity.
        bindEntity(stmt, entity);
    }

    @Override
    public Long getKey(pyrus_category entity) {
        // Key lookup for the base class; a null entity yields null rather than an exception.
        return getIdOf(entity);
    }

    @Override
    public pyrus_category readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row's columns, starting at offset.
        return readEntityAt(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, pyrus_category entity, int offset) {
        // Overwrites every field of an existing object from the row, so an object already in
        // memory can be reloaded in place.
        readEntityFields(cursor, entity, offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, the position of ID in the table.
        return readKeyAt(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(pyrus_category entity, long rowId) {
        // SQLite assigns a rowid to an INTEGER PRIMARY KEY column when ID was bound as NULL; this
        // copies that rowid into the entity.
        return updateKey(entity, rowId);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity pyrus_category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag; each ordinal must equal the cursor offset used
         * for that column in readEntityAt.
         */
        public final static Property id = new Property(0, Long.class, "id",
                true, "ID");
        public final static Property type = new Property(1, Integer.class,
                "type", false, "TYPE");
        public final static Property groupId = new Property(2, Long.class,
                "group_id", false, "GROUP_ID");
        public final static Property bookId = new Property(3, Long.class,
                "book_id", false, "BOOK_ID");
        public final static Property volumeId = new Property(4, Long.class,
                "volume_id", false, "VOLUME_ID");
        public final static Property unitId = new Property(5, Long.class,
                "unit_id", false, "UNIT_ID");
        public final static Property name = new Property(6, String.class,
                "name", false, "NAME");
        public final static Property sort = new Property(7, Integer.class,
                "sort", false, "SORT");
        public final static Property publish = new Property(8, Integer.class,
                "publish", false, "PUBLISH");
    }

    /**
     * super receives the session too; keeping our own reference lets attachDaoSession pass it on.
     */
    public CategoryDao(DaoConfig config, PyrusDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID as INTEGER PRIMARY KEY is an alias of SQLite's rowid, so an insert without an ID gets
        // one assigned; every other column allows NULL.
        db.execSQL("CREATE TABLE "
                + constraint
                + "\""
                + TABLENAME
                + "\" ("
                + "\"ID\" INTEGER PRIMARY KEY ,"
                + "\"TYPE\" INTEGER,"
                + "\"GROUP_ID\" INTEGER,"
                + "\"BOOK_ID\" INTEGER,"
                + "\"VOLUME_ID\" INTEGER,"
                + "\"UNIT_ID\" INTEGER,"
                + "\"NAME\" TEXT,"
                + "\"SORT\" INTEGER,"
                + "\"PUBLISH\" INTEGER);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\""
                + TABLENAME + "\"";
        db.execSQL(sql);
    }

    protected void bindEntity(SQLiteStatement stmt, pyrus_category entity) {
        // Compiled statements are reused across entities, so old bindings are cleared first; a
        // skipped null field then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite supplies the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer type = entity.getType();
        if (type != null) {
            // Integer values are widened to long, since bindLong is the statement's only integer
            // binder.
            stmt.bindLong(2, type);
        }

        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(3, group_id);
        }

        Long book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(4, book_id);
        }

        Long volume_id = entity.getVolume_id();
        if (volume_id != null) {
            stmt.bindLong(5, volume_id);
        }

        Long unit_id = entity.getUnit_id();
        if (unit_id != null) {
            stmt.bindLong(6, unit_id);
        }

        String name = entity.getName();
        if (name != null) {
            // Index 7 is NAME, the only text column; indexes 1 to 9 follow the CREATE TABLE order.
            stmt.bindString(7, name);
        }

        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(8, sort);
        }

        Integer publish = entity.getPublish();
        if (publish != null) {
            stmt.bindLong(9, publish);
        }
    }

    public Long readKeyAt(Cursor cursor, int offset) {
        // offset lets this row's columns start after other columns; for example, with offset 5 the
        // ID is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public pyrus_category readEntityAt(Cursor cursor, int offset) {
        // Each column is tested with isNull first, because getLong and getInt return primitives;
        // this way a NULL column stays null in the object.
        pyrus_category entity = new pyrus_category(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // group_id
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // book_id
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // volume_id
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // unit_id
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // sort
                !cursor.isNull(offset + 8) ? cursor.getInt(offset + 8) : null // publish
        );
        return entity;
    }

    /**
     * Same column mapping as readEntityAt, but writes into a caller-supplied object instead of
     * creating one.
     */
    public void readEntityFields(Cursor cursor, pyrus_category entity,
                                 int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1)); // type
        entity.setGroup_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2)); // group_id
        entity.setBook_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3)); // book_id
        entity.setVolume_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4)); // volume_id
        entity.setUnit_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5)); // unit_id
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)); // name
        entity.setSort(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7)); // sort
        // The test is reversed compared with the lines above, but the result is the same: NULL
        // maps to null.
        entity.setPublish(!cursor.isNull(offset + 8) ? cursor.getInt(offset + 8) : null); // publish
    }

    protected Long updateKey(pyrus_category entity, long rowId) {
        // Example: an entity with a null id is inserted and gets rowId 42; its id becomes 42, and
        // 42 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    public Long getIdOf(pyrus_category entity) {
        // null both for a null entity and for one whose id is still unset.
        return entity != null ? entity.getId() : null;
    }

    protected void attachDaoSession(pyrus_category entity) {
        // Runs the base-class attach first so its handling of the entity is kept, then stores the
        // session on the entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
