/*
 * Asks the server for its current time, with an empty parameter map, and hands the result to an
 * OnProgressListener. onProgress receives the time field when the reply's success flag is true.
 * onComplete alone means no time was obtained, whether from a false flag, unparsable JSON or a
 * request error. One lazily created instance serves all callers and keeps no state between calls.
 */
package com.dalvelix.pyrus.network.time;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.listeners.OnProgressListener;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTimeFetcher {

    private static ServerTimeFetcher instance;

    public static ServerTimeFetcher getInstance() {
        if (instance == null) {
            instance = new ServerTimeFetcher();
        }
        return instance;
    }


    public void fetchServerTime(final OnProgressListener listener) {
        HashMap<String, String> paramsMap = new HashMap<>();
        RequestHelper requestHelper = RequestHelper.getInstance(ZMApplication.context);
        // The listener is captured per call, so concurrent fetches each report to their own
        // listener.
        requestHelper.request(ApiUrls.SERVER_TIME_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseResponse(response);
            }

            public void parseResponse(String response) {
                LogUtil.logError("response = " + response);
                try {
                    JSONObject responseObj = new JSONObject(response);
                    if (responseObj.getBoolean("success")) {
                        // The time is passed on unchanged, and onComplete is not called on this
                        // path.
                        long time = responseObj.getLong("time");
                        listener.onProgress(time);
                    } else {
                        listener.onComplete();
                    }

                } catch (JSONException e) {
                    listener.onComplete();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onComplete();
                error.printStackTrace();
            }
        }, paramsMap);
    }

}
