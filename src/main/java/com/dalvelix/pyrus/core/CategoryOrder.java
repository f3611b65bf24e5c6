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
		int result;
		// A category without a book id is a book itself: its own id stands for the book, and it
		// comes before the categories in it.
		Long lhsBookId = lhs.getBook_id() != null ? lhs.getBook_id() : lhs.getId();
		Long rhsBookId = rhs.getBook_id() != null ? rhs.getBook_id() : rhs.getId();
		if (!lhsBookId.equals(rhsBookId)) {
			// Different books are ordered by their book categories' sort values, looked up by id
			// on every comparison.
			result = compareParents(lhs, lhsBookId, rhs, rhsBookId);
		} else if (lhs.getBook_id() == null || rhs.getBook_id() == null) {
			result = parentFirst(lhs.getBook_id(), rhs.getBook_id());
		} else {
			result = compareByVolume(lhs, rhs);
		}
		return result;
	}

	// 同书比较
	private static int compareByVolume(pyrus_category lhs, pyrus_category rhs) {
		int result;
		Long lhsVolumeId = lhs.getVolume_id() != null ? lhs.getVolume_id() : lhs.getId();
		Long rhsVolumeId = rhs.getVolume_id() != null ? rhs.getVolume_id() : rhs.getId();
		if (!lhsVolumeId.equals(rhsVolumeId)) {
			result = compareParents(lhs, lhsVolumeId, rhs, rhsVolumeId);
		} else if (lhs.getVolume_id() == null || rhs.getVolume_id() == null) {
			result = parentFirst(lhs.getVolume_id(), rhs.getVolume_id());
		} else {
			result = compareByUnit(lhs, rhs);
		}
		return result;
	}

	/**
	 * 同册比较
	 */
	private static int compareByUnit(pyrus_category lhs, pyrus_category rhs) {
		int result;
		Long lhsUnitId = lhs.getUnit_id() != null ? lhs.getUnit_id() : lhs.getId();
		Long rhsUnitId = rhs.getUnit_id() != null ? rhs.getUnit_id() : rhs.getId();
		if (!lhsUnitId.equals(rhsUnitId)) {
			result = compareParents(lhs, lhsUnitId, rhs, rhsUnitId);
		} else if (lhs.getUnit_id() == null || rhs.getUnit_id() == null) {
			result = parentFirst(lhs.getUnit_id(), rhs.getUnit_id());
		} else {
			result = compareBySort(lhs, rhs);
		}
		return result;
	}

	/**
	 * Orders two different parents by their sort values, and by id where those are equal, so that
	 * the categories of two parents never interleave.
	 */
	private static int compareParents(pyrus_category lhs, Long lhsParentId, pyrus_category rhs, Long rhsParentId) {
		pyrus_category lhsParent = lhsParentId.equals(lhs.getId()) ? lhs : CategoryQuery.getInstance().getCategory(lhsParentId);
		pyrus_category rhsParent = rhsParentId.equals(rhs.getId()) ? rhs : CategoryQuery.getInstance().getCategory(rhsParentId);
		int result = compareSort(lhsParent.getSort(), rhsParent.getSort());
		return result != 0 ? result : lhsParentId.compareTo(rhsParentId);
	}

	// The parent itself (no id at this level) comes before a category in it.
	private static int parentFirst(Long lhsParentId, Long rhsParentId) {
		return lhsParentId == null ? (rhsParentId == null ? 0 : -1) : 1;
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
