/*
 * Runs the shared purchase flow for pay screens. A subclass calls startPay with a product, which
 * asks OrderCreator for an order. OrderCreateHandler parses the returned order JSON and passes it
 * to onOrderCreated, which starts the Alipay payment only when the server amount equals the local
 * sale price. PaymentResultHandler then reports the outcome and, on success, refreshes VIP state
 * and opens PayResultActivity. The product, order and single reusable wait dialog are the state
 * these asynchronous steps share.
 */
package com.dalvelix.pyrus.ui.activity.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvelix.pyrus.bean.pay.Order;
import com.dalvelix.pyrus.bean.pay.Product;
import com.dalvelix.pyrus.order.OrderCreator;
import com.dalvelix.pyrus.order.alipay.AlipayPayment;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ToastUtil;
import com.dalvelix.pyrus.util.VipManager;

/**
 * 支付页面的公共逻辑：创建订单、校验价格并发起支付宝支付
 * 
 */
public abstract class BasePayActivity extends BaseActivity2 {

	/**
	 * Set by startPay and read again in later callbacks, so it must describe the product being
	 * paid for until the result arrives.
	 */
	private Product product;
	/**
	 * Assigned only when prices match; the success branch of PaymentResultHandler reads it for the
	 * result screen.
	 */
	private Order order;
	private WaitDialog progressDialog;

	protected void startPay(final Product p) {
		product = p;
		showProgressDialog("正在创建订单");
		showProgress();
		OrderCreator orderCreator = new OrderCreator();
		orderCreator.createOrder(context, product, new OrderCreateHandler());
	}

	private void onOrderCreated(Order order) {
		// Both amounts are rounded to two decimals before the string comparison. For example, 9.9
		// and 9.90 both become "9.90" and match, and float noise below half a cent disappears.
		String localPrice = String.format("%.2f", product.getSalePrice());
		String netProce = String.format("%.2f", (float) order.getOrderAmount());
		// 本地价格与订单金额一致时才发起支付
		if (localPrice.equals(netProce)) {
			this.order = order;
			LogUtil.logError("订单号：" + this.order.getId());
			String productDesc = product.getProductName() + "=" + product.getSalePrice() + "元";
			showProgressDialog("正在准备支付");
			showProgress();
			AlipayPayment alipayPayment = new AlipayPayment(context, new PaymentResultHandler());
			alipayPayment.pay2("" + order.getId(), product.getProductName(), productDesc, "" + order.getOrderAmount());
		} else {
			LogUtil.logError("localPrice = " + localPrice);
			LogUtil.logError("netProce = " + netProce);
			ToastUtil.showToastWithDuration(context, "价格不一致，请重试", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Creates the dialog lazily and only sets its message; callers must call showProgress
	 * afterwards to display it.
	 */
	protected WaitDialog showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new WaitDialog(context);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		return progressDialog;
	}

	protected void showProgress() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	protected void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the field makes the next showProgressDialog create a fresh dialog.
			progressDialog = null;
		}
	}

	class OrderCreateHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Dismissing before the switch closes the dialog for every code, including unknown
			// ones; onOrderCreated may open a new one.
			dismissProgress();
			switch (msg.what) {
			// -2 and -1 are both failures with different toasts; 1 carries the order JSON under
			// "ORDER_STR_FLAG"; any other code is ignored.
			case -2:
				ToastUtil.showToastWithDuration(activity, "网络异常，请检查网络", Toast.LENGTH_SHORT);
				break;
			case -1:
				ToastUtil.showToastWithDuration(activity, "小助手找不到网络了，订单没有创建成功，等下再试试吧~", Toast.LENGTH_SHORT);
				break;
			case 1:
				Bundle data = msg.getData();
				String orderStr = data.getString("ORDER_STR_FLAG");
				Gson gson = new Gson();
				Order order = gson.fromJson(orderStr, Order.class);
				onOrderCreated(order);
				break;
			default:
				break;
			}
		};
	}

	class PaymentResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// 1 means paid, -1 failed, 3 cancelled and 4 still being confirmed; other codes only
			// close the dialog.
			switch (msg.what) {
			case 1:
				// 支付成功
				ToastUtil.showToastWithDuration(activity, "支付成功", Toast.LENGTH_SHORT);
				VipManager.getInstance(context).init(context);
				// The price is passed preformatted, for example "¥ 30.00". finish() then removes
				// this screen so going back skips it.
				PayResultActivity.start(context, "¥ " + String.format("%.2f", order.getOrderAmount()), "" + order.getId());
				finish();
				break;
			case -1:
				// 支付失败
				ToastUtil.showToastWithDuration(activity, "支付失败，请稍后重试", Toast.LENGTH_SHORT);
				break;

			case 3:
				// 支付取消
				ToastUtil.showToastWithDuration(activity, "支付已取消", Toast.LENGTH_SHORT);
				break;
			case 4:
				// 结果确认中
				ToastUtil.showToastWithDuration(activity, "支付结果确认中", Toast.LENGTH_SHORT);
				break;

			}
			dismissProgress();
		};
	}

}
