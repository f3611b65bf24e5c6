/*
 * Picks a rounded background and divider visibility for a list row from its position, so adjacent
 * rows form one rounded block; the two methods differ only in the drawables they use.
 */
package com.dalvelix.pyrus.util;

import android.view.View;

import com.dalvelix.pyrus.R;

/**
 * 应用统一的list item背景
 * 
 */
public class ItemBackgroundHelper {

	/**
	 * 按item在列表中的位置设置圆角背景，并控制分割线的显示
	 * 
	 * @param totalCount
	 *            item总数
	 * @param position
	 *            item位置
	 * @param itemContentLayout
	 *            设置背景的View
	 * @param divider
	 *            分割线
	 */
	public static void applyLightBackground(int totalCount, int position, View itemContentLayout, View divider) {
		// The single-row case is checked first, so with totalCount 1 position 0 gets the single
		// shape, not the top one. The divider shows under top and middle rows and hides under
		// bottom and single rows, since nothing follows them.
		if (totalCount == 1) { // single
			divider.setVisibility(View.GONE);
			itemContentLayout.setBackgroundResource(R.drawable.item_round_single);
		} else if (position == 0) { // top
			itemContentLayout.setBackgroundResource(R.drawable.item_round_top);
			divider.setVisibility(View.VISIBLE);
		} else if (position == totalCount - 1) {// bottom
			itemContentLayout.setBackgroundResource(R.drawable.item_round_bottom);
			divider.setVisibility(View.GONE);
		} else { // middle
			itemContentLayout.setBackgroundResource(R.drawable.item_round_middle);
			divider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same position rules as applyLightBackground, using the white drawables; the single-row shape
	 * is the stroked variant.
	 */
	public static void applyWhiteBackground(int totalCount, int position, View itemContentLayout, View divider) {
		if (totalCount == 1) { // single
			divider.setVisibility(View.GONE);
			itemContentLayout.setBackgroundResource(R.drawable.item_round_white_single_with_stroke);
		} else if (position == 0) { // top
			itemContentLayout.setBackgroundResource(R.drawable.item_round_white_top);
			divider.setVisibility(View.VISIBLE);
		} else if (position == totalCount - 1) { // bottom
			itemContentLayout.setBackgroundResource(R.drawable.item_round_white_bottom);
			divider.setVisibility(View.GONE);
		} else { // middle
			itemContentLayout.setBackgroundResource(R.drawable.item_round_white_middle);
			divider.setVisibility(View.VISIBLE);
		}
	}
}
