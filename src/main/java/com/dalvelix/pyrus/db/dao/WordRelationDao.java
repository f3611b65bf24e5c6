/*
 * Maps pyrus_word_relation objects to rows of the PYRUS_WORD_RELATION table through greenDAO's
 * AbstractDao, using SQLCipher's database classes. Each row has its own ID key and links a word id
 * to a category id with a sort value and four integer tag columns. createTable and dropTable
 * manage the schema. AbstractDao calls bindValues for insert and update statements, readEntity and
 * readKey to rebuild objects from cursor rows, and updateKeyAfterInsert to store the new row id.
 * Column order is shared by the Properties ordinals, the CREATE statement, the bind indexes and
 * the cursor offsets, so all four must change together.
 */
package com.dalvelix.pyrus.db.dao;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.pyrus_word_relation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/** 
 * DAO for table "PYRUS_WORD_RELATION".
*/
public class WordRelationDao extends AbstractDao<pyrus_word_relation, Long> {

    /**
     * Must stay equal to the table name written directly into the SQL of createTable and
     * dropTable, which do not read this constant.
     */
    public static final String TABLENAME = "PYRUS_WORD_RELATION";

    /**
     * Properties of entity pyrus_word_relation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only id has the primary-key flag set; word_id and category_id are plain columns, so the
         * same pair may occur in more than one row.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property wordId = new Property(1, Long.class, "word_id", false, "WORD_ID");
        public final static Property categoryId = new Property(2, Long.class, "category_id", false, "CATEGORY_ID");
        /**
         * Ordinal 3 means sort is bound at index 4 and read from offset+3; every property follows
         * this ordinal-plus-one rule for binding.
         */
        public final static Property sort = new Property(3, Integer.class, "sort", false, "SORT");
        public final static Property tagStrong = new Property(4, Integer.class, "tag_strong", false, "TAG_STRONG");
        public final static Property tagStar = new Property(5, Integer.class, "tag_star", false, "TAG_STAR");
        public final static Property tagTriangle = new Property(6, Integer.class, "tag_triangle", false, "TAG_TRIANGLE");
        public final static Property tagExtend = new Property(7, Integer.class, "tag_extend", false, "TAG_EXTEND");
    };

    /**
     * Kept so attachEntity can give every entity it attaches the same session this DAO was built
     * with.
     */
    private PyrusDaoSession daoSession;


    public WordRelationDao(DaoConfig config, PyrusDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is an INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when an
        // insert leaves it unbound; without IF NOT EXISTS the statement fails if the table is
        // already there.
        db.execSQL("CREATE TABLE " + constraint + "\"PYRUS_WORD_RELATION\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORD_ID\" INTEGER," + // 1: wordId
                "\"CATEGORY_ID\" INTEGER," + // 2: categoryId
                "\"SORT\" INTEGER," + // 3: sort
                "\"TAG_STRONG\" INTEGER," + // 4: tagStrong
                "\"TAG_STAR\" INTEGER," + // 5: tagStar
                "\"TAG_TRIANGLE\" INTEGER," + // 6: tagTriangle
                "\"TAG_EXTEND\" INTEGER);"); // 7: tagExtend
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the DROP fails if the table is absent; with true it does nothing in
        // that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PYRUS_WORD_RELATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, pyrus_word_relation entity) {
        // Resets all eight parameters to NULL first, because the null checks below skip binding;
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
 
        Long categoryId = entity.getCategory_id();
        if (categoryId != null) {
            stmt.bindLong(3, categoryId);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            // Integer fields are widened to long for bindLong, so all eight columns are stored as
            // SQLite INTEGER values.
            stmt.bindLong(4, sort);
        }
 
        Integer tagStrong = entity.getTag_strong();
        if (tagStrong != null) {
            stmt.bindLong(5, tagStrong);
        }
 
        Integer tagStar = entity.getTag_star();
        if (tagStar != null) {
            stmt.bindLong(6, tagStar);
        }
 
        Integer tagTriangle = entity.getTag_triangle();
        if (tagTriangle != null) {
            stmt.bindLong(7, tagTriangle);
        }
 
        Integer tagExtend = entity.getTag_extend();
        if (tagExtend != null) {
            stmt.bindLong(8, tagExtend);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(pyrus_word_relation entity) {
        // Runs the base attach first and then passes this DAO's session into the entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column at the row's offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public pyrus_word_relation readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 2 the id comes from
        // column 2 and tag_extend from column 9. A NULL column gives a null field rather than 0.
        pyrus_word_relation entity = new pyrus_word_relation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // wordId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // categoryId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sort
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // tagStrong
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // tagStar
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // tagTriangle
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // tagExtend
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, pyrus_word_relation entity, int offset) {
        // Fills an existing object with the same offsets as the constructor call above, so the two
        // readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategory_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTag_strong(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTag_star(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTag_triangle(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTag_extend(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(pyrus_word_relation entity, long rowId) {
        // The row id SQLite returned becomes the entity's id, e.g. an entity inserted with id null
        // that lands in row 15 ends up with getId() equal to 15.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(pyrus_word_relation entity) {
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
