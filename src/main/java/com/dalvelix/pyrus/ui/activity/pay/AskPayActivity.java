/*
 * Shows a payment link for one product so someone else can pay for it. start() passes the product
 * ID as an extra, and initData builds the URL from the ask-pay endpoint, the stored login token
 * and that ID. The URL is then shown both as a QR code and as selectable text. The URL is kept in
 * payUrl so the copy button puts exactly the displayed link on the clipboard.
 */
package com.dalvelix.pyrus.ui.activity.pay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.util.qrcode.QRCodeGenerator;

public class AskPayActivity extends BaseActivity2 implements ZMClickListener {

	/**
	 * The key "extra_name_1" must match the one initData reads, or the link ends with "type=null".
	 */
	public static void start(Context context, String productID) {
		Intent intent = new Intent(context.getApplicationContext(), AskPayActivity.class);
		intent.putExtra("extra_name_1", productID);
		context.startActivity(intent);
	}

	private ImageView qrCodeView;
	private TextView payTextView;
	private ZMTextView copyButton;

	private String payUrl;
	private ClipboardManager clipboardManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_pay);
		// initViews must run first because initData writes into the views it finds; reversing the
		// calls would dereference null view fields.
		initViews();
		initData();
	}

	private void initViews() {
		qrCodeView = (ImageView) findViewById(R.id.ask_pay_qr_code);
		payTextView = (TextView) findViewById(R.id.ask_pay_text);
		copyButton = (ZMTextView) findViewById(R.id.ask_pay_copy_btn);
	}

	private void initData() {
		// The result has the form endpoint + "?t=" + token + "&type=" + productID, with the
		// product ID taken from the extra set in start().
		payUrl = ApiUrls.getAskPayUrl() + "?t=" + AppPreferences.getToken(context) + "&type="
				+ getIntent().getStringExtra("extra_name_1");
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		showQrCode(payUrl);
		payTextView.setText(payUrl);
		// Clicks are tagged with a tracking label and delivered to onZMClick below.
		copyButton.setTrackedClickListener("代付-复制", this);
	}

	private void showQrCode(String url) {
		try {
			QRCodeGenerator qrCodeGenerator = new QRCodeGenerator();
			// The QR bitmap's side is 150 dp converted to pixels for this screen. Any failure is
			// only logged, so the image stays empty while the text link is still shown.
			Bitmap bmp = qrCodeGenerator.createQrCode(url, DensityUtils.dpToPx(context, 150.0F));
			qrCodeView.setImageBitmap(bmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The shared toolbar is styled with the pay colours and title before the base class builds
		// the menu.
		setToolbarBackground(R.color.pay_toolbar_bg);
		setBlockBackground(R.color.pay_block_bg_color);
		setToolbarTitle("邀请代付");
		setToolbarTextColor(R.color.pay_toolbar_textcolor);
		setBackIcon(getResources().getDrawable(R.drawable.status_bar_back));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onZMClick(View v) {
		// Only the copy button is handled. The clip copies payUrl, so it always matches the text
		// shown on screen.
		if (v == copyButton) {
			ClipData clip = ClipData.newPlainText("text", payUrl);
			clipboardManager.setPrimaryClip(clip);
			toastHelper.show("已复制到剪切板");
		}
	}

}
