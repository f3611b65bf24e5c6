/*
 * Records that word_id is left out at one level. The row has an id of its own besides word_id, so
 * nothing here stops one word from having rows for several levels. __setDaoSession attaches or
 * clears the session and its WordIgnoreDao together.
 */
package com.dalvelix.pyrus.bean.dao;

import com.dalvelix.pyrus.db.dao.WordIgnoreDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;

/**
 * A word left out at a level.
 */
public class pyrus_word_ignore {

    private Long id;
    private Long word_id;
    private Integer level;

    private transient PyrusDaoSession daoSession;
    private transient WordIgnoreDao myDao;

    public pyrus_word_ignore(Long id, Long word_id, Integer level) {
        this.id = id;
        this.word_id = word_id;
        this.level = level;
    }

    public void __setDaoSession(PyrusDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWordIgnoreDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWord_id() {
        return word_id;
    }

    public void setWord_id(Long word_id) {
        this.word_id = word_id;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }
}
