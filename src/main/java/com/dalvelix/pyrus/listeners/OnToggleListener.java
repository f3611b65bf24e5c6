/*
 * Delivers one boolean state to the implementer through onToggle.
 */
package com.dalvelix.pyrus.listeners;

public interface OnToggleListener {

	public void onToggle(boolean toggle);

}
