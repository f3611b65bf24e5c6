/*
 * Marks one word id as waiting for sync; the row holds no other column. __setDaoSession attaches a
 * session and its SyncCacheDao, and passing null clears both.
 */
package com.dalvelix.pyrus.bean.dao;

import com.dalvelix.pyrus.db.dao.SyncCacheDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;

/**
 * A word whose log waits to be synced.
 */
public class app_sync_cache {

    private Long word_id;

    private transient PyrusDaoSession daoSession;
    private transient SyncCacheDao myDao;

    public app_sync_cache(Long word_id) {
        this.word_id = word_id;
    }

    public void __setDaoSession(PyrusDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSyncCacheDao() : null;
    }

    public Long getWord_id() {
        return word_id;
    }

    public void setWord_id(Long word_id) {
        this.word_id = word_id;
    }
}
