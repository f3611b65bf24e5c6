/*
 * Maps one row of the category table. Beside its id, name, sort and publish columns, each row
 * carries its level in type, its stage in group_id, and the book, volume and unit ids it is tied
 * to. Every column is boxed, so any of them can be null. __setDaoSession binds the entity to a
 * session and its CategoryDao, or clears both when given null.
 */
package com.dalvelix.pyrus.bean.dao;

import com.dalvelix.pyrus.db.dao.CategoryDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;

/**
 * One textbook category row: a book (type 1), volume (2), unit (3) or lesson (4) of the school
 * stage group_id.
 */
public class pyrus_category {

    private Long id;
    private Integer type;
    private Long group_id;
    private Long book_id;
    private Long volume_id;
    private Long unit_id;
    private String name;
    private Integer sort;
    private Integer publish;

    private transient PyrusDaoSession daoSession;
    private transient CategoryDao myDao;

    /**
     * Sets only id and leaves every other column null, giving a key-only instance.
     */
    public pyrus_category(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order; adding a column means changing this signature
     * and each caller.
     */
    public pyrus_category(Long id, Integer type, Long group_id, Long book_id, Long volume_id, Long unit_id, String name, Integer sort, Integer publish) {
        this.id = id;
        this.type = type;
        this.group_id = group_id;
        this.book_id = book_id;
        this.volume_id = volume_id;
        this.unit_id = unit_id;
        this.name = name;
        this.sort = sort;
        this.publish = publish;
    }

    /**
     * Passing null detaches the entity: the session and the DAO both become null.
     */
    public void __setDaoSession(PyrusDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCategoryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public Long getBook_id() {
        return book_id;
    }

    public void setBook_id(Long book_id) {
        this.book_id = book_id;
    }

    public Long getVolume_id() {
        return volume_id;
    }

    public void setVolume_id(Long volume_id) {
        this.volume_id = volume_id;
    }

    public Long getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(Long unit_id) {
        this.unit_id = unit_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getPublish() {
        return publish;
    }

    public void setPublish(Integer publish) {
        this.publish = publish;
    }
}
