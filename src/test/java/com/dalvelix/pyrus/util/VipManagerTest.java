package com.dalvelix.pyrus.util;

import static com.dalvelix.pyrus.TestServer.call;
import static com.dalvelix.pyrus.TestServer.login;
import static com.dalvelix.pyrus.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.TestServer;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.listeners.OnRetryListener;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.ui.activity.MainActivity;
import com.dalvelix.pyrus.ui.activity.MineActivity;
import com.dalvelix.pyrus.util.crypto.CipherUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import server.StandInServer;

/** VIP and trial state as VipManager answers it from the server's time and VIP status. */
@RunWith(RobolectricTestRunner.class)
public class VipManagerTest {

    /**
     * 86,400,000 ms. The 1000L makes the product a long, so multiples such as 20 * DAY do not
     * overflow int.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public final FreshStart freshStart = new FreshStart();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Grows by one per listener call and is never cleared within a test, so index 0 is the first
     * answer heard, index 1 the second, and so on.
     */
    private final List<Integer> daysHeard = new ArrayList<>();
    /**
     * Reads the days from whatever instance getInstance returns at call time, which after check()
     * is the freshly built one.
     */
    private final OnRetryListener listener = () -> daysHeard.add(VipManager.getInstance(context).getRemainingDays());
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useAsProxy();
    }

    @After
    public void tearDown() {
        // Takes the listener off the current instance before the server goes away, so a late
        // answer does not add to this test's list.
        VipManager.getInstance(context).removeListener(listener);
        server.stop();
    }

    /** Starts a fresh check and waits until it has told its listeners. */
    private VipManager check() throws InterruptedException {
        // Without the reset, getInstance would hand back the instance that already answered, and
        // no new check would be awaited.
        VipManager.resetInstance();
        // Captured before the listener is added, so only an answer that arrives after registration
        // ends the wait.
        int heard = daysHeard.size();
        VipManager.getInstance(context).addListener(listener);
        waitFor(() -> daysHeard.size() > heard);
        return VipManager.getInstance(context);
    }

    @Test
    public void guestTrialStartsAtTheServersTimeAndEndsFifteenDaysLater() throws Exception {
        assertTrue(check().isValid());
        // A new guest starts with a 15-day trial counted from the server's time.
        assertEquals(15, (int) daysHeard.get(0));

        server.advanceClock(10 * DAY);
        assertTrue(check().isValid());
        // 10 days later: 15 - 10 = 5 days remain.
        assertEquals(5, (int) daysHeard.get(1));

        server.advanceClock(6 * DAY);
        // 10 + 6 = 16 days have passed, one past the 15-day trial, so the trial has ended.
        assertFalse(check().isValid());
    }

    @Test
    public void theMeScreenShowsTheAccountsVipDaysUntilTheServerSaysTheyEnded() throws Exception {
        AppDriver app = openMine();
        // The label text is matched exactly, including its trailing space.
        app.waitUntil(() -> "VIP到期：15天 ".equals(app.text(R.id.vip_tv)));
        assertEquals(15, vipDaysOnServer());

        server.advanceClock(16 * DAY);
        // Going back and tapping the avatar again reopens the "me" screen, which then shows "开通"
        // in vip_no_tv instead of the day count once 16 days have passed.
        app.back().click(R.id.mine_avatar).waitUntil(() -> "开通".equals(app.text(R.id.vip_no_tv)));
        assertEquals(0, vipDaysOnServer());
    }

    /** Home of a returning guest: grade and book chosen, as the guide and its selection screens leave them. */
    public static AppDriver openHome() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.setGuideCode(context, AppInfoUtil.getVersionCode(context));
        AppPreferences.setGradeId(context, 71);
        AppPreferences.setBookId(context, 5);
        AppDriver app = AppDriver.launch();
        app.waitFor(MainActivity.class);
        return app;
    }

    /** Home, then a new account's QQ sign-in from the avatar (it brings the 15-day trial along), then "me". */
    public static AppDriver openMine() {
        AppDriver app = openHome().click(R.id.mine_avatar).click(R.id.qq_login_btn);
        // Sign-in returns to MainActivity; the avatar is clicked there once more to reach
        // MineActivity.
        app.waitFor(MainActivity.class).findViewById(R.id.mine_avatar).performClick();
        app.waitFor(MineActivity.class);
        return app;
    }

    /** The whole days of VIP time that the server holds for the app's account. */
    public static long vipDaysOnServer() throws Exception {
        URL url = new URL(ApiUrls.VIP_STATUS_URL + "?t=" + AppPreferences.getToken(RuntimeEnvironment.getApplication()));
        // Scanner.next() takes the response up to the first whitespace, which is decrypted and
        // parsed as JSON.
        JSONObject status = new JSONObject(CipherUtil.getInstance().decrypt(new Scanner(url.openStream()).next()));
        // Adding half a day before the integer division rounds to the nearest whole day. For
        // example, 14.6 days of remaining time gives 15, and 15 days minus a few milliseconds also
        // gives 15. An invalid status counts as 0.
        return status.getBoolean("valid") ? (status.getLong("vipend") - status.getLong("current") + DAY / 2) / DAY : 0;
    }

    // rules and branches the checks rest on

    @Test
    public void offlineAccountKeepsTheVipTimeLastSeen() throws Exception {
        String token = login();
        // Puts 3 days of VIP time on the new account.
        call("merge_vip_time", "t", token, "vipMillisec", "" + 3 * DAY);
        AppPreferences.setToken(context, token);
        // A check while online lets VipManager see the 3 days; its answer is entry 0.
        check();
        // With no active network info, Robolectric's ConnectivityManager reports that the device
        // is offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(check().isValid());
        // Entry 1 is the offline check, which must still report the 3 days seen online.
        assertEquals(3, (int) daysHeard.get(1));
    }

    @Test
    public void vipStatusForAnotherTokenGrantsNothing() throws Exception {
        AppPreferences.setToken(context, "tok");
        try (TestServer other = new TestServer()) {
            other.on("/api/vip_status", p -> CipherUtil.getInstance().encrypt(
                    "{\"success\":true,\"t\":\"other\",\"valid\":true,\"current\":0,\"vipend\":" + 3 * DAY + "}"));
            assertFalse(check().isValid());
        }
    }

    @Test
    public void refusedServerTimeFallsBackToTheLocalClockAndLaterChecksStillRun() throws Exception {
        // A local timestamp two days in the past, used when the server's time is refused: 15 - 2 =
        // 13 days remain.
        AppPreferences.setTimestampForUser(context, System.currentTimeMillis() - 2 * DAY);
        VipManager vip;
        try (TestServer refusing = new TestServer()) {
            refusing.on("/api/server_time", p -> "{\"success\":false}");
            vip = check();
        }
        assertTrue(vip.isValid());
        assertEquals(13, (int) daysHeard.get(0));

        server.useAsProxy().advanceClock(20 * DAY);
        // Re-runs init on the same instance instead of calling check(). The listener is still
        // attached, so its second entry signals that this run has finished.
        vip.init(context);
        waitFor(() -> daysHeard.size() > 1);
        assertFalse(vip.isValid());
    }
}
