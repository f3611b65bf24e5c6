/*
 * Holds one row of study statistics as boxed fields and lets that row delete, update or reload
 * itself once it is tied to a session. __setDaoSession looks up the StudyStatisticsDao from the
 * given session and caches it in myDao. delete, update and refresh each check that cached DAO and
 * then hand this object to it. The attach call must therefore come before any of those three,
 * which throw DaoException while myDao is null.
 */
package com.dalvelix.pyrus.bean.dao;

import com.dalvelix.pyrus.db.dao.StudyStatisticsDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;

import de.greenrobot.dao.DaoException;

public class app_study_statistics {

    /**
     * Every column uses a wrapper type, so any of these may be null. Reading one into a primitive,
     * for example assigning getScore() to an int, throws NullPointerException when the field is
     * unset.
     */
    private Long date_id;
    private Long time_total_today;
    private Integer score;
    private Integer word_num_learned;
    private Integer word_num_too_easy;
    private Integer fm1;
    private Integer fm2;
    private Integer fm3;
    private Integer fm4;
    private Integer fm5;
    private Integer fm6;
    private Integer new_increase_num;

    /**
     * Both session fields are transient, so a copy made by Java serialization comes back with them
     * null. Such a copy must be attached again with __setDaoSession before delete, update or
     * refresh will work.
     */
    private transient PyrusDaoSession daoSession;

    /** Used for active entity operations. */
    private transient StudyStatisticsDao myDao;

    public app_study_statistics() {
    }

    /**
     * Sets only date_id; every other field stays null until a setter assigns it.
     */
    public app_study_statistics(Long date_id) {
        this.date_id = date_id;
    }

    /**
     * Arguments are stored as given, in the same order as the fields are declared, with no checks,
     * so nulls pass straight through. Several neighbouring parameters share the type Integer, so a
     * swapped argument still compiles.
     */
    public app_study_statistics(Long date_id, Long time_total_today, Integer score, Integer word_num_learned, Integer word_num_too_easy, Integer fm1, Integer fm2, Integer fm3, Integer fm4, Integer fm5, Integer fm6, Integer new_increase_num) {
        this.date_id = date_id;
        this.time_total_today = time_total_today;
        this.score = score;
        this.word_num_learned = word_num_learned;
        this.word_num_too_easy = word_num_too_easy;
        this.fm1 = fm1;
        this.fm2 = fm2;
        this.fm3 = fm3;
        this.fm4 = fm4;
        this.fm5 = fm5;
        this.fm6 = fm6;
        this.new_increase_num = new_increase_num;
    }

    /** Attaches this entity to a session; a null session detaches it. */
    public void __setDaoSession(PyrusDaoSession daoSession) {
        this.daoSession = daoSession;
        // Fetching the DAO once here means the three operations below need no session lookup.
        // Passing null clears myDao as well, so later calls throw DaoException.
        myDao = daoSession != null ? daoSession.getStudyStatisticsDao() : null;
    }

    public Long getDate_id() {
        return date_id;
    }

    public void setDate_id(Long date_id) {
        this.date_id = date_id;
    }

    public Long getTime_total_today() {
        return time_total_today;
    }

    public void setTime_total_today(Long time_total_today) {
        this.time_total_today = time_total_today;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getWord_num_learned() {
        return word_num_learned;
    }

    public void setWord_num_learned(Integer word_num_learned) {
        this.word_num_learned = word_num_learned;
    }

    public Integer getWord_num_too_easy() {
        return word_num_too_easy;
    }

    public void setWord_num_too_easy(Integer word_num_too_easy) {
        this.word_num_too_easy = word_num_too_easy;
    }

    public Integer getFm1() {
        return fm1;
    }

    public void setFm1(Integer fm1) {
        this.fm1 = fm1;
    }

    public Integer getFm2() {
        return fm2;
    }

    public void setFm2(Integer fm2) {
        this.fm2 = fm2;
    }

    public Integer getFm3() {
        return fm3;
    }

    public void setFm3(Integer fm3) {
        this.fm3 = fm3;
    }

    public Integer getFm4() {
        return fm4;
    }

    public void setFm4(Integer fm4) {
        this.fm4 = fm4;
    }

    public Integer getFm5() {
        return fm5;
    }

    public void setFm5(Integer fm5) {
        this.fm5 = fm5;
    }

    public Integer getFm6() {
        return fm6;
    }

    public void setFm6(Integer fm6) {
        this.fm6 = fm6;
    }

    public Integer getNew_increase_num() {
        return new_increase_num;
    }

    public void setNew_increase_num(Integer new_increase_num) {
        this.new_increase_num = new_increase_num;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO context. */
    public void delete() {
        // The explicit check turns a missing attach into a DaoException with a clear message,
        // rather than a NullPointerException on the next line.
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
