package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalvelix.pyrus.bean.sync.Statistics;
import com.dalvelix.pyrus.bean.sync.SynData;
import com.dalvelix.pyrus.bean.sync.WordData;
import com.dalvelix.pyrus.util.TextUtil;
import com.dalvelix.pyrus.util.crypto.CipherUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The server's own rules that the VIP, invite, coupon and sync jobs rest on. */
public class StandInServerTest {

    private StandInServer server;

    @Before
    public void start() throws IOException {
        server = StandInServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private String post(String api, String... namesAndValues) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.wordapp.example/api/" + api)
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(StandInServer.readAll(c.getInputStream()), StandardCharsets.UTF_8);
    }

    private JsonObject call(String api, String... namesAndValues) throws IOException {
        return new JsonParser().parse(post(api, namesAndValues)).getAsJsonObject();
    }

    private JsonObject qqLogin(String openId) throws IOException {
        return call("qq_login", "qqUid", "token-" + openId, "realQQUid", openId, "nick", "n" + openId, "pic", "");
    }

    /** The VIP time left, from the encrypted VIP status. */
    private long vipLeft(String token) throws IOException {
        JsonObject status = new JsonParser().parse(CipherUtil.getInstance().decrypt(post("vip_status", "t", token))).getAsJsonObject();
        assertEquals(token, status.get("t").getAsString());
        return status.get("valid").getAsBoolean() ? status.get("vipend").getAsLong() - status.get("current").getAsLong() : 0;
    }

    private static String orderInfo(long orderId, String fee) {
        return "partner=\"p\"&out_trade_no=\"" + orderId + "\"&subject=\"VIP\"&total_fee=\"" + fee + "\"";
    }

    @Test
    public void purchasesStayUnpaidAndTheTrialMergesOnceAtMost15Days() throws IOException {
        String t = qqLogin("buyer").get("t").getAsString();
        assertEquals(0, vipLeft(t));

        JsonObject order = call("create_order", "t", t, "product", "1").getAsJsonObject("order");
        assertEquals(25f, order.get("orderAmount").getAsFloat(), 0.001f);
        long id = order.get("id").getAsLong();
        assertFalse(call("alipay_sign", "content", CipherUtil.getInstance().encrypt(orderInfo(id, "0.01"))).get("success").getAsBoolean());
        JsonObject signed = call("alipay_sign", "content", CipherUtil.getInstance().encrypt(orderInfo(id, "25.0")));
        assertFalse(CipherUtil.getInstance().decrypt(signed.get("sign").getAsString()).isEmpty());
        assertEquals("fail", post("alipay_notify", "out_trade_no", "" + id, "trade_status", "TRADE_SUCCESS"));
        assertEquals(0, vipLeft(t));

        call("merge_vip_time", "t", t, "vipMillisec", "" + 100 * StandInServer.DAY);
        assertFalse(call("merge_vip_time", "t", t, "vipMillisec", "" + StandInServer.DAY).get("success").getAsBoolean());
        assertEquals(15 * StandInServer.DAY, vipLeft(t), 60000);
    }

    @Test
    public void aCouponIsRedeemedOnceAndNotByTheOneWhoGivesItAway() throws IOException {
        String owner = call("login_back_door", "id", "10001", "password", "pyrus2016").get("t").getAsString();
        String other = qqLogin("friend").get("t").getAsString();

        assertEquals("belong_myself", call("submit_exchange_code", "t", owner, "code", "GIVE10001").get("message").getAsString());
        assertEquals("not_found", call("submit_exchange_code", "t", other, "code", "ACT10001").get("message").getAsString());
        assertEquals("not_found", call("submit_exchange_code", "t", other, "code", "NOSUCHCODE").get("message").getAsString());
        assertEquals(30, call("submit_exchange_code", "t", other, "code", "give10001").get("days").getAsInt());
        assertEquals("already_used", call("submit_exchange_code", "t", other, "code", "GIVE10001").get("message").getAsString());
        assertEquals(30 * StandInServer.DAY, vipLeft(other), 60000);

        JsonObject info = call("exchange_info", "t", owner);
        assertEquals(Vip.USED, info.getAsJsonArray("createdCodes").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals("GIVE10001", call("exchange_info", "t", other).getAsJsonArray("usedCodes").get(0).getAsJsonObject()
                .get("code").getAsString());
    }

    @Test
    public void anInviteCodeIsCheckedAndGrantsBothTheDays() throws IOException {
        JsonObject invitor = qqLogin("invitor");
        String invitorId = invitor.get("id").getAsString();
        String invitee = qqLogin("invitee").get("t").getAsString();
        String sameDevice = qqLogin("sameDevice").get("t").getAsString();
        String late = qqLogin("late").get("t").getAsString();

        assertEquals("code_wrong", call("submit_code", "t", invitee, "invitor", "99999", "mac", "m1").get("message").getAsString());
        assertEquals("invitor_equal_me", call("submit_code", "t", invitor.get("t").getAsString(), "invitor", invitorId, "mac", "m0")
                .get("message").getAsString());
        assertEquals(Vip.INVITE_DAYS, call("submit_code", "t", invitee, "invitor", invitorId, "mac", "m1").get("vipPrize").getAsInt());
        assertEquals("already_invited", call("submit_code", "t", invitee, "invitor", invitorId, "mac", "m1").get("message").getAsString());
        assertEquals("mac_limit", call("submit_code", "t", sameDevice, "invitor", invitorId, "mac", "M1").get("message").getAsString());
        assertEquals(Vip.INVITE_DAYS * StandInServer.DAY, vipLeft(invitee), 60000);
        assertEquals(Vip.INVITE_DAYS * StandInServer.DAY, vipLeft(invitor.get("t").getAsString()), 60000);
        assertEquals(1, call("invite_info", "t", invitor.get("t").getAsString()).getAsJsonArray("invitations").size());

        server.advanceClock(8 * StandInServer.DAY);
        assertEquals("time_limit", call("submit_code", "t", late, "invitor", invitorId, "mac", "m2").get("message").getAsString());
        assertEquals(0, vipLeft(invitee));
    }

    private static WordData word(long id, long lastTest) {
        return new WordData().setWordId(id).setLastTestTime(lastTest);
    }

    private static Statistics day(long dateId, int score) {
        return new Statistics().setDateId(dateId).setTotalScore(score);
    }

    @Test
    public void syncMergesWordsByIdAndStatisticsByDateForTheAccountsNextInstall() throws IOException {
        assertTrue(qqLogin("learner").get("isNew").getAsBoolean());
        String first = qqLogin("learner").get("t").getAsString();
        SynData one = new SynData().setWordDataList(Arrays.asList(word(1, 100), word(2, 100)))
                .setStatisticList(Arrays.asList(day(20160713, 5)));
        assertTrue(call("sync_upload", "t", first, "data", TextUtil.serialize(one)).get("success").getAsBoolean());

        JsonObject again = qqLogin("learner");
        assertFalse(again.get("isNew").getAsBoolean());
        SynData two = new SynData().setWordDataList(Arrays.asList(word(1, 50), word(3, 70))).setDeleteWordIds("2")
                .setStatisticList(Arrays.asList(day(20160713, 9), day(20160714, 1)));
        call("sync_upload", "t", again.get("t").getAsString(), "data", TextUtil.serialize(two));

        SynData held = TextUtil.deserialize(call("sync_download", "t", qqLogin("learner").get("t").getAsString()).get("data").getAsString());
        assertNotNull(held);
        List<String> words = new ArrayList<>();
        for (WordData w : held.getWordDataList()) {
            words.add(w.getWordId() + "@" + w.getLastTestTime());
        }
        assertEquals(Arrays.asList("1@100", "3@70"), words);
        assertEquals(2, held.getStatisticListSize());
        assertEquals(9, held.getStatisticList().get(0).getTotalScore());
        assertEquals("", call("sync_download", "t", qqLogin("someoneElse").get("t").getAsString()).get("data").getAsString());
        assertEquals("token", call("sync_download", "t", "nosuchtoken").get("message").getAsString());
    }
}
