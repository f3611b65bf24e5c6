/*
 * Checks invite codes from both sides against a local proxy server, started before each test and
 * stopped after it. The first test types codes on the invite screen opened from the Me hub, then
 * compares the VIP days and the invitation list on the server. The second opens the own-code
 * screen by touching the home island's gift box, whose position it reads from private fields.
 * submit types a code, taps send and waits until the latest toast contains the expected text.
 */
package com.dalvelix.pyrus.ui.activity;

import static com.dalvelix.pyrus.TestServer.call;
import static com.dalvelix.pyrus.TestServer.login;
import static com.dalvelix.pyrus.util.VipManagerTest.openMine;
import static com.dalvelix.pyrus.util.VipManagerTest.vipDaysOnServer;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.ui.view.HomeIslandView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.StandInServer;

/** Invites: a new account types its friend's code on the code screen; the home's gift box opens the own-code screen. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AppDriver submit(AppDriver app, String code, String toast) {
        ((EditText) app.top().findViewById(R.id.invite_code_et)).setText(code);
        // String.valueOf turns a missing toast into "null", so contains can run before any toast
        // exists without throwing.
        return app.click(R.id.invite_action_tv).waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(toast));
    }

    @Test
    public void aRefusedCodeGrantsNothingAndAFriendsCodeGivesBothOfThemSevenDays() throws Exception {
        AppDriver app = openMine().click(R.id.invite_layout);
        // The prompt appears only after the screen has loaded, so typing waits for it.
        app.waitUntil(() -> app.text(R.id.invite_status_tv).startsWith("告诉我们是哪个小伙伴邀请了你"));
        submit(app, "1199999", "小助手没有找到该小伙伴");
        // A refused code leaves the server at the same 15 days. The friend's code below adds
        // seven, which gives 22.
        assertEquals(15, vipDaysOnServer());

        submit(app, "1110001", "你成功拆开了 小明 的礼包，获得VIP7天");
        // After a code is accepted, the entry area is gone, and back on the Me hub the VIP line
        // must reach 22 days.
        assertEquals(View.GONE, app.top().findViewById(R.id.invite_action_layout).getVisibility());
        app.back().waitUntil(() -> "VIP到期：22天 ".equals(app.text(R.id.vip_tv)));
        assertEquals(22, vipDaysOnServer());
        // The server then lists exactly one invitation for the logged-in account.
        assertEquals(1, call("invite_info", "t", login()).getJSONArray("invitations").length());
    }

    // the own-code screen: its rules on the first visit, then the prize days it fetched

    @Test
    public void theGiftBoxOpensTheRulesFirstThenTheOwnCodeWithItsPrizeDaysAndDetails() throws Exception {
        AppDriver app = SignedIn.launchHome();
        HomeIslandView island = app.view(HomeIslandView.class);
        // The touch lands at the centre of the box, half its width and half its height past its
        // top-left corner.
        float x = field(island, "boxX") + field(island, "boxWidth") / 2;
        float y = field(island, "boxY") + field(island, "boxHeight") / 2;
        synchronized (server) { // a slow network: the server answers once the rules screen has stopped this one
            island.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            app.waitFor(InviteRegularActivity.class);
        }
        // Back from the rules, the own-code screen shows the prize days it fetched, zero for this
        // account, along with the account's code.
        app.back().waitUntil(() -> " + 0".equals(app.text(R.id.invite_detail_tv)));
        assertEquals("1110001", app.text(R.id.invite_code_tv));
        app.click(R.id.invite_detail_layout).waitFor(InviteDetailsActivity.class);
        assertEquals("+ 0", app.text(R.id.my_vip_tv));
    }

    /** Where the island drew its gift box. */
    private static float field(HomeIslandView island, String name) throws Exception {
        // getDeclaredField finds the private field and setAccessible lets getFloat read it.
        // Renaming the field in HomeIslandView makes this throw NoSuchFieldException.
        Field field = HomeIslandView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(island);
    }
}
