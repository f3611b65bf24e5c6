// Stand-in for the Alibaba feedback SDK's FeedbackAPI. There is no feedback service: the feedback
// screen does not open and no reply is ever unread.
package com.alibaba.sdk.android.feedback.impl;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

public class FeedbackAPI {

    public static void setAppExtInfo(JSONObject appExtInfo) {
    }

    public static void openFeedbackActivity() {
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(0);
    }
}
