/*
 * Sync triggers with integer codes; LOGOUT has 4 and no constant has 3.
 */
package com.dalvelix.pyrus.model;

public enum SyncTrigger {
	APP_START(0),
	APP_STOP(1),
	MANUAL(2),
	LOGOUT(4)
	;
	public int code;
	private SyncTrigger(int code) {
		this.code = code;
	}
}
