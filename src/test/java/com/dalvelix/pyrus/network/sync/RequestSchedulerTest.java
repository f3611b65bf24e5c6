/*
 * Tests RequestScheduler's sync end to end against a StandInServer set as the proxy, both through
 * the real screens driven by AppDriver and by calling schedule() directly. The listener registered
 * in setUp records every callback in heard, and the branch tests compare that list. study() stands
 * in for what a study screen writes, and serverWordIds reads back what the server holds for an
 * account.
 */
package com.dalvelix.pyrus.network.sync;

import static com.dalvelix.pyrus.TestServer.call;
import static com.dalvelix.pyrus.TestServer.login;
import static com.dalvelix.pyrus.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.sync.WordData;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.listeners.SyncListener;
import com.dalvelix.pyrus.model.SyncTrigger;
import com.dalvelix.pyrus.network.sync.RequestScheduler.SyncAction;
import com.dalvelix.pyrus.ui.activity.GuideActivity;
import com.dalvelix.pyrus.ui.activity.MainActivity;
import com.dalvelix.pyrus.ui.activity.account.LoginActivity;
import com.dalvelix.pyrus.ui.activity.account.LoginBackDoorActivity;
import com.dalvelix.pyrus.util.TextUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StandInServer;

/** The sync from each place in the app that starts it, against a server that keeps the account's words. */
@RunWith(RobolectricTestRunner.class)
public class RequestSchedulerTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callbacks in the order they arrive: "start", "syncing", "done", or "failed n" with the
     * failure index.
     */
    private final List<String> heard = new ArrayList<>();
    private final SyncListener listener = new SyncListener() {
        public void onSyncStarted() { heard.add("start"); }
        public void onSyncRunning() { heard.add("syncing"); }
        public void onSyncSucceeded() { heard.add("done"); }
        public void onSyncFailed(int index) { heard.add("failed " + index); }
    };
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, and useAsProxy routes the app's HTTP to this server for the
        // test.
        server = StandInServer.start(0).useAsProxy();
        // Registered before every test because FreshStart clears the sync listeners after each
        // one.
        RequestScheduler.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        // Stopped after every test, including failed ones, so no server outlives its test.
        server.stop();
    }

    /** From the app's start, the guide's "old user" button and the login screen's back door. */
    private AppDriver logIn() {
        AppDriver app = AppDriver.launch();
        app.waitFor(GuideActivity.class);
        app.click(R.id.guide_old_user_btn).waitFor(LoginActivity.class);
        // The back door opens after ten taps on login_girl; the waitFor below fails if it does not
        // open.
        for (int i = 0; i < 10; i++) {
            app.click(R.id.login_girl);
        }
        LoginBackDoorActivity login = app.waitFor(LoginBackDoorActivity.class);
        ((EditText) login.findViewById(R.id.login_account_et)).setText("10001");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("pyrus2016");
        // Login ends on MainActivity. On a fresh install, this login also brings the account's
        // words down, which the first test checks.
        app.click(R.id.login).waitFor(MainActivity.class);
        return app;
    }

    /** What a study screen leaves: the word's log, and its id in the sync cache. */
    private void study(long wordId) {
        // Only the id and fm_translation 10 are set. saveWordData writes the word's log, and
        // addSyncCache queues the id for the next upload.
        WordData word = new WordData();
        word.setWordId(wordId);
        word.setFmTranslation(10);
        WordScheduler.getInstance().saveWordData(Collections.singletonList(word));
        WordScheduler.getInstance().addSyncCache(wordId);
    }

    private String serverWordIds(String token) throws Exception {
        List<Long> ids = new ArrayList<>();
        // Downloads with the token through TestServer.call, decodes the "data" field and lists the
        // ids in the server's order, for example "[7]".
        for (WordData word : TextUtil.deserialize(call("sync_download", "t", token).getString("data")).getWordDataList()) {
            ids.add(word.getWordId());
        }
        return ids.toString();
    }

    private void network(NetworkInfo info) {
        // Passing null makes the shadow ConnectivityManager report no active network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void homeSyncButtonSendsTheStudiedWordsAndAFreshInstallGetsThemBackAfterLogin() throws Exception {
        AppDriver app = logIn();
        study(7);
        // Fetched before the click so that the listener below can read the icon's animation at the
        // moment success is reported.
        final View icon = app.top().findViewById(R.id.sync_img);
        final List<Boolean> spinning = new ArrayList<>();
        RequestScheduler.getInstance().register(new SyncListener() {
            public void onSyncStarted() { }
            public void onSyncRunning() { }
            // Records whether the icon was still spinning when success was reported.
            public void onSyncSucceeded() { spinning.add(icon.getAnimation() != null); }
            public void onSyncFailed(int index) { }
        });
        // AppDriver waits until success has been heard once.
        app.click(R.id.sync_img).waitUntil(() -> !spinning.isEmpty());
        assertEquals("[true]", spinning.toString());
        // Afterwards the animation is cleared, so the icon stops spinning.
        assertNull(icon.getAnimation());
        assertEquals(context.getString(R.string.sync_success), ShadowToast.getTextOfLatestToast());
        // A new back-door login reads what the server holds: only word 7 was uploaded.
        assertEquals("[7]", serverWordIds(login()));

        // a fresh install: no database, no preferences
        FreshStart.restart();
        // restart() closes the database first, then the file and all preferences are removed, as
        // on a new install.
        context.getDatabasePath("pyrus.s3db").delete();
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        // The count of 0 shows that no word log survives locally.
        assertEquals(0, WordScheduler.getInstance().getWordLogCount());
        logIn();
        // The one log now present came down from the server during login.
        assertEquals(1, WordScheduler.getInstance().getWordLogCount());
    }

    @Test
    public void doubleBackOnTheHomeScreenSyncsOnWifi() throws Exception {
        AppDriver app = logIn();
        study(7);
        // A connected Wi-Fi network is active for the exit-time sync.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED));
        // Two backs leave the home screen. The test waits until a stop-auto-sync time above 0 is
        // stored before it asks the server.
        app.back().back().waitUntil(() -> AppPreferences.getStopAppAutoSyncTime(context) > 0);
        assertEquals("[7]", serverWordIds(login()));
    }

    // branches

    @Test
    public void offlineSyncReportsOffline() throws Exception {
        network(null);
        RequestScheduler.getInstance().schedule(SyncAction.UPLOAD_DOWNLOAD, SyncTrigger.MANUAL.code);
        waitFor(() -> heard.size() == 1);
        // With no network, the only callback is onSyncFailed with index 3; neither start nor
        // syncing is heard.
        assertEquals("[failed 3]", heard.toString());
    }

    @Test
    public void aWordStudiedWhileTheUploadIsUnderwayWaitsForTheNextSync() throws Exception {
        // A back-door login token is written straight into the preferences, skipping the screens.
        AppPreferences.setToken(context, login());
        study(7);
        RequestScheduler.getInstance().schedule(SyncAction.UPLOAD, SyncTrigger.MANUAL.code);
        // Word 8 is studied after schedule() returns but before the main looper has run the
        // upload.
        study(8);
        waitFor(() -> heard.contains("done"));
        assertEquals("[7]", serverWordIds(AppPreferences.getToken(context)));
        // Only word 7 reached the server, and getSyncedWordIds then returns only word 8.
        assertEquals(Collections.singletonList(8L), WordScheduler.getInstance().getSyncedWordIds());
    }

    @Test
    public void refusedUploadReportsFailureAndKeepsTheWordsForNextTime() throws Exception {
        // The server refuses this token, so the upload fails.
        AppPreferences.setToken(context, "expired");
        study(7);
        RequestScheduler.getInstance().schedule(SyncAction.UPLOAD_DOWNLOAD, SyncTrigger.MANUAL.code);
        // A second schedule() is made while the first is still pending.
        RequestScheduler.getInstance().schedule(SyncAction.UPLOAD_DOWNLOAD, SyncTrigger.MANUAL.code);
        waitFor(() -> heard.size() == 3);
        // The three callbacks heard are those of one round: start, syncing, then a failure with
        // index 2.
        assertEquals("[start, syncing, failed 2]", heard.toString());
        // After the failure, word 7 is still returned for the next sync.
        assertEquals(7L, WordScheduler.getInstance().getWordDataForSync().get(0).getWordId());
    }
}
