/*
 * Runs the membership purchase screen. onResume sends users who are not logged in to
 * LoginActivity; otherwise it loads the product list once and shows it in a list sized to fit all
 * rows. Tapping a row updates selectedProduct and the total price, and the two payment rows switch
 * paymentType and their check icons. The OK button either runs the inherited Alipay flow through
 * startPay or opens AskPayActivity so another person can pay. When loading fails, the list is
 * hidden and a reload link calls loadPackages again.
 */
package com.dalvelix.pyrus.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.PricePackageAdapter;
import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.bean.pay.Product;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.ui.activity.AgreementActivity;
import com.dalvelix.pyrus.ui.activity.account.LoginActivity;
import com.dalvelix.pyrus.ui.view.ZMView.ZMButton;
import com.dalvelix.pyrus.ui.view.ZMView.ZMImageView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.ui.view.custom.ExpandableHeightListView;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends BasePayActivity implements ZMClickListener {

	/**
	 * These are the two ways to pay; alipay is the default set in initListeners.
	 */
	private enum PaymentType {
		alipay, pay_for_me
	}

	private ExpandableHeightListView packageListView;
	private TextView totalPriceText;
	private ZMButton okButton;
	private ZMTextView agreementText;
	private ZMImageView alipayCheck;
	private ZMImageView payForMeCheck;
	private ZMRelativeLayout alipayItem;
	private ZMRelativeLayout payForMeItem;
	private ZMTextView reloadText;

	/**
	 * Stays null until a product list has been shown; onZMClick uses this to refuse ordering
	 * before a package exists.
	 */
	private Product selectedProduct;
	private PaymentType paymentType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initViews();
		initListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Request code 4 links this to onActivityResult. The adapter check loads the list only
		// once, so returning from another screen keeps the current list, while a failed load
		// (adapter still null) is retried on the next resume.
		if (!AppDataManager.getInstance().isLoggedIn()) {
			startActivityForResult(new Intent(context, LoginActivity.class), 4);
		} else if (packageListView.getAdapter() == null) {
			loadPackages();
		}
	}

	private void initViews() {
		packageListView = (ExpandableHeightListView) findViewById(R.id.pay_price_package_listview);
		totalPriceText = (TextView) findViewById(R.id.pay_total_price);
		okButton = (ZMButton) findViewById(R.id.pay_ok);
		agreementText = (ZMTextView) findViewById(R.id.pay_agreement);

		alipayCheck = (ZMImageView) findViewById(R.id.pay_alipay_check);
		payForMeCheck = (ZMImageView) findViewById(R.id.pay_for_me_check);

		alipayItem = (ZMRelativeLayout) findViewById(R.id.pay_item_alipay);
		payForMeItem = (ZMRelativeLayout) findViewById(R.id.pay_item_pay_for_me);

		reloadText = (ZMTextView) findViewById(R.id.pay_reload);
	}

	private void initListeners() {
		paymentType = PaymentType.alipay;

		agreementText.setTrackedClickListener("pay-协议", this);
		okButton.setOnZMClickListener("pay-充值", this);
		alipayItem.setTrackedClickListener("pay-支付宝", this);
		payForMeItem.setTrackedClickListener("pay-他人代付", this);
		reloadText.setTrackedClickListener("pay-重新加载套餐", this);

		packageListView.setExpanded(true);
	}

	private void loadPackages() {
		// The shared dialog from BasePayActivity is reused; showLoadFailed or showPackageList
		// dismisses it.
		showProgressDialog("玩命加载会员套餐中...");
		showProgress();
		// INVISIBLE rather than GONE keeps the link's space in the layout while the request runs.
		reloadText.setVisibility(View.INVISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		RequestHelper requestHelper = RequestHelper.getInstance(context);
		requestHelper.request(ApiUrls.PRODUCT_LIST_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				try {
					JSONObject resultJson = new JSONObject(response);
					String message = resultJson.getString("message");
					// Success requires both the boolean flag to be true and the message to be
					// exactly "success". Missing fields throw and end in the catch below.
					if (resultJson.getBoolean("success") && message.equals("success")) {
						String list_str = resultJson.getString("list");

						Gson gs = new Gson();
						List<Product> products = gs.fromJson(list_str, new TypeToken<List<Product>>() {
						}.getType());

						// An exception thrown while displaying the products is also caught below
						// and shows the reload link.
						showProducts(products);
					} else {
						showLoadFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showLoadFailed();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				showLoadFailed();
			}
		}, params);
	}

	private void showLoadFailed() {
		dismissProgress();
		reloadText.setVisibility(View.VISIBLE);
		packageListView.setVisibility(View.GONE);
	}

	private void showPackageList() {
		dismissProgress();
		reloadText.setVisibility(View.GONE);
		packageListView.setVisibility(View.VISIBLE);
	}

	private void showProducts(final List<Product> products) {
		// The click listener keeps this list and adapter, so each tap refers to the products from
		// this load.
		final PricePackageAdapter adapter = new PricePackageAdapter(context, products);
		packageListView.setAdapter(adapter);
		packageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
				updateSelection(products, adapter);
			}
		});
		// Calling this once immediately fills the price from the adapter's initial selection
		// before any tap.
		updateSelection(products, adapter);
		try {
			// A sizing failure is only logged; the list is still shown.
			fixListViewHeight(adapter, packageListView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		showPackageList();
	}

	private void updateSelection(List<Product> products, PricePackageAdapter adapter) {
		// The adapter's selected index must be a valid position in products.
		selectedProduct = products.get(adapter.getSelectedIndex());
		// For example, a sale price of 30 is shown as "¥30.00".
		totalPriceText.setText("¥" + String.format("%.2f", products.get(adapter.getSelectedIndex()).getSalePrice()));
	}

	/**
	 * Sets the list height to the sum of each row's unconstrained measured height plus the
	 * dividers between rows. For example, three 120 px rows with 2 px dividers give 360 + 2 × 2 =
	 * 364 px. If the total is 0 the layout is left unchanged, and a null adapter does nothing.
	 */
	public static void fixListViewHeight(PricePackageAdapter listAdapter, ListView listview) {

		if (listAdapter != null) {
			int totalHeight = 0;

			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listview);
				if (listItem != null) {
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
			}

			if (totalHeight > 0) {
				ViewGroup.LayoutParams params = listview.getLayoutParams();
				params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
				listview.setLayoutParams(params);
				listview.requestLayout();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setToolbarBackground(R.color.pay_toolbar_bg);
		setBlockBackground(R.color.pay_block_bg_color);
		setToolbarTitle("购买会员");
		setToolbarTextColor(R.color.pay_toolbar_textcolor);
		setBackIcon(getResources().getDrawable(R.drawable.status_bar_back));
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only a return from login (request 4) with the user now logged in keeps the page open, and
	 * onResume then loads the packages. Any other request code, or a login without success, closes
	 * the page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 未成功登录时关闭支付页
		if (!(requestCode == 4 && AppDataManager.getInstance().isLoggedIn())) {
			super.onActivityResult(requestCode, resultCode, data);
			finish();
		}

	}

	@Override
	public void onZMClick(View v) {
		if (v == okButton) {
			if (selectedProduct == null) {
				toastHelper.show("选择合适的套餐再下单哟");
			} else {
				// An order needs a chosen package; the chosen payment type then decides which flow
				// runs.
				if (paymentType == PaymentType.alipay) {
					// 支付宝
					startPay(selectedProduct);
				} else {
					// 代付
					AskPayActivity.start(context, "" + selectedProduct.getId());
				}
			}
		} else if (v == alipayItem) {
			// 支付宝
			paymentType = PaymentType.alipay;
			// The two check icons are always set opposite to each other to mirror paymentType.
			alipayCheck.setImageDrawable(getResources().getDrawable(R.drawable.note_checkbox_checked));
			payForMeCheck.setImageDrawable(getResources().getDrawable(R.drawable.note_checkbox_uncheck));
		} else if (v == payForMeItem) {
			// 代付
			paymentType = PaymentType.pay_for_me;
			alipayCheck.setImageDrawable(getResources().getDrawable(R.drawable.note_checkbox_uncheck));
			payForMeCheck.setImageDrawable(getResources().getDrawable(R.drawable.note_checkbox_checked));
		} else if (v == agreementText) {
			AgreementActivity.start(this, "会员付费协议", getString(R.string.zm_pay_agreement));
		} else if (v == reloadText) {
			// Retries the product request after a failure.
			loadPackages();
		}
	}

}
