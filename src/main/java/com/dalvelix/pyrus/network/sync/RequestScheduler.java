/*
 * schedule lets one sync run at a time through the running flag. upload sends a snapshot, then
 * stores the server's time and either calls download or goes straight to finish. finish clears the
 * sent cache, records the local sync time and reports success. Every failure goes through post,
 * which clears the flag and reports FAILED.
 */
package com.dalvelix.pyrus.network.sync;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.sync.SynData;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.StudyStatisticsManager;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.listeners.SyncListener;
import com.dalvelix.pyrus.model.SyncTrigger;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.util.AppInfoUtil;
import com.dalvelix.pyrus.util.TextUtil;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Syncs the study data with the account on the server: the upload sends what changed since the
 * last sync (the words in app_sync_cache, the deleted ids, recent statistics, the counters), the
 * download restores what the account holds. Listeners hear the outcome through {@link SyncNotifier}.
 */
public class RequestScheduler {

    /**
     * UPLOAD only sends. UPLOAD_DOWNLOAD also restores the account's data after a successful
     * upload.
     */
    public enum SyncAction {
        UPLOAD, UPLOAD_DOWNLOAD
    }

    private static final RequestScheduler instance = new RequestScheduler();

    /**
     * Set in schedule and cleared in end. Both methods are synchronized on this instance, so each
     * sees the other's write.
     */
    private boolean running;

    public static RequestScheduler getInstance() {
        return instance;
    }

    public void register(SyncListener listener) {
        SyncNotifier.getInstance().addListener(listener);
    }

    public void unregister(SyncListener listener) {
        SyncNotifier.getInstance().removeListener(listener);
    }

    /**
     * @param trigger a {@link SyncTrigger} code
     */
    public synchronized void schedule(SyncAction action, int trigger) {
        Context context = ZMApplication.context;
        SyncNotifier notifier = SyncNotifier.getInstance();
        // A request made while a sync runs is not queued: its action and trigger are dropped, and
        // listeners hear that a sync is running.
        if (running) {
            notifier.notifySyncing();
        } else if (NetworkChecker.getInstance(context).isOffline()) {
            notifier.notifyFailure(SyncNotifier.OFFLINE);
        } else {
            // The flag is set before the request goes out, so calls made during it are refused.
            running = true;
            notifier.notifyStart();
            upload(context, action, trigger);
        }
    }

    private void upload(final Context context, final SyncAction action, final int trigger) {
        WordScheduler words = WordScheduler.getInstance();
        // Called before the snapshot reads the word data and stale ids.
        words.beginSyncRead();
        // The arguments are positional, so their order must follow SynData's constructor.
        SynData data = new SynData(words.getWordDataForSync(),
                StudyStatisticsManager.getInstance().getRecentStatistics(),
                AppPreferences.getServerLastSyncTime(context),
                AppPreferences.getCompleteNewCount(context), AppPreferences.getAllNewCount(context),
                AppPreferences.getCompleteSpellCount(context), AppPreferences.getAllSpellCount(context),
                AppPreferences.getCompleteReviewCount(context), AppPreferences.getAllReviewCount(context),
                AppInfoUtil.getDeviceId2(), AppPreferences.getReviewGateNumber(context),
                words.getStaleSyncIds(), AppPreferences.getSpReviewGateNumber(context));
        Map<String, String> params = new HashMap<>();
        params.put("t", AppPreferences.getToken(context));
        params.put("data", TextUtil.serialize(data));
        post(context, ApiUrls.SYNC_UPLOAD_URL, params, new Reply() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                // The server time is stored only after success. This upload's own snapshot sent
                // the previous value.
                AppPreferences.setServerLastSyncTime(context, json.getLong("time"));
                if (action == SyncAction.UPLOAD_DOWNLOAD) {
                    download(context, trigger);
                } else {
                    finish(context, trigger);
                }
            }
        });
    }

    private void download(final Context context, final int trigger) {
        Map<String, String> params = new HashMap<>();
        params.put("t", AppPreferences.getToken(context));
        post(context, ApiUrls.SYNC_DOWNLOAD_URL, params, new Reply() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                // A missing data field throws a JSONException, which post reports as FAILED.
                String text = json.getString("data");
                // an account that never uploaded holds nothing
                if (!text.isEmpty()) {
                    SynData data = TextUtil.deserialize(text);
                    if (data == null) {
                        // An unreadable payload is thrown as a JSONException, so it is reported
                        // the same way as bad JSON.
                        throw new JSONException("unreadable sync data");
                    }
                    WordScheduler.getInstance().restoreWordData(data.getWordDataList());
                    StudyStatisticsManager.getInstance().importStatistics(data.getStatisticList());
                }
                // An empty payload still finishes as a success.
                finish(context, trigger);
            }
        });
    }

    /** What was sent or restored is in step with the server now; what changed since waits. */
    private void finish(Context context, int trigger) {
        // This runs only after success, so after a failure the cache is kept and sent again next
        // time.
        WordScheduler.getInstance().clearSentSyncCache();
        long now = System.currentTimeMillis();
        AppPreferences.setLocalLastSyncTime(context, now);
        if (trigger == SyncTrigger.APP_STOP.code) {
            AppPreferences.setStopAppAutoSyncTime(context, now);
        }
        // end() clears the flag before listeners are told, so a listener can start a new sync from
        // notifySuccess.
        end().notifySuccess();
    }

    private synchronized SyncNotifier end() {
        running = false;
        return SyncNotifier.getInstance();
    }

    private interface Reply {
        /**
         * A JSONException thrown here is caught by post and reported as FAILED.
         */
        void onSuccess(JSONObject json) throws JSONException;
    }

    /**
     * A false success field, an unparsable body, a JSONException from the reply and a Volley error
     * all end in FAILED through end(), which clears the flag.
     */
    private void post(Context context, String url, Map<String, String> params, final Reply reply) {
        RequestHelper.getInstance(context).request(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        reply.onSuccess(json);
                        // Returning here skips the failure report below.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                end().notifyFailure(SyncNotifier.FAILED);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                end().notifyFailure(SyncNotifier.FAILED);
            }
        }, params);
    }
}
