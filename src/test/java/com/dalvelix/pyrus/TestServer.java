/*
 * Runs a loopback HTTP server on a port the OS picks and makes it the JVM's http proxy, so
 * plain-HTTP requests the app sends to any host arrive here. Each request's path is looked up in a
 * route table that on() fills, and the chosen function turns the decoded form body into a JSON
 * reply. close() stops the server and clears both proxy properties. The static helpers need no
 * instance: waitFor pumps the Robolectric main looper, and call and login send form POSTs through
 * whatever proxy is set.
 */
package com.dalvelix.pyrus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * A loopback HTTP server set as the JVM's http proxy, so the app's own hosts reach it. Each path
 * answers through a function of the request's form parameters: for the replies the stand-in server
 * never gives. Also the helpers the network tests share.
 */
public class TestServer implements AutoCloseable {

    private final HttpServer server;
    /**
     * Keyed by the exact URI path, without the query. A concurrent map because on() runs on the
     * test thread while the server's own thread reads the routes.
     */
    private final Map<String, Function<Map<String, String>, String>> routes = new ConcurrentHashMap<>();

    public TestServer() throws IOException {
        // Port 0 lets the OS choose a free port; the real port is read back from getAddress() for
        // the proxy property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The "/" context receives every path, but routes match exactly, so "/api/x" and
            // "/api/x/" are different keys.
            Function<Map<String, String>, String> route = routes.get(exchange.getRequestURI().getPath());
            // An unknown path gets an empty body and a 404. For a known path the route's string is
            // sent as UTF-8: on("/api/x", p -> "{}") answers a POST to /api/x with 200 and 2
            // bytes.
            byte[] body = route == null ? new byte[0]
                    : route.apply(form(read(exchange.getRequestBody()))).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // A length of -1 tells HttpServer there is no body. This also covers a route that
            // returns "", which gives 200 with no body.
            exchange.sendResponseHeaders(route == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set only after start(), once the port is bound. These JVM-wide properties reroute every
        // plain-HTTP connection opened afterwards in this JVM.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void on(String path, Function<Map<String, String>, String> route) {
        routes.put(path, route);
    }

    @Override
    public void close() {
        // Stops at once with no grace period, then clears the properties so later connections no
        // longer go to this server.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper, where Volley delivers, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds, each running the queued main-looper tasks where Volley callbacks
        // land, then sleeping 10 ms. That gives about ten seconds plus the time the tasks take.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that turned true in the last round
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** A form POST to the stand-in server's API, as test set-up. */
    public static JSONObject call(String api, String... namesAndValues) throws Exception {
        // The request goes to the proxy with this full URL, so the host only has to mean something
        // to whichever server is acting as proxy.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.wordapp.example/api/" + api).openConnection();
        StringBuilder form = new StringBuilder();
        // Arguments alternate name, value and must come in pairs; only values are encoded. ("id",
        // "1", "p", "a b") gives id=1&p=a+b.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply must parse as a JSON object, or JSONObject throws and the test fails.
        return new JSONObject(read(c.getInputStream()));
    }

    /** The token of the stand-in server's seeded account 10001. */
    public static String login() throws Exception {
        return call("login_back_door", "id", "10001", "password", "pyrus2016").getString("t");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop ends when read() returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty name are skipped, and a repeated name keeps its last
            // value.
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
