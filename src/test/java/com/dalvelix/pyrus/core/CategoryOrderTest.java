package com.dalvelix.pyrus.core;

import static org.junit.Assert.assertEquals;

import com.dalvelix.pyrus.bean.dao.pyrus_category;

import java.util.Comparator;

import org.junit.Test;

public class CategoryOrderTest {

    private static pyrus_category lesson(long id, int sort) {
        return new pyrus_category(id, CategoryOrder.CategoryLevel.LESSON.code, 1L, 5L, 11L, 111L, "Lesson " + id, sort, 1);
    }

    @Test
    public void lessonsOfOneUnitCompareBySortAndEqualSortsAreEqual() {
        Comparator<pyrus_category> order = CategoryOrder.comparator();
        assertEquals(-1, order.compare(lesson(1, 1), lesson(2, 2)));
        assertEquals(1, order.compare(lesson(2, 2), lesson(1, 1)));
        assertEquals(0, order.compare(lesson(1, 3), lesson(2, 3)));
    }
}
