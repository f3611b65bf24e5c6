/*
 * Lists the spent coupons carried in the ExchangeInfo extra; ExchangeActivity fills that list with
 * codes whose status marks them used. The extra travels as a Serializable, so start and onCreate
 * must agree on the exchangeInfo key.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.CouponAdapter;
import com.dalvelix.pyrus.bean.gsonJavaBean.ExchangeInfo;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;

public class CouponUsedActivity extends BaseActivity2 {

    private LinearLayout noCouponLayout;
    private ListView listView;

    private CouponAdapter adapter;

    private ExchangeInfo exchangeInfo;

    public static void start(Activity activity, ExchangeInfo exchangeInfo){

        Intent intent = new Intent(activity, CouponUsedActivity.class);
        intent.putExtra("exchangeInfo", exchangeInfo);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_coupon);

        setTitleText("失效福利券");

        // May be null when the caller passed no info, for instance when ExchangeActivity opens
        // this screen before its first load has parsed.
        exchangeInfo = (ExchangeInfo) getIntent().getSerializableExtra("exchangeInfo");
        bindViews();
        setupList();
    }

    private void bindViews(){

        listView = (ListView) findViewById(R.id.listview);
        noCouponLayout = (LinearLayout) findViewById(R.id.no_coupon_layout);

    }

    private void setupList(){

        // With no info or an empty list the method returns early, leaving the no-coupon layout as
        // the layout file sets it and the list without an adapter.
        if(exchangeInfo == null || exchangeInfo.usedCodes==null ||exchangeInfo.usedCodes.size() <= 0){
            return;
        }

        noCouponLayout.setVisibility(View.GONE);

        adapter = new CouponAdapter(context);
        adapter.setData(exchangeInfo.usedCodes);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });

    }

}
