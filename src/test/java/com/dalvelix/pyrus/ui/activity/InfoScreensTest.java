/*
 * Opens the agreement, the help center, the about screen's website link, the support group and two
 * app promotion screens through the taps a user would make. Each test starts its own local proxy
 * server and stops it in a finally block. The agreement test checks that the marker characters are
 * gone and that the marked text is coloured. The help test checks that opening one answer closes
 * the other. The last test registers two store activities for each market link before launching,
 * and assertStore reads the chooser the app then sends from the driver's list of intents sent
 * outside the app.
 */
package com.dalvelix.pyrus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.ui.activity.account.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The agreement, help, support group, web page and sibling-app screens, each from where the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Rule
    public FreshStart freshStart = new FreshStart();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void agreementFromTheLoginScreenHighlightsItsMarkedPhrases() throws Exception {
        StandInServer server = StandInServer.start(0).useAsProxy();
        // Stopping in finally shuts the server down even when an assertion fails partway.
        try {
            // A fresh launch shows the guide first. Its old-user button leads to login, which
            // carries the agreement link.
            AppDriver app = AppDriver.launch();
            app.waitFor(GuideActivity.class);
            app.click(R.id.guide_old_user_btn).waitFor(LoginActivity.class);
            app.click(R.id.login_agreement_tv).waitFor(AgreementActivity.class);

            CharSequence text = ((TextView) app.top().findViewById(R.id.agreement_tv)).getText();
            // Neither marker pair may remain in the displayed text once the agreement is
            // formatted.
            assertFalse(text.toString().contains("####") || text.toString().contains("****"));
            Spanned spanned = (Spanned) text;
            // The first colour span must cover exactly the first section heading, so the text
            // between the markers was coloured.
            ForegroundColorSpan[] spans = spanned.getSpans(0, text.length(), ForegroundColorSpan.class);
            assertEquals("一、服务内容", text.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
            app.back().waitFor(LoginActivity.class);
        } finally {
            server.stop();
        }
    }

    @Test
    public void helpCenterOpensOneAnswerAtATimeAndAboutOpensTheWebsite() throws Exception {
        StandInServer server = StandInServer.start(0).useAsProxy();
        try {
            AppDriver app = SignedIn.launchHome();
            app.click(R.id.mine_avatar).waitFor(MineActivity.class);
            // Settings sits in the options menu of the Me hub and is reached through the
            // activity's shadow.
            shadowOf(app.top()).clickMenuItem(R.id.action_setting);
            app.waitFor(SettingActivity.class);

            app.click(R.id.help_center_layout).waitFor(HelpCenterActivity.class);
            ExpandableListView help = (ExpandableListView) app.top().findViewById(R.id.help_center_lv);
            // Questions are tapped by their text. Tapping the second after the first leaves only
            // group 1 expanded, so one answer is open at a time.
            app.tap("如何更换年级和教材？");
            assertTrue(help.isGroupExpanded(0));
            app.tap("释义复习和拼写复习有什么不同？");
            assertTrue(help.isGroupExpanded(1));
            assertFalse(help.isGroupExpanded(0));
            app.back().waitFor(SettingActivity.class);

            app.click(R.id.about_us_layout).waitFor(AboutActivity.class);
            app.click(R.id.about_website_layout).waitFor(WebViewActivity.class);
            WebView page = app.view(WebView.class);
            // The website row is checked by the URL its WebView last loaded, read through the
            // view's shadow.
            assertEquals("http://www.wordapp.example/", shadowOf(page).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void meHubShowsTheSupportGroupCodeAndSendsToTheStoreForTheSiblingApps() throws Exception {
        // Each sibling app's market link gets two resolvers, one under com.android.vending and one
        // under com.example.store. assertStore expects the chooser's target to name the second.
        ResolveInfo play = store("com.android.vending");
        ResolveInfo other = store("com.example.store");
        for (String app : new String[] {"cn.edu.zjicm.listen", "cn.edu.zjicm.wordsnet_d"}) {
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app));
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(market, play);
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(market, other);
        }
        StandInServer server = StandInServer.start(0).useAsProxy();
        try {
            AppDriver app = SignedIn.launchHome();
            app.click(R.id.mine_avatar).waitFor(MineActivity.class);

            app.click(R.id.mine_support_group_layout).waitFor(SupportGroupActivity.class);
            final View code = app.top().findViewById(R.id.support_group_qr_code);
            // The QR code is shown later, not at once, so the test waits for it to become visible
            // before the long press.
            app.waitUntil(() -> code.getVisibility() == View.VISIBLE);
            code.performLongClick();
            // The long press copies a bind link, which must carry the account's uid 10001 and its
            // current token.
            String copied = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                    .getPrimaryClip().getItemAt(0).getText().toString();
            assertTrue(copied.startsWith("http://class.vocab-app.example/mBind.html?nick="));
            assertTrue(copied.contains("uid=10001&token=" + AppPreferences.getToken(context)));
            app.back().waitFor(MineActivity.class);

            app.click(R.id.listen_layout).waitFor(ShowListenAppActivity.class);
            // The listen app screen pages through three slides, and its start button sends the
            // user to the store.
            assertEquals(3, ((ViewPager) app.top().findViewById(R.id.flipper)).getAdapter().getCount());
            app.click(R.id.start_button);
            assertStore(app, "cn.edu.zjicm.listen");
            app.back().waitFor(MineActivity.class);

            app.click(R.id.wordsnet_layout).waitFor(ShowWordsnetAppActivity.class);
            app.click(R.id.download_study_word_app);
            assertStore(app, "cn.edu.zjicm.wordsnet_d");
        } finally {
            server.stop();
        }
    }

    private static ResolveInfo store(String packageName) {
        // A resolve entry needs only a package and an activity name for the package manager to
        // list it against an intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Details";
        return info;
    }

    /** The chooser offers the app's page in the store that is not Google Play. */
    private static void assertStore(AppDriver app, String appId) {
        // The last intent sent outside the app is taken as the chooser, and its EXTRA_INTENT is
        // the market link it wraps.
        Intent chooser = app.outside.get(app.outside.size() - 1);
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.example.store", target.getPackage());
        assertEquals("market://details?id=" + appId, target.getDataString());
    }
}
