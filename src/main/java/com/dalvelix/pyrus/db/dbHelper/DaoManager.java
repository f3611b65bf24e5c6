/*
 * Keeps one DAO session over a SQLCipher database and hands out its DAOs. getInstance wraps the
 * first database it receives in a PyrusDaoMaster and opens a session. Each getter fetches its DAO
 * from that session on first use and caches it in a field. release clears the session and drops
 * the instance, so the next getInstance binds to whatever database it is then passed.
 */
package com.dalvelix.pyrus.db.dbHelper;

import com.dalvelix.pyrus.db.dao.CategoryDao;
import com.dalvelix.pyrus.db.dao.PyrusCacheDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoMaster;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;
import com.dalvelix.pyrus.db.dao.SchoolDao;
import com.dalvelix.pyrus.db.dao.StudyStatisticsDao;
import com.dalvelix.pyrus.db.dao.SyncCacheDao;
import com.dalvelix.pyrus.db.dao.WordCollocDao;
import com.dalvelix.pyrus.db.dao.WordCollocRelDao;
import com.dalvelix.pyrus.db.dao.WordDao;
import com.dalvelix.pyrus.db.dao.WordLogDao;
import com.dalvelix.pyrus.db.dao.WordRelationDao;
import com.dalvelix.pyrus.db.dao.WordTranslationDao;

import net.sqlcipher.database.SQLiteDatabase;

public class DaoManager {

    private static DaoManager instance;
    private PyrusDaoSession daoSession;
    private WordDao wordDao;
    private CategoryDao categoryDao;
    private PyrusCacheDao pyrusCacheDao;
    private StudyStatisticsDao studyStatisticsDao;
    private WordCollocDao wordCollocDao;
    private WordCollocRelDao wordCollocRelDao;
    private WordRelationDao wordRelationDao;
    private WordLogDao wordLogDao;
    private WordTranslationDao wordTranslationDao;
    private SyncCacheDao syncCacheDao;
    private SchoolDao schoolDao;

    /**
     * The db argument is used only when no instance exists. While one exists, the call returns it
     * unchanged even for a different database, so a reopened handle needs release() first.
     */
    public static synchronized DaoManager getInstance(SQLiteDatabase db) {
        if (instance == null) {
            instance = new DaoManager(db);
        }
        return instance;
    }

    /**
     * Private so that construction goes only through getInstance. The master is a local because
     * only the session it opens is kept.
     */
    private DaoManager(SQLiteDatabase db) {
        PyrusDaoMaster daoMaster = new PyrusDaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * Clears the session's cached entities and discards the singleton together with its cached DAO
     * fields. Getters on the next instance therefore fetch fresh DAOs from a new session instead
     * of returning ones tied to the old database.
     */
    public static void release() {
        instance.daoSession.clear();
        instance.daoSession = null;
        instance = null;
    }

    /**
     * Every getter below follows this pattern: the first call fetches the DAO from the current
     * session, and later calls return the cached field.
     */
    public WordDao getWordDao() {
        if (wordDao == null) {
            wordDao = daoSession.getWordDao();
        }
        return wordDao;
    }

    public CategoryDao getCategoryDao() {
        if (categoryDao == null) {
            categoryDao = daoSession.getCategoryDao();
        }
        return categoryDao;
    }

    public PyrusCacheDao getPyrusCacheDao() {
        if (pyrusCacheDao == null) {
            pyrusCacheDao = daoSession.getPyrusCacheDao();
        }
        return pyrusCacheDao;
    }

    public StudyStatisticsDao getStudyStatisticsDao() {
        if (studyStatisticsDao == null) {
            studyStatisticsDao = daoSession.getStudyStatisticsDao();
        }
        return studyStatisticsDao;
    }

    public WordCollocDao getWordCollocDao() {
        if (wordCollocDao == null) {
            wordCollocDao = daoSession.getWordCollocDao();
        }
        return wordCollocDao;
    }

    public WordCollocRelDao getWordCollocRelDao() {
        if (wordCollocRelDao == null) {
            wordCollocRelDao = daoSession.getWordCollocRelDao();
        }
        return wordCollocRelDao;
    }

    public WordRelationDao getWordRelationDao() {
        if (wordRelationDao == null) {
            wordRelationDao = daoSession.getWordRelationDao();
        }
        return wordRelationDao;
    }

    public WordLogDao getWordLogDao() {
        if (wordLogDao == null) {
            wordLogDao = daoSession.getWordLogDao();
        }
        return wordLogDao;
    }

    public WordTranslationDao getWordTranslationDao() {
        if (wordTranslationDao == null) {
            wordTranslationDao = daoSession.getWordTranslationDao();
        }
        return wordTranslationDao;
    }

    public SyncCacheDao getSyncCacheDao() {
        if (syncCacheDao == null) {
            syncCacheDao = daoSession.getSyncCacheDao();
        }
        return syncCacheDao;
    }

    public SchoolDao getSchoolDao() {
        if (schoolDao == null) {
            schoolDao = daoSession.getSchoolDao();
        }
        return schoolDao;
    }
}
