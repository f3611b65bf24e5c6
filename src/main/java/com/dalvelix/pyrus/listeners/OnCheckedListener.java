/*
 * Delivers one boolean state to the implementer through onChecked.
 */
package com.dalvelix.pyrus.listeners;

public interface OnCheckedListener {
	public void onChecked(boolean checkable);
}
