/*
 * Covers grade and book choice in four places: on the guide for a guest, in the settings for a
 * signed-in account, on the forced grade screen after a login, and through the automatic term
 * upgrade. Each test checks both AppPreferences and the server account read through user_info.
 * Each test gets its own server. signedInWithJuniorBook signs in with TestServer.login and sets
 * grade 71 and book 5 on the server. It then mirrors those values and the current guide code
 * locally, so launch lands on home. gradeOf builds the expected grade id from a school year and
 * the current term.
 */
package com.dalvelix.pyrus.ui.activity;

import static com.dalvelix.pyrus.TestServer.call;
import static com.dalvelix.pyrus.TestServer.login;
import static com.dalvelix.pyrus.ui.activity.download.PackDownloadTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.core.GradeUtils;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.ui.activity.account.LoginActivity;
import com.dalvelix.pyrus.util.AppInfoUtil;
import com.dalvelix.pyrus.util.DateUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Choosing the grade, the book after it and another book from the settings. */
@RunWith(RobolectricTestRunner.class)
public class SelectGradeBookTest {

    @Rule
    public FreshStart freshStart = new FreshStart();

    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private String token;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The grade id the screen makes of a school year today. */
    private static int gradeOf(int year) {
        // The year is followed by a term digit, 2 in the spring window and 1 otherwise; for
        // example, gradeOf(8) is 82 in spring and 81 at other times.
        return year * 10 + (DateUtil.isInSpringWindow() ? 2 : 1);
    }

    /** Account 10001 signed in with 七年级 and 启航英语, on the server too, as login and sync leave it. */
    private void signedInWithJuniorBook() throws Exception {
        token = login();
        // The server gets the same grade and book first, so account() starts from the values the
        // tests expect to see kept or changed.
        call("set_grade_book", "t", token, "grade", "71", "bookId", "5", "bookGroup", "1");
        AppPreferences.setToken(context, token);
        AppPreferences.setLogin(context, true);
        AppPreferences.setGradeId(context, 71);
        AppPreferences.setBookId(context, 5);
        AppPreferences.setBookGroup(context, 1);
        AppPreferences.setGuideCode(context, AppInfoUtil.getVersionCode(context));
    }

    private JSONObject account() throws Exception {
        // This reply holds the account as a JSON string under "data", which is parsed again.
        return new JSONObject(call("user_info", "t", token).getString("data"));
    }

    /** Home, then the settings from the "me" screen's menu. */
    private SettingActivity openSettings(AppDriver app) {
        app.waitFor(MainActivity.class);
        app.click(R.id.mine_avatar);
        // The settings screen is opened from MineActivity's menu item, not from a view.
        shadowOf(app.waitFor(MineActivity.class)).clickMenuItem(R.id.action_setting);
        return app.waitFor(SettingActivity.class);
    }

    @Test
    public void signedInUserChangesTheGradeInTheSettings() throws Exception {
        signedInWithJuniorBook();
        AppDriver app = AppDriver.launch();
        openSettings(app);
        app.click(R.id.profile_grade_layout);
        app.click(R.id.btn_group_junior);
        app.tap("八年级");
        // choose(0), from PackDownloadTest, answers the prompt that follows the grade tap.
        choose(0);
        SettingActivity settings = app.waitFor(SettingActivity.class);

        // The server grade changes while the book stays 5.
        assertEquals(gradeOf(8), account().getInt("grade"));
        assertEquals(5, account().getLong("bookId"));
        assertEquals(gradeOf(8), AppPreferences.getGradeId(context));
        assertEquals("八年级", ((TextView) settings.findViewById(R.id.grade_tv)).getText().toString());
        // the book's stage stays as it was
        assertEquals(1, AppPreferences.getBookGroup(context));
    }

    @Test
    public void guestPicksGradeThenItsBookOnTheGuide() {
        AppDriver app = AppDriver.launch();
        app.waitFor(GuideActivity.class);
        app.click(R.id.guide_guest_btn);
        app.click(R.id.btn_group_junior);
        app.tap("七年级");
        // The seventh grade's book page shows 完整版; after two backs to the grade groups, the senior
        // first year shows 尝鲜版 with a single cover.
        assertEquals("完整版", app.text(R.id.select_book_page_state));
        app.back().back().click(R.id.btn_group_senior);
        app.tap("高一");
        assertEquals("尝鲜版", app.text(R.id.select_book_page_state));
        ViewPager covers = (ViewPager) app.waitFor(SelectBookActivity.class).findViewById(R.id.select_book_pager);
        assertEquals(1, covers.getAdapter().getCount());
        covers.getChildAt(0).findViewById(R.id.select_book_page_img).performClick();
        app.waitFor(MainActivity.class);

        // The guest's stored grade becomes gradeOf(10), and the book becomes 1033.
        assertEquals(gradeOf(10), AppPreferences.getGradeId(context));
        assertEquals(1033, AppPreferences.getBookId(context));
    }

    /** The senior book picked in the settings' book screen. */
    private AppDriver pickSeniorBookInTheSettings() {
        AppDriver app = AppDriver.launch();
        openSettings(app);
        app.click(R.id.profile_book_layout);
        app.tap("高中");
        return app.tap("远航英语版");
    }

    @Test
    public void signedInUserChangesTheBookInTheSettings() throws Exception {
        signedInWithJuniorBook();
        SettingActivity settings = pickSeniorBookInTheSettings().waitFor(SettingActivity.class);

        assertEquals(1033, account().getLong("bookId"));
        // The senior book is saved on the server with book group 2.
        assertEquals(2, account().getInt("bookGroup"));
        assertEquals(1033, AppPreferences.getBookId(context));
        assertEquals("高中远航英语版", ((TextView) settings.findViewById(R.id.book_tv)).getText().toString());
    }

    @Test
    public void aBookTheServerRefusesIsNotKept() throws Exception {
        signedInWithJuniorBook();
        // Only the stored token is replaced; the token field keeps the real one, so account() can
        // still read the server while the app's request is refused.
        AppPreferences.setToken(context, "expired");
        AppDriver app = pickSeniorBookInTheSettings();
        app.waitUntil(() -> "修改失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // The book screen stays on top, and book 5 is kept both locally and on the server.
        app.top(SelectBookOnSettingActivity.class);
        assertEquals(5, AppPreferences.getBookId(context));
        assertEquals(5, account().getLong("bookId"));
    }

    @Test
    public void forcedGradeChoiceAfterLoginExitsOnTwoBacks() {
        AppDriver app = AppDriver.launch();
        app.waitFor(GuideActivity.class);
        app.click(R.id.guide_old_user_btn);
        app.waitFor(LoginActivity.class);
        // The login button leads straight to the forced grade screen.
        app.click(R.id.qq_login_btn);
        app.waitFor(SelectGradeActivity.class);
        app.back();
        // The first back only shows a toast; the second closes the app, leaving no activity and
        // grade id -1.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        app.back();

        assertNull(app.top());
        assertEquals(-1, AppPreferences.getGradeId(context));
    }

    @Test
    public void gradeMovesUpATermOnlineAndTheServerKnows() throws Exception {
        signedInWithJuniorBook();
        AppDriver app = AppDriver.launch();
        // the first grade's server time is in; say it was chosen a year ago, and the term turned
        app.waitUntil(() -> AppPreferences.getLastAutoUpgradeTime(context) > 0);
        // The long literal avoids int overflow, since 365 days is 31,536,000,000 ms; the server
        // clock is moved 200 days ahead in the same way.
        AppPreferences.setLastAutoUpgradeTime(context, System.currentTimeMillis() - 365L * 24 * 3600 * 1000);
        server.advanceClock(200L * 24 * 3600 * 1000);
        GradeUtils.checkGradeUpgrade();
        // The check moves grade 71 to 72 on the server and locally, while the book stays 5.
        app.waitUntil(() -> account().getInt("grade") == 72);

        assertEquals(72, AppPreferences.getGradeId(context));
        assertEquals(5, account().getLong("bookId"));
    }
}
