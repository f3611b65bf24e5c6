/*
 * Holds one district row that also repeats the ids and names of its city and province. Because of
 * this, distinct provinces or cities can be read from this one table without a join. The
 * constructor takes every column in declaration order. __setDaoSession attaches the session with
 * its LocationDao, or clears both when given null.
 */
package com.dalvelix.pyrus.bean.dao;

import com.dalvelix.pyrus.db.dao.LocationDao;
import com.dalvelix.pyrus.db.dao.PyrusDaoSession;

/**
 * One district (region) with its city and province, for the school picker.
 */
public class youqu_location {

    /**
     * The row key is a Long, while the province, city and region ids are Integers; they are
     * separate values, and the key need not equal region_id.
     */
    private Long id;
    private Integer province_id;
    private String province_name;
    private Integer city_id;
    private String city_name;
    private Integer region_id;
    private String region_name;

    private transient PyrusDaoSession daoSession;
    private transient LocationDao myDao;

    public youqu_location(Long id, Integer province_id, String province_name, Integer city_id, String city_name, Integer region_id, String region_name) {
        this.id = id;
        this.province_id = province_id;
        this.province_name = province_name;
        this.city_id = city_id;
        this.city_name = city_name;
        this.region_id = region_id;
        this.region_name = region_name;
    }

    /**
     * Passing null detaches the entity: the session and the DAO both become null.
     */
    public void __setDaoSession(PyrusDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLocationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getProvince_id() {
        return province_id;
    }

    public void setProvince_id(Integer province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public Integer getCity_id() {
        return city_id;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public Integer getRegion_id() {
        return region_id;
    }

    public void setRegion_id(Integer region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
