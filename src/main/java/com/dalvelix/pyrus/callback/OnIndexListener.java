/*
 * Reports a new integer index to the implementer through onIndexChanged.
 */
package com.dalvelix.pyrus.callback;

public interface OnIndexListener {
	public void onIndexChanged(int index);
}
