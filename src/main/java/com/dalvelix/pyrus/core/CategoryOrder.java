package com.dalvelix.pyrus.core;

import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.db.wordlog.CategoryQuery;

import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;

public class CategoryOrder {

	public enum CategoryLevel {
		BOOK(1), VOLUME(2), UNIT(3), LESSON(4);

		public int code;

		private CategoryLevel(int code) {
			this.code = code;
		}
	}

	/**
	 * Orders by book, then volume, then unit, then the category's own sort value, going deeper
	 * only when the ids at a level match.
	 */
	public static Comparator<pyrus_category> comparator() {
		return new Comparator<pyrus_category>() {

			@Override
			public int compare(pyrus_category lhs, pyrus_category rhs) {
				return compareByBook(lhs, rhs);
			}

		};
	}

	// 不同书比较
	private static int compareByBook(pyrus_category lhs, pyrus_category rhs) {
		Integer result = compareAtLevel(lhs, lhs.getBook_id(), rhs, rhs.getBook_id());
		return result != null ? result : compareByVolume(lhs, rhs);
	}

	// 同书比较
	private static int compareByVolume(pyrus_category lhs, pyrus_category rhs) {
		Integer result = compareAtLevel(lhs, lhs.getVolume_id(), rhs, rhs.getVolume_id());
		return result != null ? result : compareByUnit(lhs, rhs);
	}

	/**
	 * 同册比较
	 */
	private static int compareByUnit(pyrus_category lhs, pyrus_category rhs) {
		Integer result = compareAtLevel(lhs, lhs.getUnit_id(), rhs, rhs.getUnit_id());
		return result != null ? result : compareBySort(lhs, rhs);
	}

	/**
	 * Compares at one level of the path, given each side's parent id there. A category without
	 * one is that level's parent itself: its own id stands for it, and it comes before the
	 * categories in it. Different parents are ordered by their sort values, looked up by id on
	 * every comparison, and by id where those are equal, so that the categories of two parents
	 * never interleave. Null when both lie in the same parent, so the next level decides.
	 */
	private static Integer compareAtLevel(pyrus_category lhs, Long lhsLevelId, pyrus_category rhs, Long rhsLevelId) {
		Long lhsParentId = lhsLevelId != null ? lhsLevelId : lhs.getId();
		Long rhsParentId = rhsLevelId != null ? rhsLevelId : rhs.getId();
		if (!lhsParentId.equals(rhsParentId)) {
			pyrus_category lhsParent = lhsLevelId == null ? lhs : CategoryQuery.getInstance().getCategory(lhsParentId);
			pyrus_category rhsParent = rhsLevelId == null ? rhs : CategoryQuery.getInstance().getCategory(rhsParentId);
			int result = compareSort(lhsParent.getSort(), rhsParent.getSort());
			return result != 0 ? result : lhsParentId.compareTo(rhsParentId);
		} else if (lhsLevelId == null || rhsLevelId == null) {
			return lhsLevelId == null ? (rhsLevelId == null ? 0 : -1) : 1;
		}
		return null;
	}

	/**
	 * 同单元按排序值比较
	 */
	private static int compareBySort(pyrus_category lhs, pyrus_category rhs) {
		return compareSort(lhs.getSort(), rhs.getSort());
	}

	private static int compareSort(Integer lhsSort, Integer rhsSort) {
		// A null sort value orders after any non-null one; two nulls compare as equal.
		if (lhsSort != null && rhsSort != null) {
			return lhsSort.compareTo(rhsSort);
		} else if (lhsSort != null || rhsSort != null) {
			return lhsSort == null ? 1 : -1;
		} else {
			return 0;
		}
	}

	/**
	 * Builds a comma-wrapped id list. From empty, 5 gives ",5,", and then 7 gives ",5,7,". Ids of
	 * zero or less leave the string unchanged.
	 */
	public static String appendId(String unitIds, long id) {
		if (id > 0) {
			if (StringUtils.isEmpty(unitIds)) {
				unitIds = "," + id + ",";
			} else {
				unitIds += id + ",";
			}
		}
		return unitIds;
	}


}
