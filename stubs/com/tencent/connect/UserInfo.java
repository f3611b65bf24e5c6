// Stand-in for the QQ SDK's UserInfo: the profile of the signed-in stand-in QQ account (see Tencent).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers on the main thread: the profile, or an error for a session that is not valid. */
    public void getUserInfo(final IUiListener listener) {
        final JSONObject profile = Tencent.profileOf(token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (profile != null) {
                    listener.onComplete(profile);
                } else {
                    listener.onError(new UiError(100030, "session not valid", null));
                }
            }
        });
    }
}
