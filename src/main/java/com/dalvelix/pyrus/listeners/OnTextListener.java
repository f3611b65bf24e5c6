package com.dalvelix.pyrus.listeners;

/**
 * Separates text edits in progress from a final submitted value.
 */
public interface OnTextListener {

	public void onTextChanged(String text);

	public void onTextSubmitted(String text);

}
