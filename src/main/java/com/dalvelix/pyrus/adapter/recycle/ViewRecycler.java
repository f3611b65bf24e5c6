/*
 * Keeps detached pager views in one SparseArray per view type, keyed by the position they last
 * showed, so RecyclingPagerAdapter can give a position its own view back first. setViewTypeCount
 * creates the arrays and must run before any other method; with one type every view goes to
 * defaultScrap and the type argument is ignored. moveActiveToScrap moves active views into scrap
 * and then trims every array.
 */
package com.dalvelix.pyrus.adapter.recycle;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
    /**
     * Indexed by view type; each array maps a position to its scrapped view.
     */
    private SparseArray<View>[] scrapByType;
    /**
     * Active views; moveActiveToScrap moves all of them into the scrap arrays.
     */
    private View[] activeViews = new View[0];

    private int viewTypeCount;

    /**
     * The same array as scrapByType[0], used directly when there is only one view type.
     */
    private SparseArray<View> defaultScrap;

    private int[] activeTypes = new int[0];

    /**
     *
     * @param viewTypeCount number of view types in the adapter.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        // New arrays replace the old ones, so calling this again drops every scrapped view.
        SparseArray<View>[] scrapByType = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapByType[i] = new SparseArray<>();
        }

        // 记录adapter的各个view类型
        this.viewTypeCount = viewTypeCount;
        defaultScrap = scrapByType[0];
        this.scrapByType = scrapByType;
    }

    /**
     * 判断对应的类型是否允许回收
     * @param viewType view类型
     * @return 是否允许回收
     */
    protected boolean isViewTypeRecyclable(int viewType) {
        // Negative types, such as the -1 RecyclingPagerAdapter uses, are not kept.
        return viewType >= 0;
    }

    View getScrapView(int position, int type) {
        if (viewTypeCount == 1) {
            return retrieveFromArray(defaultScrap, position);
        } else {
            return type < 0 || type >= scrapByType.length ?
                    null : retrieveFromArray(scrapByType[type], position);
        }
    }

    void addScrapView(View scrap, int childId, int viewType) {
        if (viewTypeCount == 1) {
            defaultScrap.put(childId, scrap);
        } else{
            // viewType must lie between 0 and viewTypeCount - 1 here, or the array access throws.
            scrapByType[viewType].put(childId, scrap);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    void moveActiveToScrap() {
        final View[] activeViews = this.activeViews;
        final int[] activeTypes = this.activeTypes;
        final int multipleTypes = viewTypeCount > 1 ? 1 : 0;
        SparseArray<View> scrapViews = defaultScrap;
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeTypes[i];
                activeViews[i] = null;
                activeTypes[i] = -1;
                if (isViewTypeRecyclable(whichScrap)) {

                    // With several types the target array follows each victim's type; with one
                    // type scrapViews stays defaultScrap.
                    if (multipleTypes == 1) {
                        scrapViews = scrapByType[whichScrap];
                    }
                    scrapViews.put(i, victim);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }
        trimScrap();
    }

    private void trimScrap() {
        // Each array keeps at most as many views as there are active-view slots, removing the
        // excess from the end. SparseArray keeps keys sorted, so the largest positions go first: 5
        // scrapped views and 2 slots remove the keys at slots 4, 3 and 2.
        final int activeCount = activeViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrapByType = this.scrapByType;
        for (int i = 0; i < typeCount; i++) {
            final SparseArray<View> scrap = scrapByType[i];
            final int scrapCount = scrap.size();
            final int excess = scrapCount - activeCount;
            int slot = scrapCount - 1;
            for (int j = 0; j < excess; j++) {
                scrap.remove(scrap.keyAt(slot));
                slot--; // keyAt传递参数在逆序递减
            }
        }
    }

    /**
     * Takes out the view scrapped for this position, or else the last scrapped view.
     */
    static View retrieveFromArray(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            // With no exact match, the view stored under the largest position is handed out and
            // removed.
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

}
