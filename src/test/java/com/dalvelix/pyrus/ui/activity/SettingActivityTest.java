/*
 * Exercises SettingActivity for a signed-in user: each test starts a StandInServer as the app's
 * proxy, logs in through SignedIn.launchHome and reaches the settings from MineActivity's menu,
 * and the server is stopped after it. One test flips the two switches and the voice choice, checks
 * them in AppPreferences and then opens each row's screen in turn; the other fills the cache
 * directory and clears it through the confirm dialog.
 */
package com.dalvelix.pyrus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.ui.activity.download.PicDownloadActivity;
import com.dalvelix.pyrus.ui.activity.download.VocDownloadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.StandInServer;

/** The settings, from the "Me" hub's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public FreshStart freshStart = new FreshStart();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Started before and stopped after each test, so no server outlives a test.
     */
    private StandInServer server;
    /**
     * The running app's driver, which setUp leaves on SettingActivity.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useAsProxy();
        app = SignedIn.launchHome();
        app.click(R.id.mine_avatar).waitFor(MineActivity.class);
        // Settings is a menu item of MineActivity, so the activity's shadow clicks that item
        // directly.
        shadowOf(app.top()).clickMenuItem(R.id.action_setting);
        app.waitFor(SettingActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void togglesAndVoiceTypeAreStoredAndEachRowOpensItsScreen() {
        // The starting values are read first so the test holds whatever the defaults are: each
        // click must invert its setting.
        boolean wifiOnly = AppPreferences.isOnlySyncOnWifi(context);
        boolean autoVoice = AppPreferences.isPlayVocAuto(context);
        app.click(R.id.auto_syn_layout).click(R.id.auto_voice_layout).click(R.id.us_voice_tv);
        assertEquals(!wifiOnly, AppPreferences.isOnlySyncOnWifi(context));
        assertEquals(!autoVoice, AppPreferences.isPlayVocAuto(context));
        // Choosing the US voice stores true as the voice type, and choosing UK stores false.
        assertTrue(AppPreferences.getVoiceType(context));
        app.click(R.id.uk_voice_tv);
        assertFalse(AppPreferences.getVoiceType(context));

        // Rows and screens are parallel arrays: the row at index i must open the screen at the
        // same index, e.g. download_voice_layout opens VocDownloadActivity, and back must return
        // to settings before the next row is clicked.
        int[] rows = {R.id.profile_grade_layout, R.id.profile_book_layout, R.id.download_voice_layout,
                R.id.download_picture_layout, R.id.help_center_layout, R.id.about_us_layout};
        Class<?>[] screens = {SelectGradeActivity.class, SelectBookOnSettingActivity.class,
                VocDownloadActivity.class, PicDownloadActivity.class, HelpCenterActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            app.click(rows[i]);
            assertEquals(screens[i], app.top().getClass());
            app.back();
            app.waitFor(SettingActivity.class);
        }
        app.click(R.id.setting_incremental_updating_layout);
        // This row shows a dialog rather than opening a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Camera and storage permissions are granted before the feedback row is tapped; after the
        // tap, the settings screen is still on top.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(R.id.feedback_layout);
        assertEquals(SettingActivity.class, app.top().getClass());
    }

    @Test
    public void clearingTheCacheDeletesItsFilesAndSaysSo() throws Exception {
        File cached = new File(context.getCacheDir(), "voice.mp3");
        // A 2048-byte file in the cache directory gives the clearing something to delete.
        Files.write(cached.toPath(), new byte[2048]);
        app.click(R.id.clear_cache_layout).clickInDialog("确定");
        // The completion toast is awaited before checking the file, so the check sees the state
        // after clearing reports it is done.
        app.waitUntil(() -> ShadowToast.showedToast("清理完成"));
        assertFalse(cached.exists());
    }
}
