/*
 * Holds one meaning of a word: the text in content, a type code, and group_id for the stage the
 * meaning belongs to. word_id ties several translations to the same word. The session and
 * WordTranslationDao are attached together through __setDaoSession and cleared together on null.
 */
package com.dalvelix.pyrus.bean.dao;

import com.dalvelix.pyrus.db.dao.WordTranslationDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;

/**
 * One meaning of a word. group_id 1 is the junior-high sense, 2 the senior-high one and -1 the general one.
 */
public class pyrus_word_translation {

    private Long id;
    private Long word_id;
    private String content;
    private Integer type;
    /**
     * This group_id is an Integer, while pyrus_category keeps its group_id as a Long, so comparing
     * the two needs a conversion.
     */
    private Integer group_id;

    private transient PyrusDaoSession daoSession;
    private transient WordTranslationDao myDao;

    public pyrus_word_translation(Long id, Long word_id, String content, Integer type, Integer group_id) {
        this.id = id;
        this.word_id = word_id;
        this.content = content;
        this.type = type;
        this.group_id = group_id;
    }

    public void __setDaoSession(PyrusDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWordTranslationDao() : null;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Integer group_id) {
        this.group_id = group_id;
    }
}
