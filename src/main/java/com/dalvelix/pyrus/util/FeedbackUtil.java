/*
 * Attaches the user's nickname and student id as extra info for FeedbackAPI. It then subscribes to
 * the Boolean emitted from b and either opens the feedback activity or shows a toast asking for
 * permissions.
 */
package com.dalvelix.pyrus.util;

import android.Manifest;
import android.app.Activity;

import com.zenberix.rx.b;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dalvelix.pyrus.db.AppPreferences;

import org.json.JSONObject;

import rx.functions.Action1;

public class FeedbackUtil {

    /**
     * Attaches the user's nickname and student id, then opens the feedback screen
     * once camera and storage permissions are granted.
     */
    public static void openFeedback(Activity context) {
        try {
            JSONObject appInfo = new JSONObject();
            appInfo.put("nickName", AppPreferences.getNickName(context));
            // Appending an empty string stores the student id as text. A failure while building or
            // setting this info is only printed and does not stop the rest of the flow.
            appInfo.put("studentId", AppPreferences.getStudentId(context)+"");
            FeedbackAPI.setAppExtInfo(appInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new b(context).b(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            FeedbackAPI.openFeedbackActivity();
                        }else
                            ToastUtil.showAppToast("请提供必要权限");
                    }
                });



    }

}
