/*
 * Joins a translation to a collocation by their ids, with sort giving the collocation's place
 * among that translation's collocations. A row is built with all four columns at once. The session
 * and its WordCollocRelDao are attached later and are cleared together when null is passed.
 */
package com.dalvelix.pyrus.bean.dao;

import com.dalvelix.pyrus.db.dao.WordCollocRelDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;

/**
 * Links a translation to one of its collocations, in sort order.
 */
public class pyrus_word_colloc_rel {

    private Long id;
    private Long translation_id;
    private Long colloc_id;
    /**
     * Boxed, so a row with no stored order reads as null, not 0.
     */
    private Integer sort;

    private transient PyrusDaoSession daoSession;
    private transient WordCollocRelDao myDao;

    public pyrus_word_colloc_rel(Long id, Long translation_id, Long colloc_id, Integer sort) {
        this.id = id;
        this.translation_id = translation_id;
        this.colloc_id = colloc_id;
        this.sort = sort;
    }

    public void __setDaoSession(PyrusDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWordCollocRelDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTranslation_id() {
        return translation_id;
    }

    public void setTranslation_id(Long translation_id) {
        this.translation_id = translation_id;
    }

    public Long getColloc_id() {
        return colloc_id;
    }

    public void setColloc_id(Long colloc_id) {
        this.colloc_id = colloc_id;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
