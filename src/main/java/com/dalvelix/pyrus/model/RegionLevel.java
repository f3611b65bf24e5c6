/*
 * Steps of a region and school picker, each with a prompt label, the layout view it uses and an
 * ordinal level from 0 to 4.
 */
package com.dalvelix.pyrus.model;

import com.dalvelix.pyrus.R;

public enum RegionLevel {
	EDU("选择学段", R.id.eduLayout, 0),
	PRO("选择省份", R.id.proLayout, 1),
	CITY("选择城市", R.id.cityLayout, 2),
	DIS("选择区", R.id.disLayout, 3),
	SCHOOL("选择学校", R.id.schoolLayout, 4)
	;
	public String label;
	public int layoutId;
	public int level;
	
	private RegionLevel(String label, int layoutId, int level) {
		this.label = label;
		this.layoutId = layoutId;
		this.level = level;
	}

    /**
     * Matches on level, not ordinal; an unknown level throws RuntimeException.
     */
    public static RegionLevel fromLevel(int level) {
        for (RegionLevel regionLevel : RegionLevel.values()) {
            if (regionLevel.level == level)
                return regionLevel;
        }
        throw new RuntimeException("no such type");
    }
}
