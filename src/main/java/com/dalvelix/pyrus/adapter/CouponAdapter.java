/*
 * Feeds a list view with coupons, one row per coupon, using the platform's two-line
 * simple_list_item_2 layout. setData replaces the list and notifies the view, which then calls
 * getCount and getView. A row's position also serves as its item id. Used coupons keep their row
 * but get a suffix on the title and half opacity.
 */
package com.dalvelix.pyrus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvelix.pyrus.bean.gsonJavaBean.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利券列表：每行显示券的月数与券码，已使用的券显示为灰色。
 */
public class CouponAdapter extends BaseAdapter {

    private Context context;
    private List<Coupon> coupons = new ArrayList<Coupon>();

    public CouponAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is held as is, not copied, and must not be null, because getCount calls
     * size on it.
     */
    public void setData(List<Coupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Coupon coupon = coupons.get(position);
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        TextView code = (TextView) convertView.findViewById(android.R.id.text2);
        title.setText("VIP福利券(" + coupon.value + "个月)" + (coupon.used ? " 已失效" : ""));
        code.setText(coupon.code);
        // Alpha is set in both cases because rows are recycled: a row last used for a spent coupon
        // would otherwise stay faded when it shows a valid one.
        convertView.setAlpha(coupon.used ? 0.5f : 1f);
        return convertView;
    }
}
