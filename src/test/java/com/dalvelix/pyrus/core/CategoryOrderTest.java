/*
 * Tests CategoryOrder.comparator() on pyrus_category rows built by hand, with no database: lessons
 * compare by their sort value, and sorting a mixed list puts the unit before its lessons and a
 * lesson with a null sort last.
 */
package com.dalvelix.pyrus.core;

import static org.junit.Assert.assertEquals;

import com.dalvelix.pyrus.bean.dao.pyrus_category;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class CategoryOrderTest {

    private static pyrus_category lesson(long id, Integer sort) {
        // All other constructor arguments are the same for every lesson, so only id and sort can
        // differ, and sort alone decides the order.
        return new pyrus_category(id, CategoryOrder.CategoryLevel.LESSON.code, 1L, 5L, 11L, 111L, "Lesson " + id, sort, 1);
    }

    @Test
    public void lessonsOfOneUnitCompareBySortAndEqualSortsAreEqual() {
        Comparator<pyrus_category> order = CategoryOrder.comparator();
        // The comparator must return exactly -1, 0 or 1, not just any negative or positive number.
        assertEquals(-1, order.compare(lesson(1, 1), lesson(2, 2)));
        assertEquals(1, order.compare(lesson(2, 2), lesson(1, 1)));
        assertEquals(0, order.compare(lesson(1, 3), lesson(2, 3)));
    }

    @Test
    public void aUnitComesBeforeItsLessonsAndANullSortLast() {
        pyrus_category unit = new pyrus_category(111L, CategoryOrder.CategoryLevel.UNIT.code, 1L, 5L, 11L, null, "Unit 1", 2, 1);
        List<pyrus_category> categories = new ArrayList<pyrus_category>(Arrays.asList(lesson(2, 2), lesson(3, null), lesson(1, 1), unit));
        Collections.sort(categories, CategoryOrder.comparator());
        List<Long> ids = new ArrayList<Long>();
        for (pyrus_category category : categories) {
            ids.add(category.getId());
        }
        // Input order 2, 3 (null sort), 1, unit becomes unit 111, then lessons 1 and 2 by sort,
        // then lesson 3.
        assertEquals(Arrays.asList(111L, 1L, 2L, 3L), ids);
    }
}
