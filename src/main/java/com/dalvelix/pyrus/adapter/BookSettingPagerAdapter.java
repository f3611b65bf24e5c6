/*
 * Shows one page per category list, each page holding a list of BookSettingAdapter rows, or an
 * empty placeholder when the list is empty. getView inflates the page and picks the grade from the
 * position. It then calls setupListView to create the row adapter and click handler, and
 * showCategories to fill it. That order is required because setupListView assigns the adapter
 * field that showCategories uses. Clicking a row marks it selected in that page's adapter and
 * passes the category to the listener.
 */
package com.dalvelix.pyrus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.recycle.RecyclingPagerAdapter;
import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.listeners.OnCategorySelectedListener;
import com.dalvelix.pyrus.ui.view.ZMView.ZMListView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.List;

public class BookSettingPagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private BookSettingAdapter adapter;
    /**
     * These fields point at the most recently built page only; each getView call overwrites them.
     */
    private ZMListView listView;
    private ZMRelativeLayout emptyView;
    private int grade;
    private List<List<pyrus_category>> pages;
    private OnCategorySelectedListener listener;

    public BookSettingPagerAdapter(Context context,List<List<pyrus_category>> pages,OnCategorySelectedListener listener){
        this.context = context;
        this.pages = pages;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.view_select_book_on_setting_pager,null);
        listView = (ZMListView) convertView.findViewById(R.id.select_book_lv);
        emptyView = (ZMRelativeLayout) convertView.findViewById(R.id.select_book_blank_layout);
        // Position 0 maps to grade 1 and position 1 to grade 2. For any later position, grade
        // keeps the value left by the previous call.
        if(position == 0)
            grade = 1;
        else if(position == 1)
            grade = 2;
        final List<pyrus_category> currentList = pages.get(position);
        setupListView(currentList);
        showCategories(pages.get(position));
        return convertView;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    private void showCategories(List<pyrus_category> categories) {
        // An empty list shows the placeholder and leaves the freshly created row adapter without
        // rows.
        if (categories.size() == 0)
            showEmpty();
        else {
            adapter.setCategories(categories);
            showList();
        }
    }

    private void setupListView(final List<pyrus_category>  categories){
        // The grade is captured here, so it must already be set for this page. The local copy lets
        // the click handler reach this page's own adapter after the field has moved on to another
        // page.
        final BookSettingAdapter pageAdapter = new BookSettingAdapter(context,grade);
        adapter = pageAdapter;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.logDebug("currentList.size="+categories.size());
                pageAdapter.setSelectedId(categories.get(position).getId());
                listener.onCategorySelected(categories.get(position));
            }
        });
    }

    private void showEmpty(){
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showList(){
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
}
