/*
 * Drives the app under Robolectric through the QQ login reached from the guide's old-user button,
 * against a StandInServer. It then checks both the local preferences and what the server holds, by
 * calling the server's API with the token the app stored. Each test runs under FreshStart, and
 * setUp and tearDown start and stop the server around it. The cases cover a new account that picks
 * grade and book, a returning account whose grade and book are already on the server, a guest's
 * local word that is merged or dropped, and an unreachable server.
 */
package com.dalvelix.pyrus.ui.activity.account;

import static com.dalvelix.pyrus.TestServer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.ui.activity.GuideActivity;
import com.dalvelix.pyrus.ui.activity.MainActivity;
import com.dalvelix.pyrus.ui.activity.SelectBookActivity;
import com.dalvelix.pyrus.ui.activity.SelectGradeActivity;
import com.dalvelix.pyrus.util.TextUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** QQ login from the guide's "old user" button, for a new and a returning account. */
@RunWith(RobolectricTestRunner.class)
public class LoginWithQQActivityTest {

    /**
     * Each test runs as a fresh install under this rule; every launch below expects to land on
     * GuideActivity.
     */
    @Rule
    public FreshStart freshStart = new FreshStart();

    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started for each test and made the proxy, so the app's network calls reach
        // it.
        server = StandInServer.start(0).useAsProxy();
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that already stopped the server itself.
        server.stop();
    }

    /** Launches a fresh install and taps the guide's old-user button and the QQ button. */
    private AppDriver loginWithQQ() {
        AppDriver app = AppDriver.launch();
        app.waitFor(GuideActivity.class);
        return loginFromGuide(app);
    }

    /**
     * Shared by the fresh-install path and by the returning-account test, which first does its own
     * setup while the guide is showing. It returns right after the QQ tap, so each caller chooses
     * which screen to wait for.
     */
    private static AppDriver loginFromGuide(AppDriver app) {
        app.click(R.id.guide_old_user_btn);
        app.waitFor(LoginActivity.class);
        return app.click(R.id.qq_login_btn);
    }

    /**
     * The "data" field of user_info is itself a JSON string, so it is parsed a second time to read
     * grade and bookId.
     */
    private JSONObject userInfo() throws Exception {
        return new JSONObject(call("user_info", "t", AppPreferences.getToken(context)).getString("data"));
    }

    @Test
    public void newAccountChoosesGradeAndBookAndTheServerKeepsThem() throws Exception {
        AppDriver app = loginWithQQ();
        app.waitFor(SelectGradeActivity.class);
        // Picks the junior group and then "七年级"; the grade id stored locally must later equal the
        // server's "grade".
        app.click(R.id.btn_group_junior).tap("七年级");
        app.waitFor(SelectBookActivity.class);
        app.click(R.id.select_book_page_img);
        app.waitFor(MainActivity.class);

        assertTrue(AppDataManager.getInstance().isLoggedIn());
        String token = AppPreferences.getToken(context);
        // Here the "user" field is parsed, not "data": the server-made nickname must start with
        // "QQ用户" and equal the one stored locally.
        JSONObject user = new JSONObject(call("user_info", "t", token).getString("user"));
        assertEquals(AppPreferences.getNickName(context), user.getString("nickName"));
        assertTrue(user.getString("nickName").startsWith("QQ用户"));
        assertEquals(AppPreferences.getGradeId(context), userInfo().getInt("grade"));
        assertEquals(AppPreferences.getBookId(context), userInfo().getLong("bookId"));
        // the trial was merged into the account, and the sync went up
        assertEquals("merged", call("merge_vip_time", "t", token, "vipMillisec", "1").getString("message"));
        assertFalse(call("sync_download", "t", token).getString("data").isEmpty());
    }

    @Test
    public void returningAccountGetsItsGradeAndBookBackAndGoesHome() throws Exception {
        // the account was made by an earlier install, which set grade 72 and book 12 just now
        final JSONObject[] session = new JSONObject[1];
        // The listener keeps the login response in session[0], which must be filled before
        // qq_login below reads access_token and openid; otherwise that line throws
        // NullPointerException.
        Tencent.createInstance("", context).login(null, "all", new IUiListener() {
            public void onComplete(Object response) {
                session[0] = (JSONObject) response;
            }

            public void onError(UiError error) {
            }

            public void onCancel() {
            }
        });
        AppDriver app = AppDriver.launch();
        app.waitFor(GuideActivity.class);
        // Registers the account on the server directly, with the same token and openid the app
        // will present, and keeps the returned "t" token.
        String token = call("qq_login", "qqUid", session[0].getString("access_token"), "nick", "老用户",
                "realQQUid", session[0].getString("openid")).getString("t");
        call("set_grade_book", "t", token, "grade", "72", "bookId", "12", "upgradeTime", "" + System.currentTimeMillis());

        // The returning account goes straight to MainActivity, with no grade or book screen, and
        // must hold the server's 72, 12 and nickname.
        loginFromGuide(app).waitFor(MainActivity.class);

        assertEquals(72, AppPreferences.getGradeId(context));
        assertEquals(12, AppPreferences.getBookId(context));
        assertEquals("老用户", AppPreferences.getNickName(context));
        assertTrue(AppDataManager.getInstance().isLoggedIn());
    }

    /** A guest who added a word logs in with a new account and answers the merge question. */
    private AppDriver loginWithLocalWord(String answer) {
        AppDriver app = AppDriver.launch();
        app.waitFor(GuideActivity.class);
        // Word 1 is added as a guest before login, so the login finds local words and asks whether
        // to merge them.
        WordScheduler.getInstance().addNewWord(1);
        // The latest dialog on the QQ login screen is taken as the merge question, and its button
        // with the given text is then clicked.
        loginFromGuide(app).waitUntil(() -> app.top() instanceof LoginWithQQActivity
                && org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        return app.clickInDialog(answer);
    }

    @Test
    public void mergedLocalWordsGoUpToTheNewAccount() throws Exception {
        // With "需要" the first word of the server's deserialized sync data is word 1, and the local
        // log still holds one word.
        loginWithLocalWord("需要").waitFor(SelectGradeActivity.class);

        String held = call("sync_download", "t", AppPreferences.getToken(context)).getString("data");
        assertEquals(1, TextUtil.deserialize(held).getWordDataList().get(0).getWordId());
        assertEquals(1, WordScheduler.getInstance().getWordLogCount());
    }

    @Test
    public void unmergedLocalWordsAreDropped() throws Exception {
        // With "不需要" the local word log is emptied, yet the login still succeeds.
        loginWithLocalWord("不需要").waitFor(SelectGradeActivity.class);

        assertEquals(0, WordScheduler.getInstance().getWordLogCount());
        assertTrue(AppDataManager.getInstance().isLoggedIn());
    }

    @Test
    public void serverOutOfReachLeavesTheAppSignedOut() throws Exception {
        // The server is stopped before launch, so the login's call fails; the app must fall back
        // to LoginActivity, not logged in and with an empty token.
        server.stop();
        AppDriver app = loginWithQQ();
        app.waitFor(LoginActivity.class);

        assertFalse(AppDataManager.getInstance().isLoggedIn());
        assertEquals("", AppPreferences.getToken(context));
    }
}
