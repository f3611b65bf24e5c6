/*
 * Opens the about screen through the home screen, the Me hub menu and settings, with a local
 * server used as proxy, then checks the version fields against what that server reports. setUp
 * starts the server before launching, and tearDown stops it. The second test stops it early so
 * that the update request fails. Both tests start on the same about screen, with the version line
 * still showing the app as current.
 */
package com.dalvelix.pyrus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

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

/** The about screen from the settings, and its update check against the server's version.xml. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public FreshStart freshStart = new FreshStart();

    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // The server has to be up before the launch so that the app's requests reach it.
        server = StandInServer.start(0).useAsProxy();
        // the home screen's own check ran a day ago
        AppPreferences.setAutoCheckAppUpdateDate(context, System.currentTimeMillis() - 24 * 3600 * 1000L);
        app = SignedIn.launchHome();
        app.click(R.id.mine_avatar).waitFor(MineActivity.class);
        // The settings entry is an options menu item, so it is clicked through the activity's
        // shadow rather than through a view.
        shadowOf(app.top()).clickMenuItem(R.id.action_setting);
        app.waitFor(SettingActivity.class);
        app.click(R.id.about_us_layout).waitFor(AboutActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionOnTheServerIsOfferedAndShownInAboutAndSettings() {
        // Before any check, the screen shows the installed version and the current-version label.
        assertEquals("当前版本 v1.0", app.text(R.id.about_current_version_tv));
        assertEquals("已最新", app.text(R.id.about_update_new_version_tv));

        app.click(R.id.about_check_update_layout);
        // The check runs asynchronously. The saved new version code reaching 2 marks its end, and
        // a dialog button then closes the update offer without updating.
        app.waitUntil(() -> AppPreferences.getCheckUpdateNewVersionCode(context) == 2);
        app.clickInDialog("下次再说");
        assertEquals("1.1", app.text(R.id.about_update_new_version_tv));

        // The weixin row copies an account name to the clipboard.
        app.click(R.id.about_weixin_layout);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wordapp_example", clipboard.getText().toString());

        app.back().waitFor(SettingActivity.class);
        // After going back, settings reads the saved new version code and shows its update notice.
        assertEquals("有新版本可用", app.text(R.id.version_tv));
    }

    @Test
    public void checkThatCannotReachTheServerSaysSo() {
        // With the server stopped before the click, the request cannot connect, so a failure toast
        // appears and the version label keeps its first value.
        server.stop();
        app.click(R.id.about_check_update_layout);
        app.waitUntil(() -> ShadowToast.showedToast("检查更新失败，请稍后再试"));
        assertEquals("已最新", app.text(R.id.about_update_new_version_tv));
    }
}
