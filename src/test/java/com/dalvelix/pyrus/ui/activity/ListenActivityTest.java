/*
 * Runs the listening player and the listening quiz from the home screen for a StudiedWords
 * account, with Robolectric's media player and main looper driven by the test. open launches the
 * app, taps a home button, confirms the dialog that follows and settles the app before a test
 * reads the ListenActivity's fields. waitSeconds moves the main looper's clock forward, so timed
 * word changes happen at once rather than in real time. The player test also changes the repeat
 * setting midway and expects each later word to play twice.
 */
package com.dalvelix.pyrus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.storage.VoiceCache;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ListenActivityTest {

    /**
     * Supplies a signed-in account with studied words, whose launch opens the home screen.
     */
    @Rule
    public final StudiedWords user = new StudiedWords();

    private AppDriver app;

    /** Home's listen button for the player, its ear button for the quiz; mobile data allowed when asked. */
    private ListenActivity open(int button) {
        // Robolectric's media player then plays any source
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app = user.launch(1111);
        ListenActivity listen = app.click(button).waitFor(ListenActivity.class);
        // The dialog can appear after the activity does, so the click waits until the dialog
        // exists and holds its OK button.
        app.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        app.settle();
        return listen;
    }

    private void waitSeconds(long seconds) {
        // idleMainLooper advances the looper clock by the given time and runs whatever came due.
        // settle then lets the app finish handling the results.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        app.settle();
    }

    @Test
    public void todaysWordsPlayInTurnAsOftenAsTheSettingsSay() {
        ListenActivity listen = open(R.id.listen_layout);
        // Today's list holds four words, and playback starts with school and its meaning.
        assertEquals(4, listen.wordCount.get());
        assertEquals("school", listen.lemma.get());
        assertEquals("n. 学校；学业", listen.meaning.get());
        app.waitUntil(() -> VoiceCache.getInstance().hasWordVoice(ZMApplication.appContext, 1));
        // The interval is read from the same preferences the activity uses, so each step matches
        // whatever the setting holds.
        int interval = AppPreferences.getHuanboIntervalTime(listen);
        waitSeconds(interval);
        assertEquals("classroom", listen.lemma.get());

        shadowOf(listen).clickMenuItem(R.id.action_setting);
        ListenSettingActivity settings = app.waitFor(ListenSettingActivity.class);
        app.click(R.id.repeat_layout);
        // item_tv1 in the repeat dialog selects a repeat count of 2, as the settings text then
        // shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_tv1).performClick();
        assertEquals("2", settings.repeatText.get());
        app.back().top(ListenActivity.class);

        // paused until continued; then each word plays twice
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_btn).performClick();
        app.settle();
        // Continuing keeps the current word. With two plays each, teacher is still shown after two
        // full intervals.
        assertEquals("classroom", listen.lemma.get());
        waitSeconds(interval);
        assertEquals("teacher", listen.lemma.get());
        waitSeconds(interval);
        assertEquals("teacher", listen.lemma.get());
    }

    @Test
    public void theQuizWaitsForTheRightMeaningThenMovesOn() {
        ListenActivity quiz = open(R.id.hand_ear_layout);
        int[] items = {R.id.choice_item0, R.id.choice_item1, R.id.choice_item2, R.id.choice_item3};
        int[] texts = {R.id.choice_item_content_tv0, R.id.choice_item_content_tv1,
                R.id.choice_item_content_tv2, R.id.choice_item_content_tv3};
        Set<String> meanings = new HashSet<>();
        // right ends as the index of the option carrying word 1's meaning, and -1 would mean it
        // was not offered.
        int right = -1;
        for (int i = 0; i < 4; i++) {
            String meaning = ((TextView) quiz.findViewById(texts[i])).getText().toString();
            meanings.add(meaning);
            right = meaning.equals("n. 学校；学业") ? i : right;
        }
        assertEquals(4, meanings.size());
        assertTrue(right >= 0);

        TextView lemma = (TextView) quiz.findViewById(R.id.lemma_tv);
        // (right + 1) % 4 is always a wrong option, and for right 3 it wraps to 0. A wrong choice
        // keeps the lemma hidden.
        app.click(items[(right + 1) % 4]);
        assertEquals(View.INVISIBLE, lemma.getVisibility());
        app.click(items[right]);
        assertEquals(View.VISIBLE, lemma.getVisibility());
        assertEquals("school", lemma.getText().toString());
        // Two seconds after the right answer, the quiz moves to word index 1 and hides the lemma
        // again.
        waitSeconds(2);
        assertEquals(1, quiz.wordIndex.get());
        assertEquals(View.INVISIBLE, lemma.getVisibility());
    }
}
