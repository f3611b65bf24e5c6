/*
 * Holds one pyrus_word_colloc row as boxed fields and lets it delete, update or reload itself
 * through a WordCollocDao. The row carries an id, a word_id, the colloc_eng and colloc_cn text,
 * word_str, relative_words and two voice flags. __setDaoSession caches the DAO from the session in
 * myDao. The three operations pass this object to it after checking that it was set, and throw
 * DaoException when it was not.
 */
package com.dalvelix.pyrus.bean.dao;

import com.dalvelix.pyrus.db.dao.WordCollocDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;

import de.greenrobot.dao.DaoException;

public class pyrus_word_colloc {

    /**
     * The one-argument constructor sets only id, so every other getter returns null until a setter
     * assigns a value.
     */
    private Long id;
    private Long word_id;
    private String colloc_eng;
    private String colloc_cn;
    private String word_str;
    private String relative_words;
    /**
     * The voice flags are Integer rather than boolean, so they can also be null. Code that reads
     * them must handle null before comparing or unboxing.
     */
    private Integer uk_voice_exists;
    private Integer us_voice_exists;

    /**
     * Being transient, the session fields are lost when the object is serialized. The copy must be
     * attached again before delete, update or refresh.
     */
    private transient PyrusDaoSession daoSession;

    /** Used for active entity operations. */
    private transient WordCollocDao myDao;

    public pyrus_word_colloc() {
    }

    public pyrus_word_colloc(Long id) {
        this.id = id;
    }

    /**
     * Fields are assigned in declaration order without checks. colloc_eng, colloc_cn, word_str and
     * relative_words are adjacent Strings, so swapped arguments compile unnoticed.
     */
    public pyrus_word_colloc(Long id, Long word_id, String colloc_eng, String colloc_cn, String word_str, String relative_words, Integer uk_voice_exists, Integer us_voice_exists) {
        this.id = id;
        this.word_id = word_id;
        this.colloc_eng = colloc_eng;
        this.colloc_cn = colloc_cn;
        this.word_str = word_str;
        this.relative_words = relative_words;
        this.uk_voice_exists = uk_voice_exists;
        this.us_voice_exists = us_voice_exists;
    }

    /** Attaches this entity to a session; a null session detaches it. */
    public void __setDaoSession(PyrusDaoSession daoSession) {
        this.daoSession = daoSession;
        // Caching the DAO here lets the three operations below skip a session lookup. A null
        // session clears myDao too, so those operations then throw.
        myDao = daoSession != null ? daoSession.getWordCollocDao() : null;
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

    public String getColloc_eng() {
        return colloc_eng;
    }

    public void setColloc_eng(String colloc_eng) {
        this.colloc_eng = colloc_eng;
    }

    public String getColloc_cn() {
        return colloc_cn;
    }

    public void setColloc_cn(String colloc_cn) {
        this.colloc_cn = colloc_cn;
    }

    public String getWord_str() {
        return word_str;
    }

    public void setWord_str(String word_str) {
        this.word_str = word_str;
    }

    public String getRelative_words() {
        return relative_words;
    }

    public void setRelative_words(String relative_words) {
        this.relative_words = relative_words;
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

    /** Deletes this entity through its DAO. Entity must be attached to a DAO context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to a DAO context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
