/*
 * Places a word in a category: word_id and category_id form the link, and sort gives its position.
 * Four Integer tag columns mark the word as strong, star, triangle or extend. All columns arrive
 * through the one constructor. __setDaoSession attaches the session and WordRelationDao, or clears
 * both when given null.
 */
package com.dalvelix.pyrus.bean.dao;

import com.dalvelix.pyrus.db.dao.WordRelationDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;

/**
 * Links a word to a unit or lesson category, with its place (sort) and tags.
 */
public class pyrus_word_relation {

    private Long id;
    private Long word_id;
    private Long category_id;
    private Integer sort;
    /**
     * The four tags are separate columns, so one relation can carry several tags, or none, and
     * each tag can also be null.
     */
    private Integer tag_strong;
    private Integer tag_star;
    private Integer tag_triangle;
    private Integer tag_extend;

    private transient PyrusDaoSession daoSession;
    private transient WordRelationDao myDao;

    /**
     * Parameters follow the field declaration order; a new column means changing this signature
     * and each caller.
     */
    public pyrus_word_relation(Long id, Long word_id, Long category_id, Integer sort, Integer tag_strong, Integer tag_star, Integer tag_triangle, Integer tag_extend) {
        this.id = id;
        this.word_id = word_id;
        this.category_id = category_id;
        this.sort = sort;
        this.tag_strong = tag_strong;
        this.tag_star = tag_star;
        this.tag_triangle = tag_triangle;
        this.tag_extend = tag_extend;
    }

    public void __setDaoSession(PyrusDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWordRelationDao() : null;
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

    public Long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getTag_strong() {
        return tag_strong;
    }

    public void setTag_strong(Integer tag_strong) {
        this.tag_strong = tag_strong;
    }

    public Integer getTag_star() {
        return tag_star;
    }

    public void setTag_star(Integer tag_star) {
        this.tag_star = tag_star;
    }

    public Integer getTag_triangle() {
        return tag_triangle;
    }

    public void setTag_triangle(Integer tag_triangle) {
        this.tag_triangle = tag_triangle;
    }

    public Integer getTag_extend() {
        return tag_extend;
    }

    public void setTag_extend(Integer tag_extend) {
        this.tag_extend = tag_extend;
    }
}
