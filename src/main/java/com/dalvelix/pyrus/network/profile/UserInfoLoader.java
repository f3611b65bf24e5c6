/*
 * Loads the logged-in user's profile with the session token, copies it into AppPreferences and
 * reports progress to a Handler. It sends 0 when the request goes out and 1 after everything is
 * stored. It sends 2 for a refused reply, a missing required field, malformed JSON or a request
 * error. When offline it sends 3, and 0 is then never sent. The reply holds an optional top-level
 * schoolName and two nested objects: data, with grade and book settings, and user, with nickname
 * and avatar.
 */
package com.dalvelix.pyrus.network.profile;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.core.GradeUtils;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关sp字段：<br>
 * {@link AppPreferences#setSchoolName}<br>
 * {@link AppPreferences#setBookId}<br>
 * {@link AppPreferences#setGradeId}<br>
 * {@link AppPreferences#setBookGroup}<br>
 * {@link AppPreferences#setSchoolId}<br>
 * {@link AppPreferences#setLastAutoUpgradeTime}<br>
 * {@link AppPreferences#setTimestampForUser}<br>
 * {@link AppPreferences#setComeZmDate}<br>
 * {@link AppPreferences#setNickName} 、{@link AppPreferences#setAvatar}
 *
 */
public class UserInfoLoader {

    private Handler callback;

    public UserInfoLoader(Handler callback) {
        this.callback = callback;
    }

    public void load() {
        if (NetworkChecker.getInstance(ZMApplication.context).isOffline()) {
            callback.sendEmptyMessage(3);
            return;
        }
        // 0 tells the caller a request is in flight. It is sent before the request, so it always
        // comes before any result code.
        callback.sendEmptyMessage(0);
        Map<String, String> map = new HashMap<String, String>();
        map.put("t", AppPreferences.getToken(ZMApplication.context));
        RequestHelper.getInstance(ZMApplication.context).request(ApiUrls.USER_INFO_URL, responseListener, errorListener, map);
    }

    Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            parseResponse(response);
        }

        public void parseResponse(String response) {
            LogUtil.logDebug("获取用户信息:" + response);
            JSONObject responseObj;
            try {
                responseObj = new JSONObject(response);
                boolean isSuccess = responseObj.getBoolean("success");
                if (isSuccess) {
                    if (responseObj.has("schoolName")) {
                        AppPreferences.setSchoolName(ZMApplication.context, responseObj.getString("schoolName"));
                    }

                    // data and user are read with getString and parsed again. This works whether
                    // the server nests them as objects or sends them as JSON-encoded strings.
                    JSONObject dataObj = new JSONObject(responseObj.getString("data"));
                    // bookId, grade, bookGroup and gmtCreate are required. If one is missing, the
                    // JSONException ends parsing with code 2, but values already written above
                    // stay in preferences.
                    AppPreferences.setBookId(ZMApplication.context, dataObj.getLong("bookId"));
                    AppPreferences.setGradeId(ZMApplication.context, dataObj.getInt("grade"));
                    AppPreferences.setBookGroup(ZMApplication.context, dataObj.getInt("bookGroup"));

                    // isNull is true both for an absent key and for JSON null. In either case
                    // schoolId and upgradeTime keep their stored values.
                    if (!dataObj.isNull("schoolId")) {
                        AppPreferences.setSchoolId(ZMApplication.context, dataObj.getLong("schoolId"));
                    }
                    if (!dataObj.isNull("upgradeTime")) {
                        AppPreferences.setLastAutoUpgradeTime(ZMApplication.context, dataObj.getLong("upgradeTime"));
                    }
                    // Two creation times are kept: data's gmtCreate goes to setTimestampForUser,
                    // and user's gmtCreate goes to setComeZmDate.
                    long userCreateTime = dataObj.getLong("gmtCreate");
                    AppPreferences.setTimestampForUser(ZMApplication.context, userCreateTime);

                    JSONObject userObj = new JSONObject(responseObj.getString("user"));
                    long comeZmDate = userObj.getLong("gmtCreate");
                    AppPreferences.setComeZmDate(ZMApplication.context, comeZmDate);

                    AppPreferences.setNickName(ZMApplication.context, userObj.getString("nickName"));
                    AppPreferences.setAvatar(ZMApplication.context, userObj.getString("pic"));

                    // Runs after grade, book and upgradeTime have been saved and before 1 is sent.
                    GradeUtils.checkGradeUpgrade();
                    callback.sendEmptyMessage(1);
                } else {
                    callback.sendEmptyMessage(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.sendEmptyMessage(2);
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            callback.sendEmptyMessage(2);
        }
    };
}
