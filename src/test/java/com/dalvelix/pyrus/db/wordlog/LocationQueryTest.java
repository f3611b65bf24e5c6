/*
 * Checks LocationQuery against the shipped region data behind the school picker, and checks that
 * schools saved through it can be searched. Results are compared as "id name" strings, so both
 * order and ids are checked.
 */
package com.dalvelix.pyrus.db.wordlog;

import static org.junit.Assert.assertEquals;

import com.dalvelix.pyrus.bean.dao.youqu_school;
import com.dalvelix.pyrus.bean.social.Location;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationQueryTest {

    private final LocationQuery query = LocationQuery.getInstance();

    @Rule
    public final FreshStart freshStart = new FreshStart();

    private static String names(List<Location> locations) {
        List<String> names = new ArrayList<>();
        for (Location location : locations) {
            names.add(location.getId() + " " + location.getName());
        }
        return names.toString();
    }

    @Test
    public void provincesCitiesAndDistrictsOfTheSchoolPicker() {
        assertEquals("[1 北京市, 2 上海市, 11 江苏省, 12 广东省]", names(query.getProvinces()));
        assertEquals("[10101 东城区, 10102 海淀区]", names(query.getRegionsByProvince(1)));
        assertEquals("[1101 南京市, 1102 苏州市]", names(query.getCities(11)));
        assertEquals("[110101 玄武区, 110102 鼓楼区]", names(query.getRegions(1101)));
        // City 1201 has one region whose name is null. names() prints it as "null" rather than
        // failing.
        assertEquals("[120100 null]", names(query.getRegions(1201)));
    }

    @Test
    public void savedSchoolsAreFoundByLevelDistrictAndName() {
        youqu_school school = new youqu_school();
        school.setId(7L);
        school.setSchool_name("玄武实验中学");
        school.setSchool_level(1);
        school.setRegion_id(110101L);
        // The school is saved into the database that the search below reads.
        query.saveSchools(Collections.singletonList(school));

        assertEquals(1, query.searchSchools(110101, 1, "实验").size());
        // The search matches district, level and part of the name. Changing only the level from 1
        // to 2 finds nothing.
        assertEquals(0, query.searchSchools(110101, 2, "实验").size());
    }
}
