/*
 * Builds one pager page per category, each showing a cover image, the category name and a status
 * badge. Tapping the cover hands that category to the listener given at construction. The category
 * list is copied into the adapter's own list, so later changes to the caller's list do not change
 * the page count. The badge text and colour depend on the school stage of the stored grade id and
 * on the category id.
 */
package com.dalvelix.pyrus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.recycle.RecyclingPagerAdapter;
import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.core.GradeUtils;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.listeners.OnCategorySelectedListener;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BookPageAdapter extends RecyclingPagerAdapter {

    private Context context;
    /**
     * The adapter's own copy, filled by the constructor; getCount, getView and the click handler
     * all read from it.
     */
    private List<pyrus_category> categories = new ArrayList<pyrus_category>();
    private OnCategorySelectedListener listener;

    public BookPageAdapter(Context context,List<pyrus_category> categories,OnCategorySelectedListener listener){
        this.context = context;
        this.categories.clear();
        this.categories.addAll(categories);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final pyrus_category category = categories.get(position);
        // A new page view is inflated on every call, so the convertView passed in is never reused
        // here.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.view_select_book_page, null);
        final ImageView coverView = (ImageView) convertView
                .findViewById(R.id.select_book_page_img);
        ZMTextView titleView = (ZMTextView) convertView
                .findViewById(R.id.select_book_page_title);
        ZMTextView stateView = (ZMTextView) convertView
                .findViewById(R.id.select_book_page_state);
        // The cover drawable is looked up by name, e.g. category id 12 gives "book_12".
        // getIdentifier returns 0 when no such drawable exists, and that case falls back to
        // book_4.
        int coverId = context.getResources().getIdentifier("book_" + category.getId(), "drawable", context.getPackageName());//封面id
        LogUtil.logDebug("category.id:" + category.getId() + ",resId:" + coverId);
        if(coverId == 0) coverId = R.drawable.book_4;
        // The position is stored on the cover so the click handler can read it back and fetch the
        // category from the adapter's list at click time.
        coverView.setTag(position);
        coverView.setImageResource(coverId);
        titleView.setText(category.getName());
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategorySelected(categories.get((int) coverView.getTag()));
            }
        });

        // In school stage 1, ids 4, 5, 7 and 11 get the blue "完整版" badge and every other id gets
        // the orange "即将上线". In any other stage only id 1033 gets the green "尝鲜版" badge, and the
        // rest get the orange one.
        if (GradeUtils.getSchoolStage(AppPreferences.getGradeId(context)) == 1) {
            if (category.getId() == 5
                    || category.getId() == 4
                    || category.getId() == 7 || category.getId() == 11) {
                stateView.setText("完整版");
                stateView.setBackgroundResource(R.drawable.left_top_bottom_corner_blue);
            } else {
                stateView.setText("即将上线");
                stateView.setBackgroundResource(R.drawable.left_top_bottom_corner_orange);
            }
        } else {
            if (category.getId() == 1033) {
                stateView.setText("尝鲜版");
                stateView.setBackgroundResource(R.drawable.left_top_bottom_corner_green);
            } else {
                stateView.setText("即将上线");
                stateView.setBackgroundResource(R.drawable.left_top_bottom_corner_orange);
            }
        }
        return convertView;
    }
}
