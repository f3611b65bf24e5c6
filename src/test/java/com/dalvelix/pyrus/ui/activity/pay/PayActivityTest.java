package com.dalvelix.pyrus.ui.activity.pay;

import static com.dalvelix.pyrus.util.VipManagerTest.openHome;
import static com.dalvelix.pyrus.util.VipManagerTest.openMine;
import static com.dalvelix.pyrus.util.VipManagerTest.vipDaysOnServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ui.activity.AgreementActivity;
import com.dalvelix.pyrus.TestServer;
import com.dalvelix.pyrus.bean.dao.app_word_log;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.ui.activity.MineActivity;
import com.dalvelix.pyrus.ui.activity.RecallActivity;
import com.dalvelix.pyrus.util.VipManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** Buying VIP: the products, the order, the signing and the Alipay stand-in, which never takes money. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useAsProxy();
    }

    @After
    public void tearDown() {
        // Clearing the PayTask answer keeps one test's reported result from reaching the next
        // test.
        PayTask.answerForTest(null);
        server.stop();
    }

    /** Waits for the product list, which checks the third product first. */
    private static AppDriver products(AppDriver app) {
        app.waitFor(PayActivity.class);
        // The list is ready once it holds all three products.
        return app.waitUntil(() -> ((ListView) app.top().findViewById(R.id.pay_price_package_listview)).getCount() == 3);
    }

    @Test
    public void aPurchaseFromTheMeScreenEndsCancelledAndGrantsNothing() throws Exception {
        AppDriver app = products(openMine().click(R.id.vip_no_tv));
        assertEquals("¥88.00", app.text(R.id.pay_total_price));
        // the package chosen stays chosen after a look at the agreement
        app.tap("VIP会员1个月").click(R.id.pay_agreement).waitFor(AgreementActivity.class);
        app.back().waitFor(PayActivity.class);
        // Back on PayActivity, waits until the latest dialog is no longer showing before reading
        // the price.
        app.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // ¥10.00 shows the one-month choice survived the visit to the agreement.
        assertEquals("¥10.00", app.text(R.id.pay_total_price));
        app.tap("VIP会员12个月");
        // No PayTask answer is set here; the flow ends with the toast "支付已取消".
        app.click(R.id.pay_ok).waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The server's VIP day count is 15 after the cancelled payment.
        assertEquals(15, vipDaysOnServer());

        // The pay-for-me option leads to AskPayActivity, which shows a link holding the token and
        // type 2, plus a QR code bitmap.
        app.click(R.id.pay_item_pay_for_me).click(R.id.pay_ok).waitFor(AskPayActivity.class);
        assertEquals("http://m.wordapp.example/pyrus/askpay.html?t=" + AppPreferences.getToken(context) + "&type=2",
                app.text(R.id.ask_pay_text));
        assertNotNull(((BitmapDrawable) ((ImageView) app.top().findViewById(R.id.ask_pay_qr_code)).getDrawable()).getBitmap());
    }

    // the login the pay screen asks for, the progress, and a payment the billing stand-in is told to report

    /** Guest whose trial ended (it started 20 days ago) and who learnt word 1 today. */
    @Test
    public void aGuestWhoseTrialEndedSignsInFromThePayScreenAndAReportedPaymentStillGrantsNothing() throws Exception {
        // 20 days in milliseconds is 1,728,000,000; the trailing L makes the last product long.
        AppPreferences.setTimestampForUser(context, System.currentTimeMillis() - 20 * 24 * 3600 * 1000L);
        WordScheduler.getInstance().addNewWord(1);
        app_word_log log = WordScheduler.getInstance().loadWordLog(DbInitializer.getInstance().getDatabase(), 1);
        // Setting the last test time to now makes word 1 a word learnt today.
        log.setLast_test_time(System.currentTimeMillis());
        WordScheduler.getInstance().saveWordLog(log);
        AppDriver app = openHome().click(R.id.recall_layout);
        app.waitFor(RecallActivity.class);
        // The first recall visit may run while VIP still counts as valid. The test waits until
        // VipManager reports it invalid, then backs out and opens recall again.
        app.waitUntil(() -> !VipManager.getInstance(context).isValid()).back().click(R.id.recall_layout);
        app.waitFor(RecallActivity.class);
        app.click(R.id.show_detail).click(R.id.vip_hint_renew_btn).click(R.id.qq_login_btn);
        // The login asks about the guest's local data; the test waits for the "需要" button and
        // clicks it, then waits for the products.
        app.waitUntil(() -> option("需要") != null);
        option("需要").performClick();
        products(app);
        // The new account starts with no VIP days on the server.
        assertEquals(0, vipDaysOnServer());

        // With "9000" reported, the result screen shows ¥ 88.00 and the Me screen is reached. Yet
        // the button still reads "开通" and the server days stay 0.
        PayTask.answerForTest("9000");
        app.click(R.id.pay_ok).waitFor(PayResultActivity.class);
        assertEquals("¥ 88.00", app.text(R.id.pay_result_price));
        app.click(R.id.pay_result_ok_btn).waitFor(MineActivity.class);
        app.waitUntil(() -> "开通".equals(app.text(R.id.vip_no_tv)));
        assertEquals(0, vipDaysOnServer());
    }

    @Test
    public void theProgressStaysUpWhileTheOrderIsSignedAndARefusedSigningEndsFailed() throws Exception {
        AppDriver app = products(openMine().click(R.id.vip_no_tv));
        CountDownLatch signing = new CountDownLatch(1);
        CountDownLatch refuse = new CountDownLatch(1);
        // The other server answers create_order with order 7 for 88.0. Its alipay_sign handler
        // counts down signing, then blocks for up to 20 seconds on refuse before answering
        // failure.
        try (TestServer other = new TestServer()) {
            other.on("/api/create_order", p -> "{\"success\":true,\"order\":{\"id\":7,\"orderAmount\":88.0}}");
            other.on("/api/alipay_sign", p -> {
                signing.countDown();
                try {
                    refuse.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return "{\"success\":false,\"message\":\"order\"}";
            });
            // Once signing is reached, the latest dialog must be the progress dialog, showing
            // "正在准备支付".
            app.click(R.id.pay_ok).waitUntil(() -> signing.getCount() == 0);
            android.app.Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            assertEquals("正在准备支付", ((android.widget.TextView) progress.findViewById(R.id.wait_message_tv)).getText().toString());
            // Releasing the handler lets the signing fail; the app must show "支付失败，请稍后重试" and
            // close the progress dialog.
            refuse.countDown();
            app.waitUntil(() -> "支付失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(progress.isShowing());
        }
        server.useAsProxy();
    }

    /** The button of a shown choice dialog that reads so, or null. */
    private static View option(String label) {
        // Skips hidden dialogs and those without the choice button bar, compares each button's
        // text with contentEquals, and returns the first match.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup buttons = dialog.isShowing() ? (ViewGroup) dialog.findViewById(R.id.window_choose_button_layout) : null;
            for (int i = 0; buttons != null && i < buttons.getChildCount(); i++) {
                if (label.contentEquals(((android.widget.TextView) buttons.getChildAt(i)).getText())) {
                    return buttons.getChildAt(i);
                }
            }
        }
        return null;
    }
}
