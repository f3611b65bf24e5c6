// Stand-in for the QQ SDK's Tencent entry point: a plain sign-in with the one stand-in QQ account
// that this device (process) keeps, as the QQ app on a phone keeps its signed-in account across
// installs of this app. login hands the app that account's session; shares do nothing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** The device's QQ account: its openid for this app, made once. */
    private static final String ACCOUNT_OPEN_ID = UUID.randomUUID().toString().replace("-", "").toUpperCase();
    private static final String SESSION_SECONDS = "7776000";

    private final QQToken token;

    private Tencent() {
        token = new QQToken();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** Signs the device's account in and answers, like the QQ login page, on the main thread. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject session = new JSONObject();
        try {
            session.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            session.put("expires_in", SESSION_SECONDS);
            session.put("openid", ACCOUNT_OPEN_ID);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(session);
            }
        });
        return 0;
    }

    /** Reads the answer that a QQ login page returns in its result Intent. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra("key_response");
        if (response == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response", response));
        }
        return true;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** The profile of the device's account, or null for a session of another account. */
    public static JSONObject profileOf(QQToken token) {
        if (!token.isSessionValid() || !ACCOUNT_OPEN_ID.equals(token.getOpenId())) {
            return null;
        }
        JSONObject profile = new JSONObject();
        try {
            profile.put("nickname", "QQ用户" + ACCOUNT_OPEN_ID.substring(28));
            profile.put("figureurl_qq_2", "");
            profile.put("gender", "男");
            profile.put("province", "浙江");
            profile.put("city", "杭州");
            profile.put("vip", "0");
            profile.put("level", "0");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return profile;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    }
}
