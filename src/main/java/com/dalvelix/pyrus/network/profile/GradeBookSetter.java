/*
 * Saves the user's chosen grade and textbook, with an optional book group, and reports to a
 * WeakCallbackHandler. The codes are 1 when saved, 2 when the server refused, the reply could not
 * be parsed or the request failed, and 3 when offline. A guest's choice is stored only in
 * AppPreferences. A logged-in user's choice is posted to the server and copied into preferences
 * once the reply reports success. Both paths also set the last selected word category to -1.
 */
package com.dalvelix.pyrus.network.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.apps.AppDataManager;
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

public class GradeBookSetter {

    private WeakCallbackHandler callback;
    private int grade;
    private long bookId;
    /**
     * -100 means no book group was given, and the three-argument constructor leaves this value in
     * place. Every write of the group, to preferences or to the request, is skipped while it holds
     * -100.
     */
    private int bookGroup = -100;

    public GradeBookSetter(WeakCallbackHandler callback, int grade, long bookId) {
        this.callback = callback;
        this.grade = grade;
        this.bookId = bookId;
    }

    public GradeBookSetter(WeakCallbackHandler callback, int grade, long bookId, int bookGroup) {
        this.callback = callback;
        this.grade = grade;
        this.bookId = bookId;
        this.bookGroup = bookGroup;
    }

    public void save() {
        // When isLoggedIn() is false, the choice is written to preferences and reported as 1
        // without any request. Only a logged-in user's choice goes to the server.
        if (!AppDataManager.getInstance().isLoggedIn()) {
            AppPreferences.setGradeId(ZMApplication.context, grade);
            AppPreferences.setBookId(ZMApplication.context, bookId);
            AppPreferences.setLastSelectWordCategory(ZMApplication.context, -1L);
            if (bookGroup != -100) {// 分组不为空
                AppPreferences.setBookGroup(ZMApplication.context, bookGroup);
            }
            notifyCallback(1);
            return;
        }
        if (NetworkChecker.getInstance(ZMApplication.context).isOffline()) {
            notifyCallback(3);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("t", AppPreferences.getToken(ZMApplication.context));
        map.put("grade", "" + grade);
        map.put("bookId", "" + bookId);
        if (bookGroup != -100) {// 分组不为空
            map.put("bookGroup", "" + bookGroup);
        }
        // Each request also carries the last automatic grade-upgrade time read from preferences.
        map.put("upgradeTime", "" + AppPreferences.getLastAutoUpgradeTime(ZMApplication.context));

        // 日志中不输出 token
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("t");
        LogUtil.logDebug("设置年级和教材map:" + logMap.toString());
        RequestHelper.getInstance(ZMApplication.context).request(ApiUrls.SET_GRADE_BOOK_URL, successListener, errorListener, map);
    }

    /**
     * Preferences change only when the JSON field success is true. A refused or malformed reply
     * leaves the stored grade and book as they were.
     */
    Response.Listener<String> successListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            parseResponse(response);
        }

        public void parseResponse(String response) {
            JSONObject responseObj;
            try {
                responseObj = new JSONObject(response);
                boolean isSuccess = responseObj.getBoolean("success");
                if (isSuccess) {
                    notifyCallback(1);
                    AppPreferences.setGradeId(ZMApplication.context, grade);
                    AppPreferences.setBookId(ZMApplication.context, bookId);
                    if (bookGroup != -100) {// 分组不为空
                        AppPreferences.setBookGroup(ZMApplication.context, bookGroup);
                    }
                    AppPreferences.setLastSelectWordCategory(ZMApplication.context, -1L);
                } else {
                    notifyCallback(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyCallback(2);
            }
            // The raw reply is logged whichever branch ran, including after a parse failure.
            LogUtil.logDebug("设置年级和教材:" + response);
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            notifyCallback(2);
        }
    };


    /**
     * A null callback is allowed; the result code is then dropped.
     */
    private void notifyCallback(int i) {
        if (callback != null) {
            callback.sendEmptyMessage(i);
        }
    }
}
