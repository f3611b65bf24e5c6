package com.dalvelix.pyrus.callback;

public interface HeaderStyleListener {
	/**
	 * The header's colour resource and height in dp (0 leaves each as it is), and whether the
	 * progress bar shows.
	 */
	public void onHeaderStyleChanged(int colorRes, int height, boolean showProgressBar);
}
