/*
 * Signs in on the home screen through a local proxy server, grants three VIP days on the server,
 * then opens the Me hub from the avatar. It checks the account rows and the screen each row opens,
 * and finally the settings menu item. The rows and screens arrays pair up by index, so a new row
 * needs its screen at the same position.
 */
package com.dalvelix.pyrus.ui.activity;

import static com.dalvelix.pyrus.TestServer.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.ui.activity.pay.PayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The "Me" hub, from the home screen's avatar. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Rule
    public FreshStart freshStart = new FreshStart();

    @Test
    public void showsTheAccountAndItsVipDaysAndOpensEachScreen() throws Exception {
        StandInServer server = StandInServer.start(0).useAsProxy();
        try {
            AppDriver app = SignedIn.launchHome();
            // Three days in milliseconds: 3 × 24 × 3600 × 1000 = 259200000. The grant is made
            // before the hub opens, so the hub loads the updated value.
            call("merge_vip_time", "t", AppPreferences.getToken(RuntimeEnvironment.getApplication()),
                    "vipMillisec", "" + 3 * 24 * 3600 * 1000L);
            app.click(R.id.mine_avatar).waitFor(MineActivity.class);
            // The VIP line is loaded from the server, so the test waits for it instead of
            // asserting at once.
            app.waitUntil(() -> app.text(R.id.vip_tv).equals("VIP到期：3天 "));
            assertEquals("小明", app.text(R.id.nick_name_tv));
            assertEquals("学号：1110001", app.text(R.id.student_id_tv));
            assertEquals("续费", app.text(R.id.vip_no_tv));

            int[] rows = {R.id.mine_avatar, R.id.statistics_layout, R.id.word_book_layout, R.id.fuli_layout,
                    R.id.invite_layout, R.id.listen_layout, R.id.wordsnet_layout, R.id.mine_support_group_layout,
                    R.id.vip_no_tv};
            Class<?>[] screens = {MyProfileActivity.class, StatisticsActivity.class, WordsBookActivity.class,
                    ExchangeActivity.class, InviteCodeActivity.class, ShowListenAppActivity.class,
                    ShowWordsnetAppActivity.class, SupportGroupActivity.class, PayActivity.class};
            // Each click must put its paired screen on top straight away. back then returns to the
            // hub before the next row.
            for (int i = 0; i < rows.length; i++) {
                app.click(rows[i]);
                assertEquals(screens[i], app.top().getClass());
                app.back();
                app.waitFor(MineActivity.class);
            }
            // Settings is an options menu item, clicked through the activity's shadow rather than
            // through a view.
            shadowOf(app.top()).clickMenuItem(R.id.action_setting);
            app.waitFor(SettingActivity.class);
        } finally {
            server.stop();
        }
    }
}
