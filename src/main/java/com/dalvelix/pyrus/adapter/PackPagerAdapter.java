/*
 * Pages a ViewPager through groups of packs. Each page is a ListView backed by a PackListAdapter
 * over that page's list, and the download manager and packMap are shared across all pages.
 */
package com.dalvelix.pyrus.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvelix.pyrus.lib.packdoanload.manager.DownloadManager;
import com.dalvelix.pyrus.lib.packdoanload.model.PackInfo;
import com.dalvelix.pyrus.util.DensityUtils;

import java.util.List;
import java.util.Map;

public class PackPagerAdapter extends PagerAdapter {

    private Activity activity;
    private DownloadManager downloadManager;
    private List<List<PackInfo>> packLists;
    private Map<String, PackInfo> packMap;

    public PackPagerAdapter(Activity activity, DownloadManager downloadManager, List<List<PackInfo>> packLists, Map<String, PackInfo> packMap) {
        this.activity = activity;
        this.downloadManager = downloadManager;
        this.packLists = packLists;
        this.packMap = packMap;
    }

    @Override
    public int getCount() {
        return packLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ListView itself as the page key, so an identity check is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView stringListView = new ListView(activity);
        stringListView.setDivider(null);
        int gap = DensityUtils.dp2px(activity, 20);
        stringListView.setPadding(gap, 0, gap, 0);
        // ColorDrawable(0) is fully transparent, which hides the pressed-row highlight.
        stringListView.setSelector(new ColorDrawable(0));
        // A new PackListAdapter is built each time a page is instantiated. A page recreated after
        // destroyItem therefore binds its rows again and registers its packs with the manager and
        // packMap again.
        stringListView.setAdapter(new PackListAdapter(activity, downloadManager, packLists.get(position), packMap));
        container.addView(stringListView);
        return stringListView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
