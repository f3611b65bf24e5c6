package com.dalvelix.pyrus.util;

import static com.dalvelix.pyrus.TestServer.waitFor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.storage.VoiceCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** A word's voice that is not on the device is played from the voice folder and kept. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    @Test
    public void onlineRemoteWordIsFetchedIntoTheVoiceCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.setVoiceType(context, true);
        AppPreferences.setVocOnlineWordUs(context, "http://res.wordapp.example/voice/w_us");
        StandInServer server = StandInServer.start(0).useAsProxy();
        try {
            AudioPlayer.getInstance(context).playRemoteWord(context, new Handler(Looper.getMainLooper()), 1);
            waitFor(() -> VoiceCache.getInstance().hasWordVoice(context, 1));
        } finally {
            server.stop();
        }
    }
}
