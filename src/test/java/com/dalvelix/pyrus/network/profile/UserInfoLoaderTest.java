package com.dalvelix.pyrus.network.profile;

import static com.dalvelix.pyrus.TestServer.call;
import static com.dalvelix.pyrus.TestServer.login;
import static com.dalvelix.pyrus.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvelix.pyrus.db.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The account's profile, loaded after login, lands in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoLoaderTest {

    @Test
    public void profileFromTheServerIsStoredWithItsSchool() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> codes = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> codes.add(msg.what));
        StandInServer server = StandInServer.start(0).useAsProxy();
        try {
            String token = login();
            call("set_school", "t", token, "sid", "1001");
            call("set_grade_book", "t", token, "grade", "7", "bookId", "3");
            AppPreferences.setToken(context, token);
            new UserInfoLoader(handler).load();
            waitFor(() -> codes.size() == 2);
        } finally {
            server.stop();
        }
        assertEquals("[0, 1]", codes.toString());
        assertEquals(3, AppPreferences.getBookId(context));
        assertEquals(1001, AppPreferences.getSchoolId(context));
        assertEquals("小明", AppPreferences.getNickName(context));
    }
}
