// Stand-in for the Alipay SDK's PayTask. No payment is ever made: pay() answers unpaid, 6001
// (cancelled) for a signed order and 4000 (failed) for one without a sign. Only a test's own
// call of answerForTest may make it answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String testAnswer;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (testAnswer != null) {
            return testAnswer;
        }
        if (orderInfo == null || !orderInfo.contains("&sign=\"")) {
            return "resultStatus={4000};memo={订单支付失败};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** For tests only: the answer of every later pay() call; null restores the unpaid answer. */
    public static void answerForTest(String resultStatus) {
        testAnswer = resultStatus == null ? null
                : "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
