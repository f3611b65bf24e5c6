/*
 * Fetches the schools of a region and records the user's school choice on the server, each through
 * RequestHelper. Results go to an android Handler as 1 (success), 2 (refused, unparsable or failed
 * request) or 3 (offline, no request made). The two operations keep separate handler fields and
 * listener pairs, so a list load and a school set can be pending together. Each field is
 * overwritten by the next call of its own method. Loaded School beans are converted to
 * youqu_school objects before they reach the handler.
 */
package com.dalvelix.pyrus.network.profile;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.dao.youqu_school;
import com.dalvelix.pyrus.bean.social.School;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolManager {

    public static SchoolManager instance;

    public static SchoolManager getInstance() {
        if (instance == null) {
            instance = new SchoolManager();
        }
        return instance;
    }




    /**
     * Set by loadSchools and read by the list listeners when a reply arrives. A later loadSchools
     * call replaces it, and any earlier reply then goes to the new handler.
     */
    private Handler listHandler;

    public void loadSchools(int type, int aregionId, Handler handler) {
        listHandler = handler;
        if (NetworkChecker.getInstance(ZMApplication.context).isOffline()) {
            listHandler.sendEmptyMessage(3);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("rid", "" + aregionId);
        String url;
        // type 1 selects SCHOOL_LIST_ALT_URL and every other value selects SCHOOL_LIST_URL. For
        // example, type 0 and type 2 both fetch from SCHOOL_LIST_URL, with rid set to the region
        // id.
        if (type == 1) {
            url = ApiUrls.SCHOOL_LIST_ALT_URL;
        } else {
            url = ApiUrls.SCHOOL_LIST_URL;
        }
        RequestHelper.getInstance(ZMApplication.context).request(url, listSuccessListener, listErrorListener, map);
    }

    Response.Listener<String> listSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            parseResponse(response);
        }

        public void parseResponse(String response) {
            LogUtil.logDebug("response:" + response);
            JSONObject responseObj;
            try {
                responseObj = new JSONObject(response);
                boolean isSuccess = responseObj.getBoolean("success");
                if (isSuccess) {
                    // getString returns JSON text whether schoollist holds an array or an encoded
                    // string, and Gson then parses that text into School beans.
                    String schoolListStr = responseObj.getString("schoollist");
                    Gson gson = new Gson();
                    List<School> schools = gson.fromJson(schoolListStr, new TypeToken<List<School>>() {}.getType());
                    // dispatchMessage runs the handler's handleMessage at once on this listener's
                    // thread, unlike the queued sendEmptyMessage used for the failure codes.
                    // msg.obj carries the List of youqu_school.
                    Message msg = Message.obtain();
                    msg.obj = toYouquSchools(schools);
                    msg.what = 1;
                    listHandler.dispatchMessage(msg);
                } else {
                    listHandler.sendEmptyMessage(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listHandler.sendEmptyMessage(2);
            }
        }
    };
    Response.ErrorListener listErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            listHandler.sendEmptyMessage(2);
        }
    };

    /**
     * Copies each School into a new youqu_school in list order, boxing the id and the province,
     * city and region ids as Long. An empty input gives an empty list.
     */
    private List<youqu_school> toYouquSchools(List<School> schools) {
        List<youqu_school> youquSchools = new ArrayList<youqu_school>();
        for (School s : schools) {
            youqu_school school = new youqu_school();
            school.setId(new Long(s.getId()));
            school.setSchool_name(s.getSchoolName());
            school.setStudent_count(s.getStudentCount());
            school.setSchool_level(s.getSchoolLevel());
            school.setProvince_id(new Long(s.getProvinceId()));
            school.setCity_id(new Long(s.getCityId()));
            school.setRegion_id(new Long(s.getRegionId()));
            youquSchools.add(school);
        }
        return youquSchools;
    }




    /**
     * Handler for setSchool, kept apart from listHandler so the two operations report separately.
     * Each setSchool call replaces it.
     */
    private Handler setHandler;

    public void setSchool(long schoolId, Handler handler) {
        setHandler = handler;
        LogUtil.logDebug("SchoolInterface.setSchoolId()");
        if (NetworkChecker.getInstance(ZMApplication.context).isOffline()) {
            handler.sendEmptyMessage(3);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", "" + schoolId);
        map.put("t", AppPreferences.getToken(ZMApplication.context));
        RequestHelper.getInstance(ZMApplication.context).request(ApiUrls.SET_SCHOOL_URL, setSuccessListener, setErrorListener, map);
    }

    /**
     * Only the success flag is checked here. Nothing about the school is stored locally on
     * success.
     */
    Response.Listener<String> setSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            parseResponse(response);
        }

        public void parseResponse(String response) {
            LogUtil.logDebug("设置学校,response=" + response);
            JSONObject responseObj;
            try {
                responseObj = new JSONObject(response);
                boolean isSuccess = responseObj.getBoolean("success");
                if (isSuccess) {
                    setHandler.sendEmptyMessage(1);
                } else {
                    setHandler.sendEmptyMessage(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                setHandler.sendEmptyMessage(2);
            }
        }
    };
    Response.ErrorListener setErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            setHandler.sendEmptyMessage(2);
        }
    };

}
