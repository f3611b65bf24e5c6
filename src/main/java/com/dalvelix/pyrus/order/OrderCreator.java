/*
 * Asks the server to create an order for one product and reports the outcome to a caller-supplied
 * Handler as message codes: -2 when the device is offline, -1 when the request fails or the reply
 * is not a success, and 1 with the order string in its data on success. createOrder saves the
 * context and handler in fields, and the asynchronous response and error callbacks read that
 * handler later. A second createOrder before the first reply arrives therefore sends both replies
 * to the newer handler.
 */
package com.dalvelix.pyrus.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.pay.Product;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreator {

    private Context context;
    /**
     * Read by the callbacks after createOrder has returned; every send checks it for null, so a
     * null handler means results are dropped.
     */
    private Handler handler;

    /**
     * 请求订单
     *
     * @param context 上下文
     * @param product 商品
     * @param handler 处理器，接收下单结果
     */
    public void createOrder(Context context, Product product, Handler handler) {
        this.context = context;
        this.handler = handler;
        // The offline check comes before any request is built, so no network call is made and the
        // handler gets -2 instead.
        if (NetworkChecker.getInstance(context).isOffline()) {
            if (handler != null) {
                handler.sendEmptyMessage(-2);
            }
        } else {
            requestOrder("" + product.getId());
        }
    }

    private void requestOrder(String productId) {
        Map<String, String> params = new HashMap<String, String>();
        // The token is read through the application-wide context, not through the context passed
        // to createOrder.
        params.put("t", AppPreferences.getToken(ZMApplication.context));
        params.put("product", productId);

        RequestHelper.getInstance(context).request(ApiUrls.CREATE_ORDER_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleOrderResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        notifyFailure();
                    }
                }, params);
    }

    private void handleOrderResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing "success" or "order" key, or a body that is not JSON, throws JSONException
            // and ends in the -1 path below.
            boolean success = json.getBoolean("success");
            if (success) {
                if (handler != null) {
                    Message msg = Message.obtain(null, 1);
                    Bundle mData = new Bundle();
                    // The order string travels in the message Bundle under ORDER_STR_FLAG;
                    // Message.obtain(null, 1) gives a message with no target, and
                    // handler.sendMessage sets it.
                    mData.putString("ORDER_STR_FLAG", json.getString("order"));
                    msg.setData(mData);
                    handler.sendMessage(msg);
                }
            } else {
                notifyFailure();
            }
        } catch (JSONException e) {
            notifyFailure();
            e.printStackTrace();
        }
    }

    private void notifyFailure() {
        if (handler != null) handler.sendEmptyMessage(-1);
    }
}
