// Stand-in for the QQ SDK's QQToken: the session (access token, expiry, openid) of a QQ sign-in.
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {

    String accessToken;
    long expiresAt;
    String openId;

    public String getOpenId() {
        return openId;
    }

    /** expiresIn: seconds from now, as QQ gives it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        try {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            expiresAt = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                && System.currentTimeMillis() < expiresAt;
    }
}
