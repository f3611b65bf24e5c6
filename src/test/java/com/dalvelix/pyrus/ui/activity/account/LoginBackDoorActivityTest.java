/*
 * Walks from the guide to LoginActivity, opens LoginBackDoorActivity and logs in by student number
 * against a StandInServer. A wrong password must leave the screen, the login state and the single
 * local word log as they were; the right one must go home, store the student id and reach the
 * server's user info. The test then stops the server to see a failed sync from home, and opens
 * word selection to see the grade the account's words come from.
 */
package com.dalvelix.pyrus.ui.activity.account;

import static com.dalvelix.pyrus.TestServer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.ui.activity.GuideActivity;
import com.dalvelix.pyrus.ui.activity.MainActivity;
import com.dalvelix.pyrus.ui.activity.SelectWordsActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The student-number login behind quick taps on the login screen's picture. */
@RunWith(RobolectricTestRunner.class)
public class LoginBackDoorActivityTest {

    @Rule
    public FreshStart freshStart = new FreshStart();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Requires the back-door screen on top, then fills in id and password and clicks login.
     */
    private static void login(AppDriver app, String id, String password) {
        LoginBackDoorActivity screen = app.top(LoginBackDoorActivity.class);
        ((EditText) screen.findViewById(R.id.login_account_et)).setText(id);
        ((EditText) screen.findViewById(R.id.login_password_et)).setText(password);
        app.click(R.id.login);
    }

    @Test
    public void wrongPasswordIsRefusedAndKeepsLocalDataThenTheRightOneSyncsAndGoesHome() throws Exception {
        StandInServer server = StandInServer.start(0).useAsProxy();
        try {
            AppDriver app = AppDriver.launch();
            app.waitFor(GuideActivity.class);
            // One local word log, so the test can show that a failed login keeps local data.
            WordScheduler.getInstance().addNewWord(1);
            app.click(R.id.guide_old_user_btn);
            app.waitFor(LoginActivity.class);
            // Ten taps on the login picture open the back-door screen.
            for (int i = 0; i < 10; i++) {
                app.click(R.id.login_girl);
            }
            app.waitFor(LoginBackDoorActivity.class);

            login(app, "10001", "wrong");
            app.waitUntil(() -> ShadowToast.showedToast("学号或密码错误"));
            // Settles after the toast, so any screen change the failure could cause has happened
            // before the checks.
            app.settle();
            assertTrue(app.top() instanceof LoginBackDoorActivity);
            assertFalse(AppDataManager.getInstance().isLoggedIn());
            assertEquals(1, WordScheduler.getInstance().getWordLogCount());

            login(app, "10001", "pyrus2016");
            app.waitFor(MainActivity.class);
            assertTrue(AppDataManager.getInstance().isLoggedIn());
            assertEquals(10001, AppPreferences.getStudentId(context));
            JSONObject user = new JSONObject(call("user_info", "t", AppPreferences.getToken(context)).getString("user"));
            assertEquals("小明", user.getString("nickName"));

            // a later sync that fails is the home screen's business: the login screen below it
            // no longer listens, and the account stays signed in
            server.stop();
            // With the server down, the sync from home reports failure by toast.
            app.click(R.id.sync_img);
            app.waitUntil(() -> ShadowToast.showedToast(context.getString(R.string.sync_unsuccess)));
            assertTrue(AppDataManager.getInstance().isLoggedIn());

            // the grade and book the server keeps for the account lead to its words
            app.click(R.id.select_words_btn);
            app.waitFor(SelectWordsActivity.class);
            assertTrue(app.text(R.id.curbook_tv).startsWith("七年级"));
        } finally {
            // Stops the server here too when a step fails before the stop above.
            server.stop();
        }
    }
}
