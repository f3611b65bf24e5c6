/*
 * Checks that a picture pack is kept only when its download completes and its md5 matches the
 * list. setUp builds an uncompressed zip in memory and works out its md5. A local HttpServer, set
 * as the JVM's HTTP proxy, serves a two-item pack list and the zip. The "slow" item has the right
 * md5 and sends half its zip, then blocks on the release latch. The "changed" item has an md5 that
 * differs in its first hex digit. Tests drive rows of PicDownloadActivity, then inspect the
 * download dir and PictureCache.
 */
package com.dalvelix.pyrus.ui.activity.download;

import static com.dalvelix.pyrus.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.db.storage.AppStorage;
import com.dalvelix.pyrus.db.storage.PictureCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A picture pack is installed only when it arrives whole and as listed: a pack whose md5 differs, or
 * whose download is cancelled by leaving the screen, leaves nothing. A server that holds the second
 * half of a zip until released stands in for a slow network.
 */
@RunWith(RobolectricTestRunner.class)
public class PackDownloadFailureTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();

    /**
     * One count, opened either by the cancel test after it leaves the screen or by tearDown.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private byte[] zip;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // Level 0 stores the 200000 zero bytes uncompressed, so the zip stays about that size
            // and its first half is a sizeable part of it.
            out.setLevel(0);
            out.putNextEntry(new ZipEntry("pic/w_9_9.svg"));
            out.write(new byte[200000]);
            // An empty entry named like a pack marker; the tests look for ".pics" files in
            // PictureCache to tell whether a pack was installed.
            out.putNextEntry(new ZipEntry("pic/.pics0000000000009"));
        }
        zip = bytes.toByteArray();
        // BigInteger(1, …) reads the digest as a positive number, and %032x pads it back to 32 hex
        // digits, because BigInteger drops leading zeros.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        // The second item's md5 swaps its first digit, 0 to 1 and anything else to 0, so it always
        // differs from the real one. Versions 1 and 2 give the two items distinct packnames.
        final byte[] list = ("{\"success\":true,\"uk_voice\":[],\"us_voice\":[],\"pics\":[" + item("slow", md5, 1) + ","
                + item("changed", (md5.startsWith("0") ? "1" : "0") + md5.substring(1), 2) + "]}").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Paths under /packs/ get the zip; any other path, whatever it is, gets the list.
            boolean packs = exchange.getRequestURI().getPath().startsWith("/packs/");
            // The full length is declared up front, even for the slow pack that holds back its
            // second half.
            exchange.sendResponseHeaders(200, packs ? zip.length : list.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!packs) {
                    out.write(list);
                } else if (exchange.getRequestURI().getPath().contains("slow")) {
                    // The first half is flushed so the app receives it while the rest waits on
                    // release, for at most 20 seconds.
                    out.write(zip, 0, zip.length / 2);
                    out.flush();
                    release.await(20, TimeUnit.SECONDS);
                    out.write(zip, zip.length / 2, zip.length - zip.length / 2);
                } else {
                    out.write(zip);
                }
            } catch (Exception e) {
                // the app hung up
            }
        });
        // Each exchange gets its own thread, so a response held on the latch does not keep other
        // requests waiting.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        // With these properties set, the JVM's plain HTTP requests for the list's URLs arrive here
        // whatever their host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Opens the latch before stopping, so a held response can finish and its thread ends.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void aChangedZipIsNotInstalledAndItsRowCanBeTappedAgain() throws Exception {
        ActivityController<PicDownloadActivity> screen = Robolectric.buildActivity(PicDownloadActivity.class).setup();
        // Row 1 is the "changed" pack, whose listed md5 does not match the zip.
        View row = row(screen, 1);
        PackDownloadTest.download(row);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("下载失败"));
        // The download button is visible again, so the row can be retried, and neither a marker
        // nor a leftover file remains.
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_item_img).getVisibility());
        assertFalse(PictureCache.getInstance().hasFilesWithPrefix(".pics"));
        assertEquals(0, AppStorage.getInstance().getDownloadDir().list().length);
    }

    @Test
    public void leavingTheScreenCancelsTheDownloadAndLeavesNothing() throws Exception {
        ActivityController<PicDownloadActivity> screen = Robolectric.buildActivity(PicDownloadActivity.class).setup();
        // Row 0 is the "slow" pack.
        View row = row(screen, 0);
        PackDownloadTest.download(row);
        // One file in the download dir shows the first half has started arriving; the progress bar
        // shows the row is mid-download.
        waitFor(() -> AppStorage.getInstance().getDownloadDir().list().length == 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_item_progressbar).getVisibility());

        // The screen is torn down before the latch opens, so the rest of the zip cannot complete
        // the download first.
        screen.pause().stop().destroy();
        release.countDown();
        // The partial file must be removed, and neither the marker nor the picture from the zip
        // may be installed.
        waitFor(() -> AppStorage.getInstance().getDownloadDir().list().length == 0);
        assertFalse(PictureCache.getInstance().hasFilesWithPrefix(".pics"));
        assertFalse(PictureCache.getInstance().hasFilesWithPrefix("w_9_9"));
    }

    private static String item(String name, String md5, int version) {
        // Builds one list entry; fileSize is fixed at 1, and the URL's file name carries the name
        // the handler checks for "slow".
        return "{\"md5\":\"" + md5 + "\",\"showName\":\"" + name + "\",\"showDescription\":\"\",\"fileSize\":1,"
                + "\"downloadUrl\":\"http://res.wordapp.example/packs/" + name + ".zip\",\"packname\":\"pics000000000000" + version + "\"}";
    }

    private static View row(ActivityController<PicDownloadActivity> screen, int index) throws Exception {
        // The list turns visible once the pack list has arrived. getView with a null convertView
        // then builds a fresh view for that row.
        final ListView list = (ListView) screen.get().findViewById(R.id.download_pic_listview);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        return list.getAdapter().getView(index, null, list);
    }
}
