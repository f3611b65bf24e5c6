package com.dalvelix.pyrus.network.sync;

import static com.dalvelix.pyrus.TestServer.login;
import static com.dalvelix.pyrus.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.bean.sync.WordData;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.listeners.OnPageListener;
import com.dalvelix.pyrus.model.SyncTrigger;
import com.dalvelix.pyrus.network.sync.RequestScheduler.SyncAction;
import com.dalvelix.pyrus.service.SyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StandInServer;

/** The sync from each place that starts it, against a server that keeps the account's words. */
@RunWith(RobolectricTestRunner.class)
public class RequestSchedulerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final OnPageListener listener = new OnPageListener() {
        public void onRefresh() { heard.add("start"); }
        public void onNext2() { heard.add("syncing"); }
        public void onPrevious() { heard.add("done"); }
        public void onPageSelected(int index) { heard.add("failed " + index); }
    };
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useAsProxy();
        AppPreferences.setToken(context, login());
        RequestScheduler.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        RequestScheduler.getInstance().unregister(listener);
        server.stop();
    }

    private void study(long wordId) {
        WordData word = new WordData();
        word.setWordId(wordId);
        word.setFmTranslation(10);
        WordScheduler.getInstance().saveWordData(Collections.singletonList(word));
        WordScheduler.getInstance().addSyncCache(wordId);
    }

    private void startService(SyncTrigger trigger) throws InterruptedException {
        int before = heard.size();
        Intent intent = new Intent(context, SyncService.class).putExtra("syncTrigger", trigger.code);
        Robolectric.buildIntentService(SyncService.class, intent).handleIntent();
        waitFor(() -> heard.size() > before + 1);
    }

    @Test
    public void manualSyncSendsTheStudiedWordsAndAFreshInstallGetsThemBackAfterLogin() throws Exception {
        study(7);
        startService(SyncTrigger.MANUAL);
        assertEquals(0, WordScheduler.getInstance().getWordDataForSync().size());

        // a fresh install logs into the same account: LoginWithQQ/LoginBackDoor clear, then sync
        AppDataManager.getInstance().clearAllData();
        assertEquals(0, WordScheduler.getInstance().getWordLogCount());
        RequestScheduler.getInstance().schedule(SyncAction.UPLOAD_DOWNLOAD, SyncTrigger.MANUAL.code);
        waitFor(() -> heard.size() == 4);
        assertEquals("[start, done, start, done]", heard.toString());
        assertEquals(1, WordScheduler.getInstance().getWordLogCount());
    }

    @Test
    public void exitSyncUploadsAndMarksTheTime() throws Exception {
        study(7);
        startService(SyncTrigger.APP_STOP);
        assertEquals("[start, done]", heard.toString());
        assertEquals(0, WordScheduler.getInstance().getWordDataForSync().size());
        assertTrue(AppPreferences.getStopAppAutoSyncTime(context) > 0);
    }

    @Test
    public void logoutSyncIsHeardThroughSyncNotifier() throws Exception {
        List<String> profile = new ArrayList<>();
        SyncNotifier.getInstance().addListener(new OnPageListener() {
            public void onRefresh() { }
            public void onNext2() { }
            public void onPrevious() { profile.add("done"); }
            public void onPageSelected(int index) { }
        });
        startService(SyncTrigger.LOGOUT);
        assertEquals("[done]", profile.toString());
    }

    // branches

    @Test
    public void offlineSyncReportsOffline() throws Exception {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RequestScheduler.getInstance().schedule(SyncAction.UPLOAD_DOWNLOAD, SyncTrigger.MANUAL.code);
        waitFor(() -> heard.size() == 1);
        assertEquals("[failed 3]", heard.toString());
    }

    @Test
    public void refusedUploadReportsFailureAndKeepsTheWordsForNextTime() throws Exception {
        AppPreferences.setToken(context, "expired");
        study(7);
        RequestScheduler.getInstance().schedule(SyncAction.UPLOAD_DOWNLOAD, SyncTrigger.MANUAL.code);
        RequestScheduler.getInstance().schedule(SyncAction.UPLOAD_DOWNLOAD, SyncTrigger.MANUAL.code);
        waitFor(() -> heard.size() == 3);
        assertEquals("[start, syncing, failed 2]", heard.toString());
        assertEquals(7L, WordScheduler.getInstance().getWordDataForSync().get(0).getWordId());
    }
}
