/*
 * Reads province, city and region lists from the youqu_location table with raw SQL, and stores or
 * searches schools through greenDAO's school DAO. Each list query selects distinct id/name pairs
 * ordered by id, and queryLocations maps each row into a Location.
 */
package com.dalvelix.pyrus.db.wordlog;

import android.database.Cursor;

import com.dalvelix.pyrus.bean.dao.youqu_school;
import com.dalvelix.pyrus.bean.social.Location;
import com.dalvelix.pyrus.db.dao.SchoolDao;
import com.dalvelix.pyrus.db.dbHelper.DaoManager;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;

import java.util.ArrayList;
import java.util.List;

public class LocationQuery {



    private static LocationQuery instance;

    public static LocationQuery getInstance() {
        if (instance == null) {
            instance = new LocationQuery();
        }
        return instance;
    }

    public List<Location> getProvinces() {
        String sql = "select distinct province_id,province_name from youqu_location order by province_id";
        return queryLocations(sql);
    }

    /**
     * Returns the distinct cities of one province.
     */
    public List<Location> getCities(int id) {
        String sql = "select distinct city_id,city_name from youqu_location where " +
                "province_id=" + id + " order by city_id";
        return queryLocations(sql);
    }

    public List<Location> getRegions(int id) {
        String sql = "select distinct region_id,region_name from youqu_location where" +
                " city_id=" + id + " order by region_id";
        return queryLocations(sql);
    }

    /**
     * Skips the city level and returns every region in the province.
     */
    public List<Location> getRegionsByProvince(int id) {
        String sql = "select distinct region_id,region_name from youqu_location where" +
                " province_id=" + id + " order by region_id";
        return queryLocations(sql);
    }

    /**
     * Each Location reads its fields from the cursor's current row, and the cursor is closed once
     * the last row has been read.
     */
    public List<Location> queryLocations(String sql) {
        List<Location> list = new ArrayList<>();
        Cursor cursor = DbInitializer.getInstance().getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(new Location(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Rows whose key already exists are replaced, and the whole list is written in one
     * transaction.
     */
    public void saveSchools(List<youqu_school> schools) {
        DaoManager.getInstance(
                DbInitializer.getInstance().getDatabase()).getSchoolDao().insertOrReplaceInTx(schools);
    }

    /**
     * Wrapping the keyword in % matches it anywhere in the school name. An empty keyword matches
     * every school with a non-null name at that level in the region.
     */
    public List<youqu_school> searchSchools(int regionId, int type, String keyword) {
        return DaoManager.getInstance(
                DbInitializer.getInstance().getDatabase()).getSchoolDao()
                .queryBuilder()
                .where(SchoolDao.Properties.schoolLevel.eq(type),
                        SchoolDao.Properties.regionId.eq(regionId),
                        SchoolDao.Properties.schoolName.like("%"+keyword+"%"))
                .list();
    }

}
