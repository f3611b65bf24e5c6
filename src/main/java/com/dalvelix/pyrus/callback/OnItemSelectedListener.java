/*
 * Reports a position together with its RegionLevel value through onSelect.
 */
package com.dalvelix.pyrus.callback;

import com.dalvelix.pyrus.model.RegionLevel;

public interface OnItemSelectedListener {
	
	public void onSelect(int index, RegionLevel regionLevel);

}
