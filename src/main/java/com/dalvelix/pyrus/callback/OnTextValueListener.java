/*
 * Delivers a single String value to the implementer through onValue.
 */
package com.dalvelix.pyrus.callback;

public interface OnTextValueListener {
	public void onValue(String textValue);
}
