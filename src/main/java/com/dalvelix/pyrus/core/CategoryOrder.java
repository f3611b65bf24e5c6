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
		// If either side has no book id, the pair is ordered by the categories' own sort values
		// instead.
		if (lhs.getBook_id() != null && rhs.getBook_id() != null) {
			if (!lhs.getBook_id().equals(rhs.getBook_id())) {
				// Different books are ordered by their parent book categories' sort values, looked
				// up by id on every comparison.
				pyrus_category lhsBook = CategoryQuery.getInstance().getCategory(
						lhs.getBook_id());
				pyrus_category rhsBook = CategoryQuery.getInstance().getCategory(
						rhs.getBook_id());
				result = compareSort(lhsBook.getSort(), rhsBook.getSort());
			} else {
				result = compareByVolume(lhs, rhs);
			}
		} else {
			result = compareSort(lhs.getSort(), rhs.getSort());
		}
		return result;
	}

	// 同书比较
	private static int compareByVolume(pyrus_category lhs, pyrus_category rhs) {
		int result;
		if (lhs.getVolume_id() != null && rhs.getVolume_id() != null) {
			if (!lhs.getVolume_id().equals(rhs.getVolume_id())) {
				pyrus_category lhsVolume = CategoryQuery.getInstance()
						.getCategory(lhs.getVolume_id());
				pyrus_category rhsVolume = CategoryQuery.getInstance()
						.getCategory(rhs.getVolume_id());
				result = compareSort(lhsVolume.getSort(), rhsVolume.getSort());
			} else {
				result = compareByUnit(lhs, rhs);
			}
		} else {
			result = compareSort(lhs.getSort(), rhs.getSort());
		}
		return result;
	}

	/**
	 * 同册比较
	 */
	private static int compareByUnit(pyrus_category lhs, pyrus_category rhs) {
		int result;
		if (lhs.getUnit_id() != null && rhs.getUnit_id() != null) {
			if (!lhs.getUnit_id().equals(rhs.getUnit_id())) {
				pyrus_category lhsUnit = CategoryQuery.getInstance().getCategory(
						lhs.getUnit_id());
				pyrus_category rhsUnit = CategoryQuery.getInstance().getCategory(
						rhs.getUnit_id());
				result = compareSort(lhsUnit.getSort(), rhsUnit.getSort());
			} else {
				result = compareBySort(lhs, rhs);
			}
		} else {
			result = compareSort(lhs.getSort(), rhs.getSort());
		}
		return result;
	}

	/**
	 * 同单元按排序值比较
	 */
	private static int compareBySort(pyrus_category lhs, pyrus_category rhs) {
		return compareSort(lhs.getSort(), rhs.getSort());
	}

	private static int compareSort(Integer lhsSort, Integer rhsSort) {
		// If either sort value is null, the pair compares as equal.
		if (lhsSort != null && rhsSort != null) {
			return lhsSort.compareTo(rhsSort);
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
