/*
 * Lists products as price rows with a check mark on the row at selectedIndex. Each row shows the
 * sale price, plus the struck-through regular price when that is higher. setSelectedIndex only
 * stores the index, so the check marks change on the list's next redraw.
 */
package com.dalvelix.pyrus.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.pay.Product;
import com.dalvelix.pyrus.ui.view.ZMView.ZMImageView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.ItemBackgroundHelper;

import java.util.List;

public class PricePackageAdapter extends BaseAdapter {

    private Context context;
    private List<Product> products ;
    /**
     * Defaults to the third row, index 2; with fewer than three products no row is checked until
     * an index is set.
     */
    private int selectedIndex = 2;

    public PricePackageAdapter(Context context,List<Product> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row view is inflated on each call, so nothing from another row needs resetting.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_price_package, null);
        TextView titleTv = (TextView) view
                .findViewById(R.id.price_package_title);
        TextView priceTv = (TextView) view
                .findViewById(R.id.price_package_price);
        TextView salePriceTv = (TextView) view.findViewById(R.id.price_package_sale_price);
        ZMImageView checkBoxView = (ZMImageView) view.findViewById(R.id.price_package_check);
        ZMTextView divider = (ZMTextView) view.findViewById(R.id.item_divider);
        ItemBackgroundHelper.applyLightBackground(getCount(),position, view,
                divider);
        final Product rmb = products.get(position);
        titleTv.setText(rmb.getProductName());
        priceTv.setText(String.format("%.2f", rmb.getSalePrice())+"元");
        // Both prices show only when price exceeds sale price, e.g. price 30 and sale price 19.9
        // give "19.90元" plus a struck "30.00元". With equal prices the second line is hidden.
        if(rmb.getPrice() > rmb.getSalePrice()){
            salePriceTv.setVisibility(View.VISIBLE);
            salePriceTv.setText(String.format("%.2f", rmb.getPrice())+"元");
            // setFlags replaces every paint flag with strike-through alone, so anti-aliasing has
            // to be switched back on afterwards.
            salePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            salePriceTv.getPaint().setAntiAlias(true);//抗锯齿
        }else{
            salePriceTv.setVisibility(View.GONE);
        }
        // The comparison is by position, so the index refers to list order rather than to a
        // particular product.
        if(selectedIndex == position)
            checkBoxView.setImageDrawable(context.getResources().getDrawable(R.drawable.note_checkbox_checked));
        else
            checkBoxView.setImageDrawable(context.getResources().getDrawable(R.drawable.note_checkbox_uncheck));

        return view;
    }
}
