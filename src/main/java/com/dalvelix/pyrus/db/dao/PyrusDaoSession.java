/*
 * Holds one session's set of the thirteen DAOs. The constructor copies each DaoConfig from the
 * master's map and gives the copy its own identity scope. It then builds the DAO on that copy and
 * registers the DAO under its entity class. Because the configs are copies, sessions opened from
 * the same master do not share loaded objects. Callers reach the tables through the getters, or
 * through base-class calls that take an entity and find its DAO by class. clear empties every
 * cache, so later loads read the rows again.
 */
package com.dalvelix.pyrus.db.dao;

import com.dalvelix.pyrus.bean.dao.app_cache;
import com.dalvelix.pyrus.bean.dao.app_study_statistics;
import com.dalvelix.pyrus.bean.dao.app_sync_cache;
import com.dalvelix.pyrus.bean.dao.app_word_log;
import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.bean.dao.pyrus_word;
import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc;
import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc_rel;
import com.dalvelix.pyrus.bean.dao.pyrus_word_ignore;
import com.dalvelix.pyrus.bean.dao.pyrus_word_relation;
import com.dalvelix.pyrus.bean.dao.pyrus_word_translation;
import com.dalvelix.pyrus.bean.dao.youqu_location;
import com.dalvelix.pyrus.bean.dao.youqu_school;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class PyrusDaoSession extends AbstractDaoSession {

    /**
     * These are this session's copies of the configs. They are kept as fields because clear()
     * empties the identity scope held by each one.
     */
    private final DaoConfig categoryConfig;
    private final DaoConfig wordConfig;
    private final DaoConfig wordRelationConfig;
    private final DaoConfig wordTranslationConfig;
    private final DaoConfig wordCollocConfig;
    private final DaoConfig wordCollocRelConfig;
    private final DaoConfig wordIgnoreConfig;
    private final DaoConfig wordLogConfig;
    private final DaoConfig studyStatisticsConfig;
    private final DaoConfig pyrusCacheConfig;
    private final DaoConfig syncCacheConfig;
    private final DaoConfig locationConfig;
    private final DaoConfig schoolConfig;

    /**
     * One DAO per table, built once in the constructor and returned to every caller of this
     * session.
     */
    private final CategoryDao categoryDao;
    private final WordDao wordDao;
    private final WordRelationDao wordRelationDao;
    private final WordTranslationDao wordTranslationDao;
    private final WordCollocDao wordCollocDao;
    private final WordCollocRelDao wordCollocRelDao;
    private final WordIgnoreDao wordIgnoreDao;
    private final WordLogDao wordLogDao;
    private final StudyStatisticsDao studyStatisticsDao;
    private final PyrusCacheDao pyrusCacheDao;
    private final SyncCacheDao syncCacheDao;
    private final LocationDao locationDao;
    private final SchoolDao schoolDao;

    public PyrusDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
    daoConfigMap) {
        // Stores the database handle that all of this session's DAOs run their statements on.
        super(db);

        // Cloning first puts the identity scope set on the next line on this session's copy only,
        // so the master's config in the map stays unchanged for later sessions.
        categoryConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryConfig.initIdentityScope(type);

        wordConfig = daoConfigMap.get(WordDao.class).clone();
        wordConfig.initIdentityScope(type);

        wordRelationConfig = daoConfigMap.get(WordRelationDao.class).clone();
        wordRelationConfig.initIdentityScope(type);

        wordTranslationConfig = daoConfigMap.get(WordTranslationDao.class).clone();
        wordTranslationConfig.initIdentityScope(type);

        wordCollocConfig = daoConfigMap.get(WordCollocDao.class).clone();
        wordCollocConfig.initIdentityScope(type);

        wordCollocRelConfig = daoConfigMap.get(WordCollocRelDao.class).clone();
        wordCollocRelConfig.initIdentityScope(type);

        wordIgnoreConfig = daoConfigMap.get(WordIgnoreDao.class).clone();
        wordIgnoreConfig.initIdentityScope(type);

        wordLogConfig = daoConfigMap.get(WordLogDao.class).clone();
        wordLogConfig.initIdentityScope(type);

        studyStatisticsConfig = daoConfigMap.get(StudyStatisticsDao.class).clone();
        studyStatisticsConfig.initIdentityScope(type);

        pyrusCacheConfig = daoConfigMap.get(PyrusCacheDao.class).clone();
        pyrusCacheConfig.initIdentityScope(type);

        syncCacheConfig = daoConfigMap.get(SyncCacheDao.class).clone();
        syncCacheConfig.initIdentityScope(type);

        locationConfig = daoConfigMap.get(LocationDao.class).clone();
        locationConfig.initIdentityScope(type);

        schoolConfig = daoConfigMap.get(SchoolDao.class).clone();
        schoolConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, because each DAO takes its
        // config, scope included, when it is constructed.
        categoryDao = new CategoryDao(categoryConfig, this);
        wordDao = new WordDao(wordConfig, this);
        wordRelationDao = new WordRelationDao(wordRelationConfig, this);
        wordTranslationDao = new WordTranslationDao(wordTranslationConfig, this);
        wordCollocDao = new WordCollocDao(wordCollocConfig, this);
        wordCollocRelDao = new WordCollocRelDao(wordCollocRelConfig, this);
        wordIgnoreDao = new WordIgnoreDao(wordIgnoreConfig, this);
        wordLogDao = new WordLogDao(wordLogConfig, this);
        studyStatisticsDao = new StudyStatisticsDao(studyStatisticsConfig, this);
        pyrusCacheDao = new PyrusCacheDao(pyrusCacheConfig, this);
        syncCacheDao = new SyncCacheDao(syncCacheConfig, this);
        locationDao = new LocationDao(locationConfig, this);
        schoolDao = new SchoolDao(schoolConfig, this);

        // Maps each entity class to its DAO, so session calls taking only an entity find the right
        // DAO.
        registerDao(pyrus_category.class, categoryDao);
        registerDao(pyrus_word.class, wordDao);
        registerDao(pyrus_word_relation.class, wordRelationDao);
        registerDao(pyrus_word_translation.class, wordTranslationDao);
        registerDao(pyrus_word_colloc.class, wordCollocDao);
        registerDao(pyrus_word_colloc_rel.class, wordCollocRelDao);
        registerDao(pyrus_word_ignore.class, wordIgnoreDao);
        // Entity and DAO names follow no single pattern: app_word_log goes to WordLogDao and
        // app_cache goes to PyrusCacheDao. A new entity needs its own line here, or entity-only
        // session calls cannot find its DAO.
        registerDao(app_word_log.class, wordLogDao);
        registerDao(app_study_statistics.class, studyStatisticsDao);
        registerDao(app_cache.class, pyrusCacheDao);
        registerDao(app_sync_cache.class, syncCacheDao);
        registerDao(youqu_location.class, locationDao);
        registerDao(youqu_school.class, schoolDao);
    }

    /**
     * Empties the cached objects for all thirteen tables. Objects already handed to callers are
     * not changed, and a later load by the same key builds a new instance from the row.
     */
    public void clear() {
        categoryConfig.getIdentityScope().clear();
        wordConfig.getIdentityScope().clear();
        wordRelationConfig.getIdentityScope().clear();
        wordTranslationConfig.getIdentityScope().clear();
        wordCollocConfig.getIdentityScope().clear();
        wordCollocRelConfig.getIdentityScope().clear();
        wordIgnoreConfig.getIdentityScope().clear();
        wordLogConfig.getIdentityScope().clear();
        studyStatisticsConfig.getIdentityScope().clear();
        pyrusCacheConfig.getIdentityScope().clear();
        syncCacheConfig.getIdentityScope().clear();
        locationConfig.getIdentityScope().clear();
        schoolConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO instance on every call, and all of them share this
     * session's caches.
     */
    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public WordDao getWordDao() {
        return wordDao;
    }

    public WordRelationDao getWordRelationDao() {
        return wordRelationDao;
    }

    public WordTranslationDao getWordTranslationDao() {
        return wordTranslationDao;
    }

    public WordCollocDao getWordCollocDao() {
        return wordCollocDao;
    }

    public WordCollocRelDao getWordCollocRelDao() {
        return wordCollocRelDao;
    }

    public WordLogDao getWordLogDao() {
        return wordLogDao;
    }

    public StudyStatisticsDao getStudyStatisticsDao() {
        return studyStatisticsDao;
    }

    public PyrusCacheDao getPyrusCacheDao() {
        return pyrusCacheDao;
    }

    public SyncCacheDao getSyncCacheDao() {
        return syncCacheDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public SchoolDao getSchoolDao() {
        return schoolDao;
    }

    public WordIgnoreDao getWordIgnoreDao() {
        return wordIgnoreDao;
    }
}
