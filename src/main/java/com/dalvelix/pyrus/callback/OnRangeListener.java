package com.dalvelix.pyrus.callback;

public interface OnRangeListener {
	/**
	 * start and end give the range; changeThumb tells whether a thumb moved.
	 */
	public void onRangeChanged(int start, int end, boolean changeThumb);
}
