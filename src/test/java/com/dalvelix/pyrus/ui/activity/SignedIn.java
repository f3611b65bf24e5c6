package com.dalvelix.pyrus.ui.activity;

import static com.dalvelix.pyrus.TestServer.call;

import android.content.Context;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.TestServer;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.util.AppInfoUtil;

import org.robolectric.RuntimeEnvironment;

/**
 * Set-up of the account screens' tests: the app as a login of the stand-in server's account 10001
 * (grade 71, book 11) leaves it, launched to the home screen.
 */
public class SignedIn {

    public static AppDriver launchHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = TestServer.login();
        call("set_grade_book", "t", token, "grade", "71", "bookId", "11");
        AppPreferences.setToken(context, token);
        AppPreferences.setStudentId(context, 10001);
        AppPreferences.setNickName(context, "小明");
        AppPreferences.setLogin(context, true);
        AppPreferences.setGuest(context, false);
        AppPreferences.setGradeId(context, 71);
        AppPreferences.setBookId(context, 11);
        AppPreferences.setGuideCode(context, AppInfoUtil.getVersionCode(context));
        AppDriver app = AppDriver.launch();
        app.waitFor(MainActivity.class);
        return app;
    }
}
