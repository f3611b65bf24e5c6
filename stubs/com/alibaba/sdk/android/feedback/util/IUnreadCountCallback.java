// Stand-in for the Alibaba feedback SDK's IUnreadCountCallback (unread replies to the user's feedback).
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {

    void onSuccess(int count);

    void onError(int code, String message);
}
