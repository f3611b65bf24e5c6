/*
 * Holds one word row. It has the lemma, its type and a resolved form; UK and US phonetics, each
 * with its own resolved form; one Integer flag per accent for whether a voice recording exists;
 * and the mark string. The only constructor takes every column in declaration order, so adding a
 * column means changing that signature and each caller. __setDaoSession attaches a session
 * together with its WordDao, and passing null clears both. All fields are boxed, so an empty
 * column reads as null rather than as 0 or an empty string.
 */
package com.dalvelix.pyrus.bean.dao;

import com.dalvelix.pyrus.db.dao.WordDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;

/**
 * One word row. mark holds the stage digits that make the word a normal (non-special) one, see
 * OneWord.isSpecialWord.
 */
public class pyrus_word {

    private Long id;
    private String lemma;
    private Integer lemma_type;
    private String lemma_resolve;
    private String uk_phonetic;
    private String us_phonetic;
    private String uk_phonetic_resolve;
    private String us_phonetic_resolve;
    /**
     * The two voice flags are Integers like the other numeric columns, so null stays distinct from
     * any value that is set.
     */
    private Integer uk_voice_exists;
    private Integer us_voice_exists;
    private String mark;

    private transient PyrusDaoSession daoSession;
    private transient WordDao myDao;

    public pyrus_word(Long id, String lemma, Integer lemma_type, String lemma_resolve, String uk_phonetic, String us_phonetic, String uk_phonetic_resolve, String us_phonetic_resolve, Integer uk_voice_exists, Integer us_voice_exists, String mark) {
        this.id = id;
        this.lemma = lemma;
        this.lemma_type = lemma_type;
        this.lemma_resolve = lemma_resolve;
        this.uk_phonetic = uk_phonetic;
        this.us_phonetic = us_phonetic;
        this.uk_phonetic_resolve = uk_phonetic_resolve;
        this.us_phonetic_resolve = us_phonetic_resolve;
        this.uk_voice_exists = uk_voice_exists;
        this.us_voice_exists = us_voice_exists;
        this.mark = mark;
    }

    /**
     * Passing null detaches the entity: the session and the DAO both become null.
     */
    public void __setDaoSession(PyrusDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWordDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLemma() {
        return lemma;
    }

    public void setLemma(String lemma) {
        this.lemma = lemma;
    }

    public Integer getLemma_type() {
        return lemma_type;
    }

    public void setLemma_type(Integer lemma_type) {
        this.lemma_type = lemma_type;
    }

    public String getLemma_resolve() {
        return lemma_resolve;
    }

    public void setLemma_resolve(String lemma_resolve) {
        this.lemma_resolve = lemma_resolve;
    }

    public String getUk_phonetic() {
        return uk_phonetic;
    }

    public void setUk_phonetic(String uk_phonetic) {
        this.uk_phonetic = uk_phonetic;
    }

    public String getUs_phonetic() {
        return us_phonetic;
    }

    public void setUs_phonetic(String us_phonetic) {
        this.us_phonetic = us_phonetic;
    }

    public String getUk_phonetic_resolve() {
        return uk_phonetic_resolve;
    }

    public void setUk_phonetic_resolve(String uk_phonetic_resolve) {
        this.uk_phonetic_resolve = uk_phonetic_resolve;
    }

    public String getUs_phonetic_resolve() {
        return us_phonetic_resolve;
    }

    public void setUs_phonetic_resolve(String us_phonetic_resolve) {
        this.us_phonetic_resolve = us_phonetic_resolve;
    }

    public Integer getUk_voice_exists() {
        return uk_voice_exists;
    }

    public void setUk_voice_exists(Integer uk_voice_exists) {
        this.uk_voice_exists = uk_voice_exists;
    }

    public Integer getUs_voice_exists() {
        return us_voice_exists;
    }

    public void setUs_voice_exists(Integer us_voice_exists) {
        this.us_voice_exists = us_voice_exists;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
