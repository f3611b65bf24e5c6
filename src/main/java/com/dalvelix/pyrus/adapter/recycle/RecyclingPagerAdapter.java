/*
 * Gives a ViewPager list-style view reuse: pages removed in destroyItem are stored in a
 * ViewRecycler under their position and type, and instantiateItem offers one back as convertView
 * to the subclass's getView. Subclasses override getViewTypeCount and getItemViewType for several
 * layouts; a type of -1 keeps that position out of reuse.
 */
package com.dalvelix.pyrus.adapter.recycle;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        // Runs during construction, so a subclass override of getViewTypeCount must not rely on
        // that subclass's own fields.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Resets the recycler before the pager asks for items again.
        recycler.moveActiveToScrap();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int type = getItemViewType(position);
        View view = getView(position, type != -1 ? recycler.getScrapView(position, type) : null, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        container.removeView(view);
        final int type = getItemViewType(position);
        if (type != -1) {
            recycler.addScrapView(view, position, type);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
