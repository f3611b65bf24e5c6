/*
 * Shows the paid amount and order ID that start() passes as intent extras, and its button leaves
 * for MineActivity. BasePayActivity calls start after a successful payment with a preformatted
 * price such as "¥ 30.00".
 */
package com.dalvelix.pyrus.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.ui.activity.MineActivity;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.ActivityUtil;

public class PayResultActivity extends BaseActivity2 implements ZMClickListener {

	/**
	 * The extras are shown as given, so callers must format the price themselves; the keys must
	 * match those read in initData.
	 */
	public static void start(Context context, String price, String orderID) {
		Intent intent = new Intent(context.getApplicationContext(), PayResultActivity.class);
		intent.putExtra("extra_name_1", price);
		intent.putExtra("extra_name_2", orderID);

		context.startActivity(intent);
	}

	private TextView priceText;
	private TextView orderIdText;
	private ZMTextView okButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);

		initViews();
		initData();
	}

	private void initViews() {
		priceText = (TextView) findViewById(R.id.pay_result_price);
		orderIdText = (TextView) findViewById(R.id.pay_result_orderID);
		okButton = (ZMTextView) findViewById(R.id.pay_result_ok_btn);
	}

	private void initData() {

		// The price and order ID are displayed exactly as received, with no further formatting.
		priceText.setText(getIntent().getStringExtra("extra_name_1"));
		orderIdText.setText(getIntent().getStringExtra("extra_name_2"));

		okButton.setTrackedClickListener("pay-去个人中心查看", this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses the same pay toolbar styling as the other pay screens, with its own title.
		setToolbarBackground(R.color.pay_toolbar_bg);
		setBlockBackground(R.color.pay_block_bg_color);
		setToolbarTitle("付费结果");
		setToolbarTextColor(R.color.pay_toolbar_textcolor);
		setBackIcon(getResources().getDrawable(R.drawable.status_bar_back));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onZMClick(View v) {
		if (v == okButton) {
			// Finishing before starting MineActivity removes this screen from the back stack, so
			// going back from MineActivity does not return here.
			finish();
			ActivityUtil.startActivity(context, MineActivity.class);
		}
	}

}
