/*
 * Builds the SQLCipher schema for thirteen greenDAO DAOs and opens sessions over it. The static
 * helpers create or drop every table, and the open helper runs them when a database file is new or
 * its stored version is below SCHEMA_VERSION. The master registers each DAO class so each session
 * can copy its configuration. Typical use is to open a database through DevOpenHelper, wrap it in
 * PyrusDaoMaster, then call newSession to reach the DAOs.
 */
package com.dalvelix.pyrus.db.dao;

import android.content.Context;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class PyrusDaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this number in the database, so raising it sends existing databases
     * through onUpgrade, which in DevOpenHelper wipes all their data.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO runs its own CREATE TABLE. With ifNotExists true, tables already present are
        // left untouched, so calling this on a populated database only adds the missing tables.
        CategoryDao.createTable(db, ifNotExists);
        WordDao.createTable(db, ifNotExists);
        WordRelationDao.createTable(db, ifNotExists);
        WordTranslationDao.createTable(db, ifNotExists);
        WordCollocDao.createTable(db, ifNotExists);
        WordCollocRelDao.createTable(db, ifNotExists);
        WordIgnoreDao.createTable(db, ifNotExists);
        WordLogDao.createTable(db, ifNotExists);
        StudyStatisticsDao.createTable(db, ifNotExists);
        PyrusCacheDao.createTable(db, ifNotExists);
        SyncCacheDao.createTable(db, ifNotExists);
        LocationDao.createTable(db, ifNotExists);
        SchoolDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a table that is already gone makes execSQL throw, and the remaining
        // drops do not run.
        CategoryDao.dropTable(db, ifExists);
        WordDao.dropTable(db, ifExists);
        WordRelationDao.dropTable(db, ifExists);
        WordTranslationDao.dropTable(db, ifExists);
        WordCollocDao.dropTable(db, ifExists);
        WordCollocRelDao.dropTable(db, ifExists);
        WordIgnoreDao.dropTable(db, ifExists);
        WordLogDao.dropTable(db, ifExists);
        StudyStatisticsDao.dropTable(db, ifExists);
        PyrusCacheDao.dropTable(db, ifExists);
        SyncCacheDao.dropTable(db, ifExists);
        LocationDao.dropTable(db, ifExists);
        SchoolDao.dropTable(db, ifExists);
    }
    
    /**
     * On any version increase this helper drops all thirteen tables and rebuilds them empty
     * through onCreate, so every stored row is lost.
     */
    public static class DevOpenHelper extends DaoOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
 
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true lets the drop go through even when some tables never existed at the old
            // version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    /**
     * Fixes the database version at SCHEMA_VERSION and builds the whole schema for a fresh file;
     * subclasses must supply onUpgrade.
     */
    public static abstract class DaoOpenHelper extends SQLiteOpenHelper {
        public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
 
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing true keeps onCreate usable right after dropAllTables and on a file that
            // already has some of the tables.
            createAllTables(db, true);
        }
    }

    /**
     * Each registerDaoClass builds that DAO's DaoConfig into daoConfigMap. PyrusDaoSession looks
     * up all thirteen classes, so a DAO left out here makes session construction throw.
     */
    public PyrusDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(WordDao.class);
        registerDaoClass(WordRelationDao.class);
        registerDaoClass(WordTranslationDao.class);
        registerDaoClass(WordCollocDao.class);
        registerDaoClass(WordCollocRelDao.class);
        registerDaoClass(WordIgnoreDao.class);
        registerDaoClass(WordLogDao.class);
        registerDaoClass(StudyStatisticsDao.class);
        registerDaoClass(PyrusCacheDao.class);
        registerDaoClass(SyncCacheDao.class);
        registerDaoClass(LocationDao.class);
        registerDaoClass(SchoolDao.class);
    }
    
    @Override
    public PyrusDaoSession newSession() {
        // With session scope, loading the same key twice in one session returns the same cached
        // object.
        return new PyrusDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public PyrusDaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose how loaded objects are cached for this session.
        return new PyrusDaoSession(db, type, daoConfigMap);
    }
    
}
