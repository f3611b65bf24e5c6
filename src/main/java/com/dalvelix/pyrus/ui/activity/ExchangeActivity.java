/*
 * Drives the coupon screen: it loads the user's coupons from the server, lets the user submit a
 * gift code, and links to the list of spent coupons. Both server calls go through RequestHelper
 * with the stored token and a tag. Both tags are cancelled in onStop, which is why onRestart loads
 * again. A successful submit reloads the list, so loadExchangeInfo is the one place that rebuilds
 * coupons and exchangeInfo for the adapter and for CouponUsedActivity.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.CouponAdapter;
import com.dalvelix.pyrus.bean.gsonJavaBean.Coupon;
import com.dalvelix.pyrus.bean.gsonJavaBean.ExchangeInfo;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ToastUtil;
import com.dalvelix.pyrus.util.VipManager;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑奖模块
 */
public class ExchangeActivity extends BaseActivity2 implements View.OnClickListener{


    /**
     * Last parsed server reply, null until a load parses. Its usedCodes list also gains every
     * spent code merged in from the other two lists.
     */
    private ExchangeInfo exchangeInfo;

    private Gson gson;
    //关键输入框
    private EditText codeInput;
    //提交
    private TextView submitView;
    //福利券数量
    private TextView couponsCountView;
    //查看失效福利券入口、加载提示
    private TextView usedCouponsView0, usedCouponsView1, loadingTextView;
    //没有福利券布局
    private LinearLayout noCouponLayout;

    //线性列表
    private ListView couponListView;

    private CouponAdapter couponAdapter;
    /**
     * Unspent coupons shown in the list; it is cleared and refilled on each successful load and
     * indexed directly by item clicks.
     */
    private List<Coupon> coupons = new ArrayList<Coupon>();

    /**
     * Created in setupViews, shown for the duration of a submit, and dismissed by either response
     * listener or by onStop.
     */
    private WaitDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        setupActionBar("福利券", R.color.select_grade_bg, R.color.white);
        bindViews();
        setupViews();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean flag = super.onCreateOptionsMenu(menu);
        setBackIcon(R.drawable.status_bar_back1);
        setStatusBarColor(R.color.top_color);
        return flag;
    }


    private void bindViews(){

        codeInput = (EditText) findViewById(R.id.exchange_code_et);
        submitView = (TextView) findViewById(R.id.submit_tv);
        couponsCountView = (TextView) findViewById(R.id.coupons_count_tv);
        usedCouponsView0 = (TextView) findViewById(R.id.check_used_tv0);
        usedCouponsView1 = (TextView) findViewById(R.id.check_used_tv1);
        loadingTextView= (TextView) findViewById(R.id.loading_tv);
        noCouponLayout = (LinearLayout) findViewById(R.id.no_coupon_layout);

        SpannableString ss = new SpannableString("请输入需要使用的福利券码");
        ss.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context,13), false), 0,ss.length(),33);
        // The size span applies only to the hint text, so typed codes keep the field's own size.
        codeInput.setHint(new SpannableString(ss));

        couponListView = (ListView) findViewById(R.id.listview);

        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes coupons, which relies on the adapter showing that
                // same list in the same order.
                ExchangeDetailsActivity.start(activity, coupons.get(position));
            }
        });

    }

    //提交
    private void submitCode(){

        // The request carries the stored token as t and the typed code as it stands, untrimmed.
        String token = AppPreferences.getToken(context);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("t", token);
        postParams.put("code", codeInput.getText().toString());

        // Only the parameter names are logged, not the token or the code.
        LogUtil.logInfo(postParams.keySet().toString());

        loadingDialog.show();

        RequestHelper.getInstance(context).request(ApiUrls.SUBMIT_EXCHANGE_CODE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                LogUtil.logInfo(response);
                loadingDialog.dismiss();
                //解析数据
                try {

                    JSONObject resultObject = new JSONObject(response);
                    // The reply must hold a boolean success, plus an int days on success or a
                    // string message otherwise; a missing field throws JSONException and lands in
                    // the catch below.
                    if (resultObject.getBoolean("success")) {

                        ToastUtil.showAppToast("你成功使用了一个礼品码 ，获得VIP + " + resultObject.getInt("days") + "天");
                        codeInput.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(codeInput.getWindowToken(),0);
                        // Reinitialises the VIP manager once the code is accepted, before the
                        // coupon list is reloaded.
                        VipManager.getInstance(context).init(context);
                        //跟新福利券的信息
                        loadExchangeInfo();

                    } else{
                        //选择全部文字
                        codeInput.setSelection(0, codeInput.getText().length());
                        // Red marks the rejected code; the TextWatcher in setupViews resets the
                        // colour as soon as the user edits it.
                        codeInput.setTextColor(Color.RED);
                        String errorString = resultObject.getString("message");
                        // Known messages get their own toast; any other value falls through to the
                        // not-found toast.
                        if(errorString.equals("belong_myself")){
                            ToastUtil.showAppToast("自己不能使用该礼品码");
                        }else if(errorString.equals("already_used")){
                            ToastUtil.showAppToast("该礼品码已经被使用了...");
                        }else {
                            ToastUtil.showAppToast("小果没有找到该礼品码，是不是搞错了呢...？");
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                    // Unlike the rejected path, an unparseable reply only selects the text and
                    // does not turn it red.
                    codeInput.setSelection(0, codeInput.getText().length());
                    ToastUtil.showAppToast("小果没有找到该礼品码，是不是搞错了呢...？");

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                ToastUtil.showAppToast("小果好像找不到网络了，要不等会儿再试试...？");
            }
        }, postParams, "submitCode");

    }
    private void setupViews(){

        // Gson must exist before loadExchangeInfo runs at the end of this method.
        gson = new Gson();

        loadingDialog = new WaitDialog(context);
        loadingDialog.setMessage("正在提交中,请稍后...");

        submitView.setOnClickListener(this);
        usedCouponsView0.setOnClickListener(this);
        usedCouponsView1.setOnClickListener(this);

        couponAdapter = new CouponAdapter(context);

        couponListView.setAdapter(couponAdapter);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeInput.setTextColor(getResources().getColor(R.color.my_profile_text));

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button shows only while the field holds at least one character, so it
                // cannot send an empty code.
                if(s.length() > 0){
                    submitView.setVisibility(View.VISIBLE);
                }else{
                    submitView.setVisibility(View.GONE);
                }

            }
        });

        loadExchangeInfo();
    }

    private void loadExchangeInfo(){


        // The loading text stays visible, with a failure message, if the load fails, and is hidden
        // only on success.
        loadingTextView.setVisibility(View.VISIBLE);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("t", AppPreferences.getToken(context));

        LogUtil.logInfo(postParams.keySet().toString());


        RequestHelper.getInstance(context).request(ApiUrls.EXCHANGE_INFO_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.logInfo(response);

                //解析数据
                try {

                    // A null parse result or malformed data throws here or below and is caught as
                    // a generic Exception, which shows the failure text.
                    exchangeInfo = gson.fromJson(response, ExchangeInfo.class);
                    if (exchangeInfo.success) {

                        loadingTextView.setVisibility(View.GONE);
                        coupons.clear();
                        // usedCodes is made non-null so spent codes from the other two lists can
                        // be appended to it.
                        if(exchangeInfo.usedCodes!=null){
                            for(Coupon coupon : exchangeInfo.usedCodes){
                                coupon.selfUse = false;
                                // A status above 10 counts as used: status 20 is spent, status 5
                                // is not. Codes already in usedCodes stay there whatever their
                                // status.
                                coupon.used = coupon.status > 10;

                            }
                        }else{
                            exchangeInfo.usedCodes = new ArrayList<Coupon>();
                        }

                        if(exchangeInfo.activityCodes != null){
                            for(Coupon coupon : exchangeInfo.activityCodes){
                                //活动码标记为自用,已使用的放到失效列表里
                                coupon.selfUse = true;
                                coupon.used = coupon.status > 10;
                                if(coupon.used){
                                    exchangeInfo.usedCodes.add(coupon);
                                }else{
                                    coupons.add(coupon);
                                }

                            }
                        }

                        if(exchangeInfo.createdCodes != null){
                            // Created codes follow the same split but are not marked for own use.
                            for(Coupon coupon : exchangeInfo.createdCodes){
                                coupon.selfUse = false;
                                coupon.used = coupon.status > 10;
                                if(coupon.used){
                                    exchangeInfo.usedCodes.add(coupon);
                                }else{
                                    coupons.add(coupon);
                                }
                            }
                        }


                        // Both branches set the count, but only a non-empty list is handed to the
                        // adapter; the empty case just notifies it.
                        if(coupons.size() == 0){

                            couponsCountView.setText("你拥有的福利券: " + coupons.size() +"张");
                            noCouponLayout.setVisibility(View.VISIBLE);
                            couponAdapter.notifyDataSetChanged();

                        }else{

                            couponsCountView.setText("你拥有的福利券: " + coupons.size() +"张");
                            noCouponLayout.setVisibility(View.GONE);

                            couponAdapter.setData(coupons);
                            couponAdapter.notifyDataSetChanged();
                        }




                    } else{

                        loadingTextView.setText("获取信息失败/(ㄒoㄒ)/~~");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    loadingTextView.setText("获取信息失败/(ㄒoㄒ)/~~");
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingTextView.setText("获取信息失败/(ㄒoㄒ)/~~");
            }
        }, postParams, "getExchangeInfo");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels both requests by the tags they were sent with; a cancelled load is redone in
        // onRestart.
        RequestHelper.getInstance(context).cancel("getExchangeInfo");
        RequestHelper.getInstance(context).cancel("submitCode");
        loadingDialog.dismiss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadExchangeInfo();
    }

    @Override
    public void onClick(View v) {

        // Both used-coupon entries open the same screen.
        switch (v.getId()){
            case R.id.submit_tv:

                submitCode();

                break;
            case R.id.check_used_tv0:
            case R.id.check_used_tv1:


                // exchangeInfo may still be null here, in which case CouponUsedActivity shows no
                // list.
                CouponUsedActivity.start(activity, exchangeInfo);

                break;
            default:
                break;


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK reloads the coupons, whatever the request code.
        if(resultCode == Activity.RESULT_OK){
            loadExchangeInfo();
        }

    }
}
