/*
 * Stores a school as a table row with the same data as the server's School: name, student count,
 * level, and the province, city and region ids of its district. Unlike the other row classes it
 * also has a no-argument constructor, which leaves every field null for the setters to fill.
 * __setDaoSession attaches or clears the session and its SchoolDao together.
 */
package com.dalvelix.pyrus.bean.dao;

import com.dalvelix.pyrus.db.dao.SchoolDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;

/**
 * A school as the server lists it, kept for the school search.
 */
public class youqu_school {

    private Long id;
    private String school_name;
    private Integer student_count;
    private Integer school_level;
    /**
     * These location ids are Long here, while youqu_location stores them as Integer, so matching a
     * school to its district needs a conversion.
     */
    private Long province_id;
    private Long city_id;
    private Long region_id;

    private transient PyrusDaoSession daoSession;
    private transient SchoolDao myDao;

    public youqu_school() {
    }

    public youqu_school(Long id, String school_name, Integer student_count, Integer school_level, Long province_id, Long city_id, Long region_id) {
        this.id = id;
        this.school_name = school_name;
        this.student_count = student_count;
        this.school_level = school_level;
        this.province_id = province_id;
        this.city_id = city_id;
        this.region_id = region_id;
    }

    /**
     * Passing null detaches the entity: the session and the DAO both become null.
     */
    public void __setDaoSession(PyrusDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSchoolDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public Integer getStudent_count() {
        return student_count;
    }

    public void setStudent_count(Integer student_count) {
        this.student_count = student_count;
    }

    public Integer getSchool_level() {
        return school_level;
    }

    public void setSchool_level(Integer school_level) {
        this.school_level = school_level;
    }

    public Long getProvince_id() {
        return province_id;
    }

    public void setProvince_id(Long province_id) {
        this.province_id = province_id;
    }

    public Long getCity_id() {
        return city_id;
    }

    public void setCity_id(Long city_id) {
        this.city_id = city_id;
    }

    public Long getRegion_id() {
        return region_id;
    }

    public void setRegion_id(Long region_id) {
        this.region_id = region_id;
    }
}
