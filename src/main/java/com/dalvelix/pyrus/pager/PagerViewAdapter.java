/*
 * Serves a fixed list of pre-built views to a pager. instantiateItem adds the view at a position
 * and returns that view as the page key, so isViewFromObject is an identity check, and destroyItem
 * removes it again.
 */
package com.dalvelix.pyrus.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalvelix.pyrus.util.LogUtil;

import java.util.List;

public class PagerViewAdapter extends PagerAdapter {
	/**
	 * Holds the caller's list by reference, so count and pages follow later changes to it.
	 */
	private List<View> views = null;

	// 构造函数
	public PagerViewAdapter(List<View> mViews) {
		// Dereferences the list, so a null list throws NullPointerException here.
		LogUtil.logError("viewlist size = " + mViews.size());
		this.views = mViews;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}
}
