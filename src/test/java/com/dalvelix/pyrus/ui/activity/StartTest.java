/*
 * Launches the app with AppDriver and follows its routing from the first screen on, with a
 * StandInServer started before and stopped after each test. A launch without a stored guide code
 * ends on GuideActivity, while the tests that first set the guide code to the running version code
 * land on MainActivity. The tests then check what the start leaves behind: the installed word
 * data, the preferences the guide writes, the home screen's counts, links and exit toast, and the
 * island reward that follows from the install time.
 */
package com.dalvelix.pyrus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.ui.activity.account.LoginActivity;
import com.dalvelix.pyrus.util.AppInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The splash, the guide and the home screen, from the launcher icon on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSplashInstallsTheWordsThenRoutesToTheGuideOnceAndHomeAfter() {
        AppDriver app = AppDriver.launch();
        app.waitFor(GuideActivity.class);
        // After the splash, the application's static context and appContext are the same object,
        // and instance is set.
        assertTrue(ZMApplication.context == ZMApplication.appContext
                && ZMApplication.instance != null);
        // Word 1 can be read from WordScheduler, which shows the splash installed the word data
        // before routing to the guide.
        assertEquals("school", WordScheduler.getInstance().getWord(1).getLemma());

        // Marks the guide as seen for this version, so the next launch goes home.
        AppPreferences.setGuideCode(ZMApplication.context, AppInfoUtil.getVersionCode(ZMApplication.context));
        Bundle extras = new Bundle();
        // With the DID_CLEAR_PIC launch extra set to true, home shows a dialog whose text mentions
        // the offline picture pack.
        extras.putBoolean("DID_CLEAR_PIC", true);
        AppDriver.launch(null, extras).waitFor(MainActivity.class);
        TextView notice = (TextView) ShadowDialog.getShownDialogs().get(0).findViewById(R.id.dialog_middle_choose_content1);
        assertTrue(notice.getText().toString().contains("图片离线资源包"));
    }

    @Test
    public void theGuideLeadsAGuestToTheGradesAnOldUserToLoginAndAChooserHome() {
        AppDriver app = AppDriver.launch();
        GuideActivity guide = app.waitFor(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        // On page 2 the new-user layout is visible, and the guest, old-user and start buttons are
        // tapped from there.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_newuser_layout).getVisibility());

        app.click(R.id.guide_guest_btn).top(SelectGradeActivity.class);
        // The guest path passes selectType 2 to the grade screen.
        assertEquals(2, app.top().getIntent().getIntExtra("selectType", 0));
        app.back().click(R.id.guide_old_user_btn).top(LoginActivity.class);
        app.back();

        // Once a book id is stored, the pager leaves page 2 and comes back so that page is shown
        // again with a book chosen; its start button then leads home.
        AppPreferences.setBookId(guide, 5L);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        app.click(R.id.guide_startBtn).top(MainActivity.class);
        // Going home through the start button stores the running version code as guide code.
        assertEquals(AppInfoUtil.getVersionCode(guide), AppPreferences.getGuideCode(guide));
    }

    @Test
    public void homeShowsTodaysWordsReadsTheServerConfigOpensItsScreensAndExitsOnASecondBack() {
        AppPreferences.setGuideCode(ZMApplication.context, AppInfoUtil.getVersionCode(ZMApplication.context));
        final AppDriver app = AppDriver.launch();
        app.waitFor(MainActivity.class);
        // The word is added after home is up; opening search and going back returns to home, which
        // then counts it as 1/1.
        WordScheduler.getInstance().addNewWord(1);
        app.click(R.id.home_search).back();
        assertEquals("1/1", app.text(R.id.progress_text));
        // Waits until the picture base address read from the server's config has been stored.
        app.waitUntil(() -> AppPreferences.getPicOnline(app.top()).startsWith("http://res.wordapp.example"));

        // Without a login, the avatar leads to LoginActivity.
        app.click(R.id.mine_avatar).top(LoginActivity.class);
        app.back().click(R.id.notify_img).top(WebViewActivity.class);
        // The first back leaves the web view; the second, on home, only shows the exit toast; a
        // third back closes the app, so no activity is left on top.
        app.back().back();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        app.back();
        assertNull(app.top());
    }

    @Test
    public void theThirdDaysIslandRewardKeepsTheInstallTimeTheStatisticsCountFrom() {
        // Three days and one hour ago: 3 × 86,400,000 + 3,600,000 = 262,800,000 ms before now.
        long installed = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 3600 * 1000L;
        AppPreferences.setInstallTime(ZMApplication.context, installed);
        AppPreferences.setGuideCode(ZMApplication.context, AppInfoUtil.getVersionCode(ZMApplication.context));
        AppDriver.launch().waitFor(MainActivity.class);
        // The reward is shown on this launch, and the install time it was judged from is left as
        // set.
        assertTrue(AppPreferences.isIslandRewardShown(ZMApplication.context));
        assertEquals(installed, AppPreferences.getInstallTime(ZMApplication.context));
    }
}
