/*
 * Read-only holder for one school from the server. Gson fills the private fields directly, so they
 * have no setters. Fields missing from the JSON keep their Java defaults: 0 for the numbers and
 * null for the name.
 */
package com.dalvelix.pyrus.bean.social;

/**
 * A school of the server's school list (Gson, field names as in the JSON).
 */
public class School {

    private long id;
    private String schoolName;
    private int studentCount;
    private int schoolLevel;
    private long provinceId;
    private long cityId;
    private long regionId;

    public long getId() {
        return id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public int getSchoolLevel() {
        return schoolLevel;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public long getRegionId() {
        return regionId;
    }
}
