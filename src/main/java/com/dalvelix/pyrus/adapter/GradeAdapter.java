/*
 * Shows a list of grade names, one row per string. Each row is inflated fresh on every getView
 * call, with its background and divider set by ItemBackgroundHelper from the list size and the
 * row's position.
 */
package com.dalvelix.pyrus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.util.ItemBackgroundHelper;

import java.util.List;

public class GradeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference rather than copied, so changes made by the caller appear after the list
     * refreshes.
     */
    private List<String> names;

    public GradeAdapter(Context mContext, List<String> names){
        this.mContext = mContext;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView =  LayoutInflater.from(mContext).inflate(R.layout.view_grade_item,null);
        LinearLayout nameLayout = (LinearLayout) convertView.findViewById(R.id.select_grade_item_layout);
        TextView nameTv = (TextView) convertView.findViewById(R.id.select_grade_item_tv);
        TextView divider = (TextView) convertView.findViewById(R.id.item_divider);
        // The styling depends on both the total count and this row's position, so the same name
        // can look different at another place in the list.
        ItemBackgroundHelper.applyLightBackground(names.size(), position, nameLayout, divider);
        nameTv.setText(names.get(position));
        return convertView;
    }
}
