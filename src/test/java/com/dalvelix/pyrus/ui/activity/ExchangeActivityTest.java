/*
 * Walks the coupon screens opened from the Me hub, against a local server used as proxy, for
 * SignedIn's account. A redeemed coupon must leave the list, add 30 VIP days on the server, be
 * refused when typed in again, and show up in the used list. The remaining coupon can only be
 * copied. list and open act on whichever activity is on top, so they only work while a screen
 * holding R.id.listview is showing.
 */
package com.dalvelix.pyrus.ui.activity;

import static com.dalvelix.pyrus.TestServer.call;
import static com.dalvelix.pyrus.util.VipManagerTest.vipDaysOnServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Coupons of the server's student 10001: one to redeem, one to give away. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ListView list(AppDriver app) {
        // The lookup runs on each call, so it finds the list of whichever screen is on top now.
        return (ListView) app.top().findViewById(R.id.listview);
    }

    private static void open(AppDriver app, int row) {
        // performItemClick takes the row's view, its position and its id. The row number is passed
        // for both, then the test waits for the details screen.
        list(app).performItemClick(list(app).getChildAt(row), row, row);
        app.waitFor(ExchangeDetailsActivity.class);
    }

    @Test
    public void aRedeemedCouponLeavesTheListForTheUsedOnesAndCannotBeUsedAgain() throws Exception {
        AppDriver app = SignedIn.launchHome().click(R.id.mine_avatar).click(R.id.fuli_layout);
        // The list is filled from the server, so the test waits for both coupons before opening
        // the first.
        app.waitUntil(() -> list(app).getCount() == 2);
        open(app, 0);
        assertEquals("ACT10001", app.text(R.id.code_tv));
        app.click(R.id.use_tv).waitFor(ExchangeActivity.class);
        app.waitUntil(() -> list(app).getCount() == 1);
        assertEquals("你成功使用了一个礼品码 ，获得VIP + 30天", ShadowToast.getTextOfLatestToast());
        assertEquals(30, vipDaysOnServer());

        ((EditText) app.top().findViewById(R.id.exchange_code_et)).setText("ACT10001");
        // Typing the redeemed code again must bring the used-code toast and leave the VIP days at
        // 30. The server's status for that coupon reads 11.
        app.click(R.id.submit_tv).waitUntil(() -> "该礼品码已经被使用了...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, vipDaysOnServer());
        assertEquals(11, call("exchange_info", "t", AppPreferences.getToken(context))
                .getJSONArray("activityCodes").getJSONObject(0).getInt("status"));

        app.click(R.id.check_used_tv1).waitFor(CouponUsedActivity.class);
        assertEquals(1, list(app).getCount());
        app.back();
        // Once the redeemed coupon has left, row 0 is the coupon to give away. Its use button is
        // disabled, and tapping share and then the code puts its code on the clipboard.
        open(app, 0);
        assertFalse(app.top().findViewById(R.id.use_tv).isEnabled());
        app.click(R.id.share_qq_img).click(R.id.code_tv);
        assertEquals("GIVE10001", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }
}
