/*
 * Lists the categories of one grade group as setting rows, each with a cover, three text lines
 * from a string-array resource and a selected marker. setCategories replaces the rows and reloads
 * the selected id from preferences, and setSelectedId changes it and refreshes the list. A row
 * shows as selected only when the adapter's grade equals the stored book group and the row's
 * category id equals the selected id. The same book can therefore appear unselected in another
 * grade's list.
 */
package com.dalvelix.pyrus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.ui.view.ZMView.ZMImageView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;

import java.util.ArrayList;
import java.util.List;

public class BookSettingAdapter extends BaseAdapter {

    private Context context;
    /**
     * Overwritten on each getView call, so it only holds the holder of the row being bound at that
     * moment.
     */
    private BookItemHolder holder;
    /**
     * Stays -1 until setCategories reads the stored book id; rows compare their category id
     * against it.
     */
    private long selectedId = -1;
    private int grade;
    private List<pyrus_category> categories;
    private pyrus_category category;

    public BookSettingAdapter(Context context,int grade) {
        this.context = context;
        this.grade = grade;
        categories = new ArrayList<pyrus_category>();
    }

    public void setCategories(List<pyrus_category> categories){
        this.categories.clear();
        this.categories.addAll(categories);
        selectedId = AppPreferences.getBookId(context);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        category = categories.get(position);
        // The texts come from an array resource named after the id, e.g. "category_12". Entries 0,
        // 1 and 2 fill name, range and publisher, so each such array needs at least three items.
        int resId = context.getResources().getIdentifier("category_"+category.getId(), "array", context.getPackageName());
        String[] arg = context.getResources().getStringArray(resId);
        // Rows are recycled: a view and holder are built only when convertView is null, and
        // otherwise the holder stored as the view's tag is reused. Every widget below must
        // therefore be set on each call.
        if(convertView == null){
            convertView =  LayoutInflater.from(context).inflate(R.layout.view_select_book_on_setting_item,null);
            holder = new BookItemHolder();
            holder.layout = (ZMRelativeLayout) convertView.findViewById(R.id.item_book_parent_layout);
            holder.cover = (ZMImageView) convertView.findViewById(R.id.item_book_cover);
            holder.name = (ZMTextView) convertView.findViewById(R.id.item_book_name);
            holder.range = (ZMTextView) convertView.findViewById(R.id.item_book_range);
            holder.publish = (ZMTextView) convertView.findViewById(R.id.item_book_publish);
            holder.selectedIcon = (ZMImageView) convertView.findViewById(R.id.item_book_selected);
            holder.divider = (ZMTextView) convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        }else{
            holder = (BookItemHolder) convertView.getTag();
        }

        // The first row gets the rounded-top background and the others the middle one. The divider
        // is made visible in both branches.
        if (position == 0) {
            holder.layout.setBackgroundResource(R.drawable.item_round_top);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.layout.setBackgroundResource(R.drawable.item_round_middle);
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.name.setText(arg[0]);
        holder.range.setText(arg[1]);
        holder.publish.setText(arg[2]);
        int coverId = context.getResources().getIdentifier("book_"+category.getId(), "drawable", context.getPackageName());//封面id
        if(coverId == 0) coverId = R.drawable.book_4;
        holder.cover.setImageResource(coverId);
        // Colours and marker visibility are set in both branches because a recycled row may still
        // carry the other state.
        if(grade == AppPreferences.getBookGroup(context) && category.getId() == selectedId){
            holder.name.setTextColor(context.getResources().getColor(R.color.select_book_select_color));
            holder.range.setTextColor(context.getResources().getColor(R.color.select_book_select_color));
            holder.publish.setTextColor(context.getResources().getColor(R.color.select_book_select_color));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.name.setTextColor(context.getResources().getColor(R.color.main_text_color));
            holder.range.setTextColor(context.getResources().getColor(R.color.gray));
            holder.publish.setTextColor(context.getResources().getColor(R.color.gray));
            holder.selectedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Called from an item click; notifyDataSetChanged rebinds the visible rows so the marker moves
     * to the newly chosen row.
     */
    public void setSelectedId(long selectedId){
        this.selectedId = selectedId;
        this.notifyDataSetChanged();
    }


    class BookItemHolder{
        ZMRelativeLayout layout;
        ZMImageView cover;
        ZMTextView name;
        ZMTextView range;
        ZMTextView publish;
        ZMImageView selectedIcon;
        ZMTextView divider;
    }
}
