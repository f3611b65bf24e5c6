/*
 * Runs e-mail sign-up, login and password reset in one test against a StandInServer, starting
 * SignUpActivity by intent from the guide. Each step types into EditTexts, clicks and waits for
 * the toast that reports the outcome, while TestServer.call checks the account on the server
 * directly. The reset step reuses one field for the address, the mailed code and the new password,
 * and reads the code the server recorded for that address.
 */
package com.dalvelix.pyrus.ui.activity.account;

import static com.dalvelix.pyrus.TestServer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.ui.activity.GuideActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** E-mail sign-up, login and password reset, the screens started by intent. */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {

    @Rule
    public FreshStart freshStart = new FreshStart();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets the text of a field on the top activity and returns the driver, so a click can be
     * chained after it.
     */
    private static AppDriver type(AppDriver app, int id, String text) {
        ((EditText) app.top().findViewById(id)).setText(text);
        return app;
    }

    private static void waitForToast(AppDriver app, final String text) {
        // Waits until ShadowToast has recorded a toast with exactly this text.
        app.waitUntil(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void signUpLogInAndResetThePasswordWithTheMailedCode() throws Exception {
        String email = "xiaohong@wordapp.example";
        StandInServer server = StandInServer.start(0).useAsProxy();
        // The server is stopped in finally, so a failing step does not leave it running.
        try {
            AppDriver app = AppDriver.launch();
            app.waitFor(GuideActivity.class).startActivity(new Intent(context, SignUpActivity.class));
            app.waitFor(SignUpActivity.class);
            type(app, R.id.sign_up_account_et, email);
            type(app, R.id.sign_up_password_et, "secret1").click(R.id.sign_up);
            waitForToast(app, "注册成功");
            // Kept to show that the failed login below leaves the stored token as sign-up left it.
            String signUpToken = AppPreferences.getToken(context);

            app.click(R.id.sign_up_login).waitFor(LoginActivityOld.class);
            type(app, R.id.login_account_et, email);
            type(app, R.id.login_password_et, "secret2").click(R.id.login);
            waitForToast(app, "邮箱或密码错误");
            assertEquals(signUpToken, AppPreferences.getToken(context));
            type(app, R.id.login_password_et, "secret1").click(R.id.login);
            waitForToast(app, "登录成功");
            // Asks the server for the user behind the new token; the nick name comes back as the
            // part of the address before the @.
            JSONObject user = new JSONObject(call("user_info", "t", AppPreferences.getToken(context)).getString("user"));
            assertEquals("xiaohong", user.getString("nickName"));

            app.click(R.id.login_forget_password).waitFor(ForgetPasswordActivity.class);
            type(app, R.id.forget_password_et, email).click(R.id.forget_password_next_btn);
            waitForToast(app, "邮件发送成功...");
            String code = server.codeSentTo(email);
            // Picks a code that cannot match: 4321 when the mailed code is 1234, otherwise 1234.
            type(app, R.id.forget_password_et, code.equals("1234") ? "4321" : "1234").click(R.id.forget_password_next_btn);
            waitForToast(app, "验证失败");
            type(app, R.id.forget_password_et, code).click(R.id.forget_password_next_btn);
            // The same field's hint turns to the new-password prompt once the code is accepted.
            app.waitUntil(() -> ((EditText) app.top().findViewById(R.id.forget_password_et)).getHint().toString().startsWith("设置新密码"));
            type(app, R.id.forget_password_et, "secret3").click(R.id.forget_password_next_btn);
            app.waitFor(LoginActivityOld.class);

            // The new password is checked against the server directly, not through the app.
            assertTrue(call("login", "loginId", email, "password", "secret3").getBoolean("success"));
        } finally {
            server.stop();
        }
    }
}
