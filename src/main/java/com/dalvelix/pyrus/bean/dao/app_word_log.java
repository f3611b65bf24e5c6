/*
 * Holds one word's record of test times, category ids, levels and paired *_t_count and *_f_count
 * counters as boxed fields. It also lets that record delete, update or reload itself through a
 * WordLogDao. __setDaoSession takes the DAO from the given session and caches it in myDao, and
 * delete, update and refresh each check that cache before passing this object to it. Those three
 * calls work only after a non-null session has been attached; otherwise they throw DaoException.
 */
package com.dalvelix.pyrus.bean.dao;

import com.dalvelix.pyrus.db.dao.WordLogDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;

import de.greenrobot.dao.DaoException;

public class app_word_log {

    /**
     * All fields are wrapper types with no defaults. A record built by the one-argument
     * constructor returns null from every getter except getWord_id, and unboxing any of those
     * nulls throws NullPointerException.
     */
    private Long word_id;
    private Integer fm_translation;
    private Integer fm_spell;
    /**
     * The four time fields are stored and returned unchanged. Nothing in this class checks any
     * relation between them, such as next_test_time coming after last_test_time.
     */
    private Long last_test_time;
    private Long next_test_time;
    private Long time_forget;
    private Long category_id;
    private Integer learn_type;
    private Integer fm_level;
    private Long sp_next_test_time;
    /**
     * history_category_id is a String while category_id is a Long. This class does no parsing or
     * formatting of either, so their content is whatever the caller set.
     */
    private String history_category_id;
    private Integer selected;
    /**
     * Nothing in this class increments these counters; they change only through the setters or the
     * full constructor. A caller that adds one must read the value, set the new one and then call
     * update to write it back.
     */
    private Integer know_t_count;
    private Integer know_f_count;
    private Integer choice_t_count;
    private Integer choice_f_count;
    private Integer spell_t_count;
    private Integer spell_f_count;

    /**
     * Both session fields are transient, so Java serialization drops them. A deserialized copy is
     * detached until __setDaoSession is called again.
     */
    private transient PyrusDaoSession daoSession;

    /** Used for active entity operations. */
    private transient WordLogDao myDao;

    public app_word_log() {
    }

    public app_word_log(Long word_id) {
        this.word_id = word_id;
    }

    /**
     * Many consecutive parameters share the type Integer or Long, so a swapped argument still
     * compiles and silently lands in the wrong field. Keep call sites in step with the field order
     * above.
     */
    public app_word_log(Long word_id, Integer fm_translation, Integer fm_spell, Long last_test_time, Long next_test_time, Long time_forget, Long category_id, Integer learn_type, Integer fm_level, Long sp_next_test_time, String history_category_id, Integer selected, Integer know_t_count, Integer know_f_count, Integer choice_t_count, Integer choice_f_count, Integer spell_t_count, Integer spell_f_count) {
        this.word_id = word_id;
        this.fm_translation = fm_translation;
        this.fm_spell = fm_spell;
        this.last_test_time = last_test_time;
        this.next_test_time = next_test_time;
        this.time_forget = time_forget;
        this.category_id = category_id;
        this.learn_type = learn_type;
        this.fm_level = fm_level;
        this.sp_next_test_time = sp_next_test_time;
        this.history_category_id = history_category_id;
        this.selected = selected;
        this.know_t_count = know_t_count;
        this.know_f_count = know_f_count;
        this.choice_t_count = choice_t_count;
        this.choice_f_count = choice_f_count;
        this.spell_t_count = spell_t_count;
        this.spell_f_count = spell_f_count;
    }

    /** Attaches this entity to a session; a null session detaches it. */
    public void __setDaoSession(PyrusDaoSession daoSession) {
        this.daoSession = daoSession;
        // Caching the DAO here lets the three operations below skip a session lookup. A null
        // session also clears myDao, which makes those operations throw.
        myDao = daoSession != null ? daoSession.getWordLogDao() : null;
    }

    public Long getWord_id() {
        return word_id;
    }

    public void setWord_id(Long word_id) {
        this.word_id = word_id;
    }

    public Integer getFm_translation() {
        return fm_translation;
    }

    public void setFm_translation(Integer fm_translation) {
        this.fm_translation = fm_translation;
    }

    public Integer getFm_spell() {
        return fm_spell;
    }

    public void setFm_spell(Integer fm_spell) {
        this.fm_spell = fm_spell;
    }

    public Long getLast_test_time() {
        return last_test_time;
    }

    public void setLast_test_time(Long last_test_time) {
        this.last_test_time = last_test_time;
    }

    public Long getNext_test_time() {
        return next_test_time;
    }

    public void setNext_test_time(Long next_test_time) {
        this.next_test_time = next_test_time;
    }

    public Long getTime_forget() {
        return time_forget;
    }

    public void setTime_forget(Long time_forget) {
        this.time_forget = time_forget;
    }

    public Long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public Integer getLearn_type() {
        return learn_type;
    }

    public void setLearn_type(Integer learn_type) {
        this.learn_type = learn_type;
    }

    public Integer getFm_level() {
        return fm_level;
    }

    public void setFm_level(Integer fm_level) {
        this.fm_level = fm_level;
    }

    public Long getSp_next_test_time() {
        return sp_next_test_time;
    }

    public void setSp_next_test_time(Long sp_next_test_time) {
        this.sp_next_test_time = sp_next_test_time;
    }

    public String getHistory_category_id() {
        return history_category_id;
    }

    public void setHistory_category_id(String history_category_id) {
        this.history_category_id = history_category_id;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public Integer getKnow_t_count() {
        return know_t_count;
    }

    public void setKnow_t_count(Integer know_t_count) {
        this.know_t_count = know_t_count;
    }

    public Integer getKnow_f_count() {
        return know_f_count;
    }

    public void setKnow_f_count(Integer know_f_count) {
        this.know_f_count = know_f_count;
    }

    public Integer getChoice_t_count() {
        return choice_t_count;
    }

    public void setChoice_t_count(Integer choice_t_count) {
        this.choice_t_count = choice_t_count;
    }

    public Integer getChoice_f_count() {
        return choice_f_count;
    }

    public void setChoice_f_count(Integer choice_f_count) {
        this.choice_f_count = choice_f_count;
    }

    public Integer getSpell_t_count() {
        return spell_t_count;
    }

    public void setSpell_t_count(Integer spell_t_count) {
        this.spell_t_count = spell_t_count;
    }

    public Integer getSpell_f_count() {
        return spell_f_count;
    }

    public void setSpell_f_count(Integer spell_f_count) {
        this.spell_f_count = spell_f_count;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO context. */
    public void delete() {
        // Fails with a DaoException naming the cause, instead of a NullPointerException inside the
        // DAO call.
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
