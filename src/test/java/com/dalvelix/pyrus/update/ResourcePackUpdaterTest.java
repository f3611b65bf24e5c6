/*
 * Drives the settings' resource pack update against a StandInServer. With no pack installed, the
 * dialog says nothing was downloaded. Once an older UK voice marker file exists, the server offers
 * an update, which the test accepts and then confirms off Wi-Fi. Afterwards word 1's voice must be
 * present, and the cache must list exactly one key that sorts after the old one. A further check
 * must report that everything is current. The server is stopped in finally, since this class has
 * no @After.
 */
package com.dalvelix.pyrus.update;

import static com.dalvelix.pyrus.ui.activity.download.PackDownloadTest.choose;
import static com.dalvelix.pyrus.ui.activity.download.PackDownloadTest.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.db.storage.AppStorage;
import com.dalvelix.pyrus.db.storage.VoiceCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import server.StandInServer;

/** The settings' pack update: none installed, then an older voice pack that the server has anew. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePackUpdaterTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();

    @Test
    public void anOlderInstalledPackIsReplacedByTheServersNewerOne() throws Exception {
        StandInServer server = StandInServer.start(0).useAsProxy();
        try {
            Context context = RuntimeEnvironment.getApplication();
            AppDriver app = openSettings().click(R.id.setting_incremental_updating_layout);
            assertEquals("你并未下载过离线包", dialogText());
            // Closes the first dialog with its first button.
            choose(0);

            // the marker of a UK voice pack from an older list
            assertTrue(new File(VoiceCache.getInstance().getDir(), ".uk_voice0000000000001").createNewFile());
            app.click(R.id.setting_incremental_updating_layout).waitUntil(() -> dialogText().startsWith("资源更新包共"));
            // Accepts the offered update.
            choose(1);
            choose(1); // off Wi-Fi: continue
            app.waitUntil(() -> "资源包更新成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertTrue(VoiceCache.getInstance().hasWordVoice(context, 1));
            List<String> keys = AppStorage.getInstance().listCachedKeys();
            assertEquals(1, keys.size());
            // The one remaining key sorts after the old marker's name, so the old marker is gone
            // and a newer one took its place.
            assertTrue(keys.get(0).compareTo("uk_voice0000000000001") > 0);

            app.click(R.id.setting_incremental_updating_layout).waitUntil(() -> dialogText().equals("本地资源包已是最新状态"));
        } finally {
            server.stop();
        }
    }

    private static String dialogText() {
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_middle_choose_content1);
        // Gives "" while the latest dialog lacks this view, so waitUntil keeps polling instead of
        // throwing.
        return content == null ? "" : content.getText().toString();
    }
}
