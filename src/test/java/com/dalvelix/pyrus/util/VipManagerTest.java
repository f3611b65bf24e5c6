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

import com.dalvelix.pyrus.TestServer;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.listeners.OnRetryListener;
import com.dalvelix.pyrus.util.crypto.CipherUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** VIP and trial state as VipManager answers it from the server's time and VIP status. */
@RunWith(RobolectricTestRunner.class)
public class VipManagerTest {

    private static final long DAY = 24 * 3600 * 1000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> daysHeard = new ArrayList<>();
    private final OnRetryListener listener = () -> daysHeard.add(VipManager.getInstance(context).getRemainingDays());
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useAsProxy();
        VipManager.resetInstance();
    }

    @After
    public void tearDown() {
        VipManager.getInstance(context).removeListener(listener);
        server.stop();
    }

    /** Starts a fresh check and waits until it has told its listeners. */
    private VipManager check() throws InterruptedException {
        VipManager.resetInstance();
        int heard = daysHeard.size();
        VipManager.getInstance(context).addListener(listener);
        waitFor(() -> daysHeard.size() > heard);
        return VipManager.getInstance(context);
    }

    @Test
    public void guestTrialStartsAtTheServersTimeAndEndsFifteenDaysLater() throws Exception {
        assertTrue(check().isValid());
        assertEquals(15, (int) daysHeard.get(0));

        server.advanceClock(10 * DAY);
        assertTrue(check().isValid());
        assertEquals(5, (int) daysHeard.get(1));

        server.advanceClock(6 * DAY);
        assertFalse(check().isValid());
    }

    @Test
    public void accountIsVipWhileTheServersVipStatusSaysSo() throws Exception {
        String token = login();
        call("merge_vip_time", "t", token, "vipMillisec", "" + 3 * DAY);
        AppPreferences.setToken(context, token);
        assertTrue(check().isValid());
        assertEquals(3, (int) daysHeard.get(0));

        server.advanceClock(4 * DAY);
        assertFalse(check().isValid());
    }

    // rules and branches the checks rest on

    @Test
    public void offlineAccountKeepsTheVipTimeLastSeen() throws Exception {
        String token = login();
        call("merge_vip_time", "t", token, "vipMillisec", "" + 3 * DAY);
        AppPreferences.setToken(context, token);
        check();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(check().isValid());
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
        AppPreferences.setTimestampForUser(context, System.currentTimeMillis() - 2 * DAY);
        VipManager vip;
        try (TestServer refusing = new TestServer()) {
            refusing.on("/api/server_time", p -> "{\"success\":false}");
            vip = check();
        }
        assertTrue(vip.isValid());
        assertEquals(13, (int) daysHeard.get(0));

        server.useAsProxy().advanceClock(20 * DAY);
        vip.init(context);
        waitFor(() -> daysHeard.size() > 1);
        assertFalse(vip.isValid());
    }
}
