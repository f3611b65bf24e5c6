package com.dalvelix.pyrus.ui.activity.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.db.storage.VoiceCache;
import com.dalvelix.pyrus.ui.activity.GuideActivity;
import com.dalvelix.pyrus.ui.activity.SettingActivity;
import com.dalvelix.pyrus.ui.activity.account.LoginBackDoorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/** The voice and picture pack screens, reached from the settings, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PackDownloadTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();
    private StandInServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bothVoicePacksAreListedAndTheUkOneInstallsForTheVoiceCache() {
        AppDriver app = openSettings().click(R.id.download_voice_layout);
        final ViewPager pager = (ViewPager) app.waitUntil(() -> pageCount(app) == 2).top().findViewById(R.id.download_voc_viewpager);
        assertEquals("英音发音包", rowName(row((ListView) pager.getChildAt(0))));
        assertEquals("美音发音包", rowName(row((ListView) pager.getChildAt(1))));

        download(row((ListView) pager.getChildAt(0)));
        app.waitUntil(() -> VoiceCache.getInstance().hasWordVoice(context, 1));
        app.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("装载成功"));
        assertEquals(R.drawable.pack_download_complete, icon(row((ListView) pager.getChildAt(0))));
    }

    @Test
    public void picturePackInstallsAndThePictureCacheReadsItsPictures() {
        AppDriver app = openSettings().click(R.id.download_picture_layout);
        final ListView list = (ListView) app.waitUntil(() -> app.top().findViewById(R.id.download_pic_listview).getVisibility() == View.VISIBLE)
                .top().findViewById(R.id.download_pic_listview);
        assertEquals("单词图片包", rowName(row(list)));

        download(row(list));
        app.waitUntil(() -> icon(row(list)) == R.drawable.pack_download_complete);
        PictureCache pictures = PictureCache.getInstance();
        assertNotNull(pictures.loadSvg(pictures.resolvePath(pictures.buildSizedKey(1, 1L))));
    }

    /** Welcome, guide, home, the back-door login (11 taps on the login picture), home, me, settings. */
    public static AppDriver openSettings() {
        AppDriver app = AppDriver.launch();
        app.waitFor(GuideActivity.class);
        app.click(R.id.guide_startBtn).click(R.id.mine_avatar);
        for (int i = 0; i < 11; i++) {
            app.click(R.id.login_girl);
        }
        ((EditText) app.top().findViewById(R.id.login_account_et)).setText("10001");
        ((EditText) app.top().findViewById(R.id.login_password_et)).setText("pyrus2016");
        app.click(R.id.login).waitUntil(() -> !(app.top() instanceof LoginBackDoorActivity));
        app.click(R.id.mine_avatar);
        shadowOf(app.top()).clickMenuItem(R.id.action_setting);
        app.settle().top(SettingActivity.class);
        return app;
    }

    /** Taps a row's download button and, off Wi-Fi, "继续" in the dialog that asks. */
    public static void download(View row) {
        row.findViewById(R.id.download_item_img).performClick();
        choose(1);
    }

    /** Taps a button of the dialog on top. */
    public static void choose(int button) {
        ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.window_choose_button_layout);
        buttons.getChildAt(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int pageCount(AppDriver app) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ViewPager pager = (ViewPager) app.top().findViewById(R.id.download_voc_viewpager);
        return pager == null ? 0 : pager.getChildCount();
    }

    private static View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    private static String rowName(View row) {
        return ((TextView) row.findViewById(R.id.download_item_name)).getText().toString();
    }

    private static int icon(View row) {
        ImageView button = (ImageView) row.findViewById(R.id.download_item_img);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }
}
