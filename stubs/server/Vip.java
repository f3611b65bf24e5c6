// Part of the stand-in for the app's server (see StandInServer): each account's VIP time and the
// ways that grant it (the guest trial merged once at the first QQ sign-in, invites, coupons), the
// products, orders and Alipay signing. Orders are never paid: the stand-in cannot verify an Alipay
// notice, so no purchase grants VIP time. The VIP status and the signing use the app's CipherUtil.
package server;

import com.dalvelix.pyrus.util.crypto.CipherUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Vip {

    static final long TRIAL = 15 * StandInServer.DAY;
    static final int INVITE_DAYS = 7;
    static final int INVITE_LIMIT = 10;
    static final long INVITABLE_FOR = 7 * StandInServer.DAY;
    static final int USED = 11;

    static final class Product {
        int id;
        String product_name;
        int product_type;
        float price;
        int zmWealth;
        float salePrice;
    }

    static final class Order {
        long id;
        int productId;
        float orderAmount;
        String status = "unpaid";
        long gmtCreate;
    }

    static final class Coupon {
        String code;
        int value;
        float price;
        int status = 1;
        transient Long owner;
        transient String kind;
        transient Long usedBy;
    }

    private final StandInServer server;
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final Map<String, Coupon> coupons = new LinkedHashMap<>();
    private final Set<String> rewardedMacs = new HashSet<>();
    private final KeyPair signingKey;
    private long nextOrderId = 1;

    Vip(StandInServer server, File seed) throws IOException {
        this.server = server;
        for (String[] row : StandInServer.rows(new File(seed, "products.txt"), 6)) {
            Product p = new Product();
            p.id = Integer.parseInt(row[0]);
            p.product_type = Integer.parseInt(row[1]);
            p.price = Float.parseFloat(row[2]);
            p.salePrice = Float.parseFloat(row[3]);
            p.zmWealth = Integer.parseInt(row[4]);
            p.product_name = row[5];
            products.put(p.id, p);
        }
        for (String[] row : StandInServer.rows(new File(seed, "coupons.txt"), 5)) {
            Coupon c = new Coupon();
            c.code = row[0].toUpperCase();
            c.value = Integer.parseInt(row[1]);
            c.price = Float.parseFloat(row[2]);
            c.owner = "-".equals(row[3]) ? null : Long.valueOf(row[3]);
            c.kind = row[4];
            coupons.put(c.code, c);
        }
        try {
            // The RSA key pair is made afresh at every start, and no payment service holds its
            // public key. Alipay could not verify these signatures, whereas a real merchant server
            // signs with a key Alipay knows. Here a signature only shows that the order string
            // passed the checks below.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            signingKey = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void grant(Accounts.Account a, long millis) {
        a.vipEnd = Math.max(a.vipEnd, server.now()) + millis;
    }

    /** The whole reply is the hex of CipherUtil's encryption of the JSON. */
    Object status(StandInServer.Request r) {
        Accounts.Account a = server.accounts.byToken(r.get("t"));
        long now = server.now();
        Map<String, Object> reply = a == null ? StandInServer.fail("token")
                : StandInServer.ok("t", r.get("t"), "valid", a.vipEnd > now, "current", now, "vipend", a.vipEnd);
        return CipherUtil.getInstance().encrypt(StandInServer.GSON.toJson(reply));
    }

    /** The trial time a new account brings along: once per account, at most the 15-day trial. */
    Object mergeTrial(StandInServer.Request r) {
        Accounts.Account a = server.accounts.byToken(r.get("t"));
        if (a == null || a.trialMerged) {
            return StandInServer.fail(a == null ? "token" : "merged");
        }
        a.trialMerged = true;
        grant(a, Math.max(0, Math.min(TRIAL, r.getLong("vipMillisec", 0))));
        return StandInServer.ok("vipend", a.vipEnd);
    }

    private static Map<String, Object> invitation(Accounts.Account a) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("nickName", a.nick);
        user.put("pic", a.pic);
        Map<String, Object> invitation = new LinkedHashMap<>();
        invitation.put("relativeUser", user);
        return invitation;
    }

    Object inviteInfo(StandInServer.Request r) {
        Accounts.Account a = server.accounts.byToken(r.get("t"));
        if (a == null) {
            return StandInServer.fail("token");
        }
        List<Object> invitations = new ArrayList<>();
        for (Accounts.Account invitee : a.invitees) {
            invitations.add(invitation(invitee));
        }
        return StandInServer.ok("beInvited", a.invitor != null,
                "canbeInvited", a.invitor == null && server.now() - a.created <= INVITABLE_FOR,
                "invitor", a.invitor == null ? null : invitation(a.invitor),
                "myInvitePrizeDay", INVITE_DAYS * (a.invitees.size() + (a.invitor == null ? 0 : 1)),
                "sendInvitePrize", INVITE_DAYS * a.invitees.size(),
                "invitations", invitations);
    }

    /** invitor: the invite code without its "11", i.e. the inviting student's id. Both get the days. */
    Object submitInvite(StandInServer.Request r) {
        Accounts.Account a = server.accounts.byToken(r.get("t"));
        if (a == null) {
            return StandInServer.fail("token");
        }
        Accounts.Account invitor = server.accounts.byId(r.getLong("invitor", -1));
        String mac = r.get("mac") == null ? "" : r.get("mac").trim().toLowerCase();
        String refusal = invitor == null ? "code_wrong"
                : invitor == a ? "invitor_equal_me"
                : a.invitor != null ? "already_invited"
                : server.now() - a.created > INVITABLE_FOR ? "time_limit"
                : rewardedMacs.contains(mac) ? "mac_limit"
                : invitor.invitees.size() >= INVITE_LIMIT ? "invite_count_limit" : null;
        if (refusal != null) {
            return StandInServer.fail(refusal);
        }
        a.invitor = invitor;
        invitor.invitees.add(a);
        if (!mac.isEmpty()) {
            rewardedMacs.add(mac);
        }
        grant(a, INVITE_DAYS * StandInServer.DAY);
        grant(invitor, INVITE_DAYS * StandInServer.DAY);
        return StandInServer.ok("vipPrize", INVITE_DAYS, "invitor", invitation(invitor).get("relativeUser"));
    }

    /** activityCodes: the account's own to redeem; createdCodes: its to give away; usedCodes: others it redeemed. */
    Object exchangeInfo(StandInServer.Request r) {
        Accounts.Account a = server.accounts.byToken(r.get("t"));
        if (a == null) {
            return StandInServer.fail("token");
        }
        List<Coupon> activity = new ArrayList<>(), created = new ArrayList<>(), used = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            boolean own = c.owner != null && c.owner == a.id;
            if (own && "activity".equals(c.kind)) {
                activity.add(c);
            } else if (own && "created".equals(c.kind)) {
                created.add(c);
            } else if (c.usedBy != null && c.usedBy == a.id) {
                used.add(c);
            }
        }
        return StandInServer.ok("message", "success", "usedCodes", used, "createdCodes", created, "activityCodes", activity);
    }

    /** Redeems a coupon once, for 30 days a month of its value. */
    Object redeem(StandInServer.Request r) {
        Accounts.Account a = server.accounts.byToken(r.get("t"));
        if (a == null) {
            return StandInServer.fail("token");
        }
        Coupon c = coupons.get(r.get("code") == null ? "" : r.get("code").trim().toUpperCase());
        boolean own = c != null && c.owner != null && c.owner == a.id;
        String refusal = c == null ? "not_found"
                : c.usedBy != null ? "already_used"
                : own && "created".equals(c.kind) ? "belong_myself"
                : !own && "activity".equals(c.kind) ? "not_found" : null;
        if (refusal != null) {
            return StandInServer.fail(refusal);
        }
        c.usedBy = a.id;
        c.status = USED;
        grant(a, 30L * c.value * StandInServer.DAY);
        return StandInServer.ok("days", 30 * c.value);
    }

    Object products() {
        return StandInServer.ok("message", "success", "list", products.values());
    }

    /** An unpaid order of the product for its sale price. */
    Object createOrder(StandInServer.Request r) {
        Accounts.Account a = server.accounts.byToken(r.get("t"));
        Product p = products.get((int) r.getLong("product", -1));
        if (a == null || p == null) {
            return StandInServer.fail(a == null ? "token" : "product");
        }
        Order o = new Order();
        o.id = nextOrderId++;
        o.productId = p.id;
        o.orderAmount = p.salePrice;
        o.gmtCreate = server.now();
        orders.put(o.id, o);
        return StandInServer.ok("order", o);
    }

    /**
     * content: CipherUtil's encryption of the Alipay order string. Signs it (SHA1withRSA with the
     * server's own key) if it names an unpaid order for its amount; sign is CipherUtil's encryption.
     */
    Object sign(StandInServer.Request r) {
        String orderInfo = r.get("content") == null ? null : CipherUtil.getInstance().decrypt(r.get("content"));
        if (orderInfo == null) {
            return StandInServer.fail("content");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
        Order o;
        try {
            o = orders.get(Long.parseLong(fields.get("out_trade_no")));
            if (o == null || !"unpaid".equals(o.status)
                    || Math.abs(Float.parseFloat(fields.get("total_fee")) - o.orderAmount) > 0.005f) {
                return StandInServer.fail("order");
            }
        } catch (RuntimeException e) {
            return StandInServer.fail("order");
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signingKey.getPrivate());
            signature.update(orderInfo.getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(signature.sign());
            return StandInServer.ok("message", "success", "sign", CipherUtil.getInstance().encrypt(sign));
        } catch (GeneralSecurityException e) {
            return StandInServer.fail("sign");
        }
    }

    /** Alipay's payment notice: without Alipay's key it cannot be verified, so it is refused. */
    Object notifyPaid(StandInServer.Request r) {
        // Alipay takes the plain text "success" as the merchant's acknowledgement of a notice and
        // keeps resending until it gets it. This stub ignores every field of the request and
        // answers "fail" to each notice.
        return "fail";
    }
}
