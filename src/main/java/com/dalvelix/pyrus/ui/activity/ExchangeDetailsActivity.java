/*
 * Shows one coupon handed over in the launching intent and lets the user redeem it, copy its code
 * or share it. The static start() puts the coupon under the "coupon" extra and launches for a
 * result; onCreate reads it back, binds the views and then fills them in showCoupon, which also
 * wires every click to onClick. onClick routes each view id to redeeming, copying or sharing.
 * Redeeming goes through submitCode, which posts the stored token and the coupon code. On a
 * success reply it refreshes the VIP state, returns RESULT_OK and closes. The loadingDialog built
 * in showCoupon is shown by submitCode and dismissed by both of its callbacks.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.gsonJavaBean.Coupon;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.util.QQShareUtil;
import com.dalvelix.pyrus.util.ToastUtil;
import com.dalvelix.pyrus.util.VipManager;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.http.RequestHelper;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeDetailsActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView valueText, detailsText, useButton, codeText;
	private ImageView qqShareImage, qqZoneShareImage;
	private Coupon coupon;
	private WaitDialog loadingDialog;

	/**
	 * The caller receives request code 1 in its onActivityResult, and RESULT_OK there means the
	 * coupon was redeemed; the coupon is read back with getSerializableExtra in onCreate.
	 */
	public static void start(Activity activity, Coupon mCoupon) {
		Intent intent = new Intent(activity, ExchangeDetailsActivity.class);
		intent.putExtra("coupon", mCoupon);
		activity.startActivityForResult(intent, 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_details);
		setColoredTitle("福利券详情", R.color.select_grade_bg,
				R.color.white);
		// showCoupon and every click handler dereference coupon, so the activity must be launched
		// with the "coupon" extra, as start() does.
		coupon = (Coupon) this.getIntent().getSerializableExtra("coupon");
		// bindViews must run before showCoupon, which writes to the view fields it assigns.
		bindViews();
		showCoupon();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean manage = super.onCreateOptionsMenu(menu);
		setBackIcon(R.drawable.status_bar_back1);
		return manage;

	}

	private void bindViews() {
		valueText = (TextView) findViewById(R.id.value_tv);
		detailsText = (TextView) findViewById(R.id.details_tv);
		useButton = (TextView) findViewById(R.id.use_tv);
		codeText = (TextView) findViewById(R.id.code_tv);
		qqShareImage = (ImageView) findViewById(R.id.share_qq_img);
		qqZoneShareImage = (ImageView) findViewById(R.id.share_qq_zone_img);

	}

	private void showCoupon() {
		// Built once here so that submitCode can show it and both network callbacks can dismiss
		// the same instance.
		loadingDialog = new WaitDialog(context);
		loadingDialog.setMessage("正在提交中,请稍后...");
		// With value 3 the header reads "VIP福利券(3个月)"; price and value also feed the detail text
		// below.
		valueText.setText("VIP福利券(" + coupon.value + "个月)");
		String strDetail = "该券价值" + coupon.price + "元，可用于免费兑换乐学背词会员 " + coupon.value + "个月，使用1次后失效." ;
		// Coupons not for personal use can only be given away
		if (!coupon.selfUse) {
			strDetail += " \n\n本券仅限赠送他人，自己不可使用，不可拆分、兑现，如有多张可叠加使用。";
		}
		detailsText.setText(strDetail);
		codeText.setText(coupon.code);
		// A coupon that is not for self use gets a disabled use button, and a disabled view
		// delivers no touch clicks, so submitCode is only reachable for self-use coupons.
		if (!coupon.selfUse) {
			useButton.setEnabled(false);
		} else {
			useButton.setEnabled(true);
		}
		useButton.setOnClickListener(this);
		codeText.setOnClickListener(this);
		qqShareImage.setOnClickListener(this);
		qqZoneShareImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.use_tv:
			submitCode();
			break;
		case R.id.code_tv:
			// The copied text is whatever codeText shows, which showCoupon set to coupon.code.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(codeText.getText());
			ToastUtil.showToast(context, "兑换码已复制到剪贴板");
			break;
		case R.id.share_qq_img:
			// The shared link carries the coupon code and its month count as the code and m query
			// parameters; the Qzone branch below builds the same link.
			String shareQQ_url = "http://m.vocab.example/app/gift.html?code="
					+ coupon.code + "&m=" + coupon.value;
			String qq_shareMessage = getResources().getString(
					R.string.exchange_code_share_qq);
			QQShareUtil.shareToQQ(activity, "乐学背词",
					qq_shareMessage, shareQQ_url,
					AppPreferences.getAvatar(context));
			break;
		case R.id.share_qq_zone_img:
			String shareURL = "http://m.vocab.example/app/gift.html?code="
					+ coupon.code + "&m=" + coupon.value;
			String shareMessage = getResources().getString(
					R.string.exchange_code_share_qqzone);
			QQShareUtil.shareToQzone(activity, "乐学背词",
					shareMessage, shareURL,
					AppPreferences.getAvatar(context));
			break;
		default:
			break;
		}
	}

	private void submitCode() {
		Map<String, String> params = new HashMap<String, String>();
		// The request carries the saved login token as t and the coupon code as code.
		params.put("t", AppPreferences.getToken(context));
		params.put("code", coupon.code);
		LogUtil.logInfo(params.toString());
		// Shown before the request goes out; the success and error listeners each dismiss it
		// first.
		loadingDialog.show();
		RequestHelper.getInstance(context)
				.request(ApiUrls.exchangeCodeUrl,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								LogUtil.logInfo(response);
								loadingDialog.dismiss();
								try {
									JSONObject getMessageJsonObject = new JSONObject(
											response);
									// The reply must be JSON with a boolean "success". If it is
									// true, "days" is read for the toast, so a reply of success
									// true but no days throws JSONException before the VIP refresh
									// and lands in the catch with the not-found message.
									if (getMessageJsonObject.getBoolean(
											"success")) {
										ToastUtil.showAppToast("你成功使用了一个礼品码 ，"
												+ "获得VIP + "
												+ getMessageJsonObject
														.getInt("days")
												+ "天");
										// Re-initialising the VIP manager lets the rest of the app
										// see the added days.
										VipManager.getInstance(context)
												.init(context);

										// Sets the result that start()'s caller checks under
										// request code 1, then closes this screen.
										ExchangeDetailsActivity.this
										.setResult(Activity.RESULT_OK);
										ExchangeDetailsActivity.this
												.finish();
									} else {
										ToastUtil.showAppToast(
												"乐学妞没有找到该礼品码，是不是搞错了呢...？");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									ToastUtil.showAppToast("乐学妞没有找到该礼品码，是不是搞错了呢...？");
								}
							}

						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Any transport or server failure only dismisses the dialog and
								// shows the network toast; the coupon stays unused.
								loadingDialog.dismiss();
								ToastUtil.showAppToast(
										"乐学妞好像找不到网络了，要不等会儿再试试...？");
							}
						}, params, "submitCode");
	}
}
