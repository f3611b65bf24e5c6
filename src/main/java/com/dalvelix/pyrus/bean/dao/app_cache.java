/*
 * Holds one cache row keyed by word id, with two Long times: one for listening and one for review.
 * After loading, __setDaoSession attaches a session and picks the matching PyrusCacheDao from it.
 * Both references are transient, so Java serialization skips them.
 */
package com.dalvelix.pyrus.bean.dao;

import com.dalvelix.pyrus.db.dao.PyrusCacheDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;

/**
 * When a word of today was last listened to and last recalled.
 */
public class app_cache {

    private Long word_id;
    private Long time_listen;
    private Long time_review;

    private transient PyrusDaoSession daoSession;
    private transient PyrusCacheDao myDao;

    public app_cache(Long word_id, Long time_listen, Long time_review) {
        this.word_id = word_id;
        this.time_listen = time_listen;
        this.time_review = time_review;
    }

    /**
     * Passing null detaches the entity: the session and the DAO both become null.
     */
    public void __setDaoSession(PyrusDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPyrusCacheDao() : null;
    }

    public Long getWord_id() {
        return word_id;
    }

    public void setWord_id(Long word_id) {
        this.word_id = word_id;
    }

    public Long getTime_listen() {
        return time_listen;
    }

    public void setTime_listen(Long time_listen) {
        this.time_listen = time_listen;
    }

    public Long getTime_review() {
        return time_review;
    }

    public void setTime_review(Long time_review) {
        this.time_review = time_review;
    }
}
