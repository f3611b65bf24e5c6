// Part of the stand-in for the app's server (see StandInServer): accounts and their tokens, sign-in
// by QQ ids, e-mail and student number, sign-up, password reset codes (sent to the server's
// console instead of a mailbox), the profile, the schools per region, and avatars.
package server;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Accounts {

    static final class Account {
        final long id;
        final long created;
        String nick;
        String pic = "";
        String email;
        String password;
        String qqOpenId;
        final Map<String, String> qqInfo = new HashMap<>();
        int grade = -1;
        long bookId = -1;
        int bookGroup = 1;
        Long schoolId;
        Long upgradeTime;
        // kept by Vip
        long vipEnd;
        boolean trialMerged;
        Account invitor;
        final List<Account> invitees = new ArrayList<>();

        Account(long id, long created) {
            this.id = id;
            this.created = created;
        }
    }

    static final class School {
        final long id;
        final String schoolName;
        int studentCount;
        final int schoolLevel;
        final long provinceId;
        final long cityId;
        final long regionId;

        School(String[] row) {
            id = Long.parseLong(row[0]);
            schoolLevel = Integer.parseInt(row[1]);
            provinceId = Long.parseLong(row[2]);
            cityId = Long.parseLong(row[3]);
            regionId = Long.parseLong(row[4]);
            schoolName = row[5];
        }
    }

    private final StandInServer server;
    private final Map<Long, Account> byId = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final List<School> schools = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 10001;

    Accounts(StandInServer server, File seed) throws IOException {
        this.server = server;
        for (String[] row : StandInServer.rows(new File(seed, "accounts.txt"), 6)) {
            Account a = create(Long.parseLong(row[0]), row[2]);
            a.password = row[1];
            a.email = row[3].toLowerCase();
            a.grade = Integer.parseInt(row[4]);
            a.bookId = Long.parseLong(row[5]);
        }
        for (String[] row : StandInServer.rows(new File(seed, "schools.txt"), 6)) {
            schools.add(new School(row));
        }
    }

    Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    Account byId(long id) {
        return byId.get(id);
    }

    private Account create(long id, String nick) {
        Account a = new Account(id, server.now());
        a.nick = nick;
        byId.put(id, a);
        nextId = Math.max(nextId, id + 1);
        return a;
    }

    private Account byEmail(String email) {
        for (Account a : byId.values()) {
            if (a.email != null && email != null && a.email.equals(email.trim().toLowerCase())) {
                return a;
            }
        }
        return null;
    }

    /** A new token for the account: t, the student id as a string and the nickname. */
    private Map<String, Object> signIn(Account a) {
        String token = new BigInteger(128, random).toString(16);
        byToken.put(token, a);
        return StandInServer.ok("t", token, "id", "" + a.id, "n", a.nick);
    }

    private static boolean validPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    /** Finds the account of the QQ openid (realQQUid) or creates it with the QQ nickname and picture. */
    Object qqLogin(StandInServer.Request r) {
        String openId = r.get("realQQUid");
        if (openId == null || openId.isEmpty() || r.get("qqUid") == null || r.get("qqUid").isEmpty()) {
            return StandInServer.fail("QQ登录信息不完整");
        }
        Account account = null;
        for (Account a : byId.values()) {
            if (openId.equals(a.qqOpenId)) {
                account = a;
            }
        }
        boolean isNew = account == null;
        if (isNew) {
            account = create(nextId, r.get("nick") == null ? "QQ用户" : r.get("nick"));
            account.pic = r.get("pic") == null ? "" : r.get("pic");
            account.qqOpenId = openId;
        }
        Map<String, Object> reply = signIn(account);
        reply.put("isNew", isNew);
        return reply;
    }

    Object login(StandInServer.Request r) {
        Account a = byEmail(r.get("loginId"));
        if (a == null || a.password == null || !a.password.equals(r.get("password"))) {
            return StandInServer.fail("邮箱或密码错误");
        }
        return signIn(a);
    }

    Object loginBackDoor(StandInServer.Request r) {
        Account a = byId(r.getLong("id", -1));
        if (a == null || a.password == null || !a.password.equals(r.get("password"))) {
            return StandInServer.fail("学号或密码错误");
        }
        return signIn(a);
    }

    Object signUp(StandInServer.Request r) {
        String email = r.get("loginId");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || !validPassword(r.get("password"))) {
            return StandInServer.fail("邮箱或密码格式不正确");
        }
        if (byEmail(email) != null) {
            return StandInServer.fail("该邮箱已注册");
        }
        Account a = create(nextId, email.substring(0, email.indexOf('@')));
        a.email = email.trim().toLowerCase();
        a.password = r.get("password");
        return signIn(a);
    }

    Object sendCode(StandInServer.Request r) {
        Account a = byEmail(r.get("loginId"));
        if (a == null) {
            return StandInServer.fail("该邮箱尚未注册");
        }
        String code = String.format("%04d", random.nextInt(10000));
        resetCodes.put(a.email, code);
        System.out.println("[stand-in mail] to " + a.email + ": 验证码 " + code);
        return StandInServer.ok();
    }

    String codeSentTo(String email) {
        return resetCodes.get(email.trim().toLowerCase());
    }

    private boolean codeMatches(StandInServer.Request r) {
        Account a = byEmail(r.get("loginId"));
        return a != null && r.get("code") != null && r.get("code").equals(resetCodes.get(a.email));
    }

    Object checkCode(StandInServer.Request r) {
        return StandInServer.ok("valid", codeMatches(r));
    }

    Object resetPassword(StandInServer.Request r) {
        if (!codeMatches(r)) {
            return StandInServer.ok("valid", false, "message", "验证码错误");
        }
        if (!validPassword(r.get("newPwd"))) {
            return StandInServer.ok("valid", false, "message", "密码应为6-20位");
        }
        Account a = byEmail(r.get("loginId"));
        a.password = r.get("newPwd");
        resetCodes.remove(a.email);
        return StandInServer.ok("valid", true);
    }

    Object setUserInfo(StandInServer.Request r) {
        Account a = byToken(r.get("t"));
        if (a == null) {
            return StandInServer.fail("token");
        }
        for (String name : new String[] {"qq_gender", "qq_province", "qq_city", "qq_vip", "qq_level"}) {
            if (r.get(name) != null) {
                a.qqInfo.put(name, r.get(name));
            }
        }
        return StandInServer.ok();
    }

    /** The profile: data (grade, book, school, upgrade time, creation) and user (nickname, picture). */
    Object userInfo(StandInServer.Request r) {
        Account a = byToken(r.get("t"));
        if (a == null) {
            return StandInServer.fail("token");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bookId", a.bookId);
        data.put("grade", a.grade);
        data.put("bookGroup", a.bookGroup);
        data.put("schoolId", a.schoolId);
        data.put("upgradeTime", a.upgradeTime);
        data.put("gmtCreate", a.created);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("gmtCreate", a.created);
        user.put("nickName", a.nick);
        user.put("pic", a.pic);
        Map<String, Object> reply = StandInServer.ok();
        School school = school(a.schoolId == null ? -1 : a.schoolId);
        if (school != null) {
            reply.put("schoolName", school.schoolName);
        }
        reply.put("data", StandInServer.GSON.toJson(data));
        reply.put("user", StandInServer.GSON.toJson(user));
        return reply;
    }

    /** Refuses an empty nickname and one that another account has. */
    Object setNickname(StandInServer.Request r) {
        Account a = byToken(r.get("t"));
        String nick = r.get("nick") == null ? "" : r.get("nick").trim();
        if (a == null || nick.isEmpty()) {
            return StandInServer.fail(a == null ? "token" : "昵称不能为空");
        }
        for (Account other : byId.values()) {
            if (other != a && nick.equals(other.nick)) {
                return StandInServer.fail("该昵称已被使用");
            }
        }
        a.nick = nick;
        return StandInServer.ok();
    }

    Object setGradeBook(StandInServer.Request r) {
        Account a = byToken(r.get("t"));
        long grade = r.getLong("grade", Long.MIN_VALUE);
        long bookId = r.getLong("bookId", Long.MIN_VALUE);
        if (a == null || grade == Long.MIN_VALUE || bookId == Long.MIN_VALUE) {
            return StandInServer.fail(a == null ? "token" : "年级或教材不正确");
        }
        a.grade = (int) grade;
        a.bookId = bookId;
        a.bookGroup = (int) r.getLong("bookGroup", a.bookGroup);
        if (r.get("upgradeTime") != null) {
            a.upgradeTime = r.getLong("upgradeTime", -1);
        }
        return StandInServer.ok();
    }

    private School school(long id) {
        for (School s : schools) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /** The schools of the region (rid) at the level (1 junior, 2 senior), with their students counted. */
    Object schoolList(StandInServer.Request r, int level) {
        long regionId = r.getLong("rid", -1);
        List<School> list = new ArrayList<>();
        for (School s : schools) {
            if (s.regionId == regionId && s.schoolLevel == level) {
                s.studentCount = 0;
                for (Account a : byId.values()) {
                    s.studentCount += a.schoolId != null && a.schoolId == s.id ? 1 : 0;
                }
                list.add(s);
            }
        }
        return StandInServer.ok("schoollist", list);
    }

    Object setSchool(StandInServer.Request r) {
        Account a = byToken(r.get("t"));
        School school = school(r.getLong("sid", -1));
        if (a == null || school == null) {
            return StandInServer.fail(a == null ? "token" : "学校不存在");
        }
        a.schoolId = school.id;
        return StandInServer.ok();
    }

    /** Stores the picture under its key (the token + "_h") and makes it the account's picture. */
    Object uploadAvatar(StandInServer.Request r) {
        String key = r.get("key");
        Account a = key != null && key.endsWith("_h") ? byToken(key.substring(0, key.length() - 2)) : null;
        byte[] picture = r.files.get("Filedata");
        if (a == null || picture == null || picture.length == 0) {
            return StandInServer.fail(a == null ? "token" : "no file");
        }
        avatars.put(key, picture);
        a.pic = "http://avatar-store.example/" + key;
        return StandInServer.ok();
    }

    byte[] avatar(String key) {
        return avatars.get(key);
    }
}
