/*
 * Runs one Alipay payment. pay2 builds a quoted key=value order string, sends it encrypted to the
 * server for signing, decrypts the returned sign and hands it to startPay. startPay appends the
 * URL-encoded sign and the sign type, then calls PayTask.pay on a new thread. Every outcome,
 * success or failure, arrives as a message in the inner PayResultHandler, which turns it into code
 * 1, 4, 3 or -1 on the caller's Handler. The context must be an Activity because startPay casts it
 * for PayTask, and the object must be built on a thread with a Looper because payHandler is
 * created in a field initializer.
 */
package com.dalvelix.pyrus.order.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.crypto.CipherUtil;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayPayment {
    private Context context;
    /**
     * The caller's Handler that receives the final codes; every send first checks it for null.
     */
    private Handler callback;
    /** 合作身份者id */
    private final String appId = "YOUR_ALIPAY_PARTNER_ID";

    private final String sellerId = "YOUR_ALIPAY_SELLER_ID";

    public AlipayPayment(Context context, Handler handler) {

        this.context = context;
        this.callback = handler;
    }

    /** 支付宝支付结果处理 */
    private PayResultHandler payHandler = new PayResultHandler();

    /**
     * 请求服务端签名后发起支付宝支付
     * @param tradeId 订单号
     * @param productName 商品名称
     * @param productDetail 商品详情
     * @param price 价格
     */
    public void pay2(String tradeId, String productName, String productDetail,
            final String price) {

        // When either id is empty no request is sent. The -1 goes through payHandler, so the
        // caller sees the same failure code as for a server error.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sellerId)) {
            payHandler.sendEmptyMessage(-1);
            return;
        }

        // 订单信息
        final String orderInfo = buildOrderInfo(tradeId, productName,
                productDetail, price);
        // Only the encrypted order string is sent. The server signs exactly that string, so
        // orderInfo must reach startPay unchanged, which is why it is final and captured by the
        // listener.
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", CipherUtil.getInstance().encrypt(orderInfo));

        RequestHelper.getInstance(context).request(ApiUrls.ALIPAY_SIGN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleSignResponse(response);
                    }

                    public void handleSignResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            boolean success = json.getBoolean("success");
                            String message = json.getString("message");
                            // The boolean and the message text must both signal success. A reply
                            // that lacks the "message" key throws in getString and is treated as
                            // failure.
                            if (success && "success".equals(message)) {
                                String encryptedSign = json.getString("sign");
                                // The sign arrives encrypted with the same CipherUtil used for the
                                // request content and is decrypted before use.
                                String sign = CipherUtil.getInstance().decrypt(
                                        encryptedSign);
                                startPay(sign, orderInfo);
                            } else {
                                payHandler
                                        .sendEmptyMessage(-1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            payHandler
                                    .sendEmptyMessage(-1);
                        }
                    };
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        payHandler.sendEmptyMessage(-1);
                    }
                }, params);
    }

    private void startPay(String sign, final String orderInfo) {
        // An empty or null decrypted sign stops here with -1 instead of opening the payment
        // screen.
        if (sign == null || sign.length() <= 0) {
            payHandler.sendEmptyMessage(-1);
            return;
        }

        try {
            // 仅需要对sign 做URL编码
            sign = java.net.URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            payHandler.sendEmptyMessage(-1);
            return;
        }

        // The result has the shape partner="…"&…&it_b_pay="30m"&sign="<encoded
        // sign>"&sign_type="RSA"; only the sign is URL-encoded, and the order fields stay as built
        // inside their quotes.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + buildSignType();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user finishes on the payment screen, so it runs on
                // its own thread. Its raw result string returns to payHandler's thread in a what=1
                // message.
                PayTask alipay = new PayTask((Activity) AlipayPayment.this.context);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /** 创建订单信息 */
    private String buildOrderInfo(String tradeId, String productName,
            String productDetail, String price) {
        // 签约合作者身份ID
        String orderInfo = "partner=\"" + appId + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=\"" + sellerId + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=\"" + tradeId + "\"";
        orderInfo += "&subject=\"" + productName + "\"";
        // 商品详情
        orderInfo += "&body=\"" + productDetail + "\"";
        orderInfo += "&total_fee=\"" + price + "\"";
        // 服务器异步通知页面路径

        orderInfo += "&notify_url=\"" + ApiUrls.ALIPAY_NOTIFY_URL + "\"";

        // The fixed fields that follow (service, payment type, charset and the 30-minute timeout)
        // are the same for every order.
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";
        return orderInfo;
    }

    /** get the sign type we use. 获取签名方式 */
    private String buildSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Runs on the thread whose Looper was current when AlipayPayment was built. It maps what=1 (a
     * PayTask result) and what=-1 (any earlier failure) to caller codes; other what values are
     * ignored.
     */
    class PayResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 获取支付宝传过来的数据
                    PayResult payResult = new PayResult((String) msg.obj);
                    LogUtil.logError("pay info = " + msg.obj);

                    // The status mapping is "9000" to 1, "8000" to 4 and "6001" to 3; any other
                    // status, including null, sends -1.
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (callback != null) {
                            callback.sendEmptyMessage(1);
                        }
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            if (callback != null) {
                                callback.sendEmptyMessage(4);
                            }

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            if (callback != null) {
                                callback.sendEmptyMessage(3);
                            }
                        } else {
                            if (callback != null) {
                                callback.sendEmptyMessage(-1);
                            }
                        }
                    }
                    break;
                case -1:
                    if (callback != null) {
                        callback.sendEmptyMessage(-1);
                    }
                    break;
            }
        }
    }
}
