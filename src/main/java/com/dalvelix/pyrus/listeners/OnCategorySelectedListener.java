/*
 * Delivers a chosen pyrus_category object to the implementer through onCategorySelected.
 */
package com.dalvelix.pyrus.listeners;

import com.dalvelix.pyrus.bean.dao.pyrus_category;

public interface OnCategorySelectedListener {
	public void onCategorySelected(pyrus_category category);
}
