// Stand-in for the app's server: its API (api.wordapp.example), resource files (res.wordapp.example),
// update file (update.example) and avatar store (avatar-store.example), on the JDK's HTTP server.
// It is reached as the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so it routes on the Host
// header and the path. Its state lives in memory, seeded from stubs/server/seed.
// Start: mvn -q compile exec:java -Dexec.mainClass=server.StandInServer -Dexec.classpathScope=compile [-Dexec.args=PORT]
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.Okio;

public class StandInServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long DAY = 24 * 3600 * 1000L;

    final Accounts accounts;
    final Vip vip;
    final Resources resources;
    final Sync sync;
    private final HttpServer http;
    private long clockOffset;

    private StandInServer(int port, File seed) throws IOException {
        accounts = new Accounts(this, seed);
        vip = new Vip(this, seed);
        resources = new Resources(seed);
        sync = new Sync(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Stand-in server on 127.0.0.1:" + server.port()
                + "; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }

    /** Starts on the loopback port (0: a free one) with the seed files of stubs/server/seed. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, new File("stubs/server/seed"));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Makes this JVM's plain-http requests go to the server, as the README's "The server setting" sets out. */
    public StandInServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Moves the server's clock forward (for tests of expiry); it never goes back. */
    public synchronized void advanceClock(long millis) {
        clockOffset += Math.max(0, millis);
    }

    /** The last password reset code that the server "mailed" to the address (its console mailbox). */
    public synchronized String codeSentTo(String email) {
        return accounts.codeSentTo(email);
    }

    synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** A request's form, query and multipart fields; uploaded files under their field names. */
    static final class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String name) {
            return params.get(name);
        }

        long getLong(String name, long orElse) {
            try {
                return Long.parseLong(params.get(name).trim());
            } catch (RuntimeException e) {
                return orElse;
            }
        }
    }

    /** A JSON object reply: success first, then the given names and values. */
    static Map<String, Object> ok(Object... namesAndValues) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            reply.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return reply;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", false);
        reply.put("message", message);
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            String path = exchange.getRequestURI().getPath();
            Request request = parse(exchange);
            Object reply;
            synchronized (this) {
                reply = route(host, path, request);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                send(exchange, 200, Resources.contentType(path), (byte[]) reply);
            } else if (reply instanceof String) {
                send(exchange, 200, "text/plain; charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object route(String host, String path, Request r) {
        switch (host) {
            case "api.wordapp.example":
                return path.startsWith("/api/") ? api(path.substring(5), r) : null;
            case "res.wordapp.example":
                return resources.resource(path);
            case "update.example":
                return "/version.xml".equals(path) ? resources.versionXml() : null;
            case "avatar-store.example":
                return accounts.avatar(path.substring(1));
            default:
                return null;
        }
    }

    private Object api(String name, Request r) {
        switch (name) {
            case "server_time": return ok("time", now());
            case "config": return resources.config();
            case "qq_login": return accounts.qqLogin(r);
            case "login": return accounts.login(r);
            case "login_back_door": return accounts.loginBackDoor(r);
            case "sign_up": return accounts.signUp(r);
            case "forget_password_send_code": return accounts.sendCode(r);
            case "forget_password_check_code": return accounts.checkCode(r);
            case "forget_password_reset": return accounts.resetPassword(r);
            case "set_user_info": return accounts.setUserInfo(r);
            case "user_info": return accounts.userInfo(r);
            case "set_nickname": return accounts.setNickname(r);
            case "set_grade_book": return accounts.setGradeBook(r);
            case "school_list": return accounts.schoolList(r, 2);
            case "school_list_alt": return accounts.schoolList(r, 1);
            case "set_school": return accounts.setSchool(r);
            case "avatar_upload": return accounts.uploadAvatar(r);
            case "vip_status": return vip.status(r);
            case "merge_vip_time": return vip.mergeTrial(r);
            case "invite_info": return vip.inviteInfo(r);
            case "submit_code": return vip.submitInvite(r);
            case "exchange_info": return vip.exchangeInfo(r);
            case "submit_exchange_code": return vip.redeem(r);
            case "product_list": return vip.products();
            case "create_order": return vip.createOrder(r);
            case "alipay_sign": return vip.sign(r);
            case "alipay_notify": return vip.notifyPaid(r);
            case "pack_list": return resources.packList();
            case "update": return resources.updates(r);
            case "sync_upload": return sync.upload(r);
            case "sync_download": return sync.download(r);
            default: return null;
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request r = new Request();
        readForm(exchange.getRequestURI().getRawQuery(), r);
        byte[] body = Okio.buffer(Okio.source(exchange.getRequestBody())).readByteArray();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            readForm(new String(body, StandardCharsets.UTF_8), r);
        }
        return r;
    }

    private static void readForm(String form, Request r) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            r.params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Each part: headers naming the field (and a file name for a file), a blank line, the content. */
    private static void readMultipart(byte[] body, String boundary, Request r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                r.files.put(name.group(1), bytes);
            } else {
                r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A seed file's rows: its lines that are neither blank nor comments, split on spaces into at most n columns. */
    static List<String[]> rows(File file, int columns) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : java.nio.file.Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.trim().split("\\s+", columns));
            }
        }
        return rows;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
