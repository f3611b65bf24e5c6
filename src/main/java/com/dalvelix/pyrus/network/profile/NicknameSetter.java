/*
 * Sends a new nickname with the session token to the server. When the reply's success field is
 * true, it stores the nickname in AppPreferences and sends 1 to the given handler. A false flag,
 * an unparsable reply or a request error sends 2, and being offline sends 3 without a request. One
 * lazily created instance is shared, so its fields hold whatever the latest setNickname call
 * passed.
 */
package com.dalvelix.pyrus.network.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.handlers.WeakCallbackHandler;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NicknameSetter {

    private static NicknameSetter instance;

    /**
     * Both listeners read this field and nickname when a reply arrives. A reply to an earlier call
     * is therefore reported to, and saves, the values of the most recent call.
     */
    private WeakCallbackHandler handler;
    private String nickname;

    public static NicknameSetter getInstance() {
        if (instance == null) {
            instance = new NicknameSetter();
        }
        return instance;
    }

    public void setNickname(String nickname, WeakCallbackHandler handler) {
        this.handler = handler;
        this.nickname = nickname;
        if (NetworkChecker.getInstance(ZMApplication.context).isOffline()) {
            handler.sendEmptyMessage(3);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("nick", nickname);
        map.put("t", AppPreferences.getToken(ZMApplication.context));
        RequestHelper.getInstance(ZMApplication.context).request(ApiUrls.SET_NICKNAME_URL, successListener, errorListener, map);
    }

    Response.Listener<String> successListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            parseResponse(response);
        }

        public void parseResponse(String response) {
            LogUtil.logDebug("response:" + response);
            JSONObject responseObj;
            try {
                responseObj = new JSONObject(response);
                boolean isSuccess = responseObj.getBoolean("success");
                if (isSuccess) {
                    // The stored nickname is the one kept in the field, not a value echoed by the
                    // server.
                    AppPreferences.setNickName(ZMApplication.context, nickname);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            handler.sendEmptyMessage(2);
        }
    };

}
