package com.dalvelix.pyrus.listeners;

/**
 * Paging callbacks: refresh, onNext2, previous, and jump to an index.
 */
public interface OnPageListener {

	public void onRefresh();
	public void onNext2();
	public void onPrevious();
	public void onPageSelected(int index);

}
