/*
 * Study modes with integer codes 0 to 2; StudyScheduler selects intervals by mode.
 */
package com.dalvelix.pyrus.model;

public enum StudyMode {
	NEW(0),
	REVIEW(1),
	SPELL(2)
	;
	public int code;

	private StudyMode(int code) {
		this.code = code;
	}
}
