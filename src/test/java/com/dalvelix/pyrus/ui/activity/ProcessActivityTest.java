/*
 * Runs the study screen from each home entry as a guest, driving its question pages by view id.
 * Afterwards it checks the word logs, the days until the next tests, the review gate counters and
 * which words are marked for sync. setUp starts the server and writes the guide code, grade and
 * book into preferences before any launch. study() clears the sync cache, launches the app and
 * taps an entry. due() plants word logs whose tests are due now, log() reads them back, and
 * later() moves the main looper five seconds ahead so animated page changes complete. tearDown
 * backs out of every open study screen before stopping the server.
 */
package com.dalvelix.pyrus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.dao.app_word_log;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.db.storage.VoiceCache;
import com.dalvelix.pyrus.db.wordlog.StudyStatisticsManager;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.lib.ime.view.ZMKeyboardView;
import com.dalvelix.pyrus.lib.svg.SVGImageView;
import com.dalvelix.pyrus.model.StudyState;
import com.dalvelix.pyrus.ui.review.ReviewPauseFragment;
import com.dalvelix.pyrus.ui.study.mode.ReviewResultFragment;
import com.dalvelix.pyrus.ui.study.mode.SpellingModeFragment;
import com.dalvelix.pyrus.util.AppInfoUtil;
import com.dalvelix.pyrus.util.VipManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.StandInServer;

/** The study sessions from the home screen, with their voice and pictures. */
@RunWith(RobolectricTestRunner.class)
public class ProcessActivityTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();
    private StandInServer server;
    private AppDriver app;
    /**
     * The application's static context, shared by AppPreferences calls and the caches.
     */
    private final Context context = ZMApplication.context;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0).useAsProxy();
        // a guest past the guide who chose a junior grade and book
        AppPreferences.setGuideCode(context, AppInfoUtil.getVersionCode(context));
        AppPreferences.setGradeId(context, 71);
        AppPreferences.setBookId(context, 5L);
    }

    @After
    public void tearDown() {
        // the study screen hears answers through static dispatchers until it is destroyed
        while (app != null && app.top() instanceof ProcessActivity) {
            // Each back finishes the top study screen; the loop ends once the top activity is not
            // a ProcessActivity, or there is none.
            app.back();
        }
        server.stop();
    }

    /** Opens the home screen (the last sync sent every change) and taps a study entry. */
    private void study(int entry) {
        // The sync cache is cleared before launch, so getSyncedWordIds later lists only the words
        // this session changed.
        WordScheduler.getInstance().clearSyncCache();
        app = AppDriver.launch();
        app.waitFor(MainActivity.class);
        app.click(entry).waitFor(ProcessActivity.class);
    }

    /** A word learnt earlier whose meaning and spelling tests are due now. */
    private void due(long wordId, int fmTranslation, int fmSpell) {
        // The word is first added as new and then rewritten as a review word; both next test times
        // are set to now, so both meaning and spelling tests are due at once.
        WordScheduler.getInstance().addNewWord(wordId);
        app_word_log log = log(wordId);
        log.setFm_level(StudyState.REVIEW.code);
        log.setFm_translation(fmTranslation);
        log.setFm_spell(fmSpell);
        log.setNext_test_time(System.currentTimeMillis());
        log.setSp_next_test_time(System.currentTimeMillis());
        WordScheduler.getInstance().saveWordLog(log);
    }

    private app_word_log log(long wordId) {
        // Reads the saved log back from the database, so the assertions see what the screen
        // actually stored.
        return WordScheduler.getInstance().loadWordLog(DbInitializer.getInstance().getDatabase(), wordId);
    }

    private static long daysAhead(long time) {
        // Rounding absorbs the few milliseconds between scheduling and this call: a time 5 days
        // minus 20 ms ahead gives 4.99999977, which rounds to 5.
        return Math.round((time - System.currentTimeMillis()) / 86400000.0);
    }

    private Fragment question() {
        // The current question is whichever fragment sits in the fragment_layout container of the
        // top ProcessActivity.
        return app.top(ProcessActivity.class).getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    /** Lets the page's animations run their course. */
    private AppDriver later() {
        // idleFor moves the main looper's clock 5 seconds ahead and runs every task due in that
        // span, which covers delayed page changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return app.settle();
    }

    /** Picks an option that is not the word on the choose-the-word page. */
    private void chooseWrong(String lemma) {
        // The two options are checked in order, and the first whose text differs from the word is
        // clicked; if both show the word, nothing is clicked.
        for (int id : new int[]{R.id.paph_mode3_5_item1, R.id.paph_mode3_5_item2}) {
            if (!lemma.equals(app.text(id))) {
                app.click(id);
                return;
            }
        }
    }

    /** Types on the in-app keyboard, key by key as a finger would, and ends with its Enter key. */
    private void type(int keyboardId, String word) {
        ZMKeyboardView keyboard = (ZMKeyboardView) app.top().findViewById(keyboardId);
        // split("") gives one label per character, so "school" becomes six labels; 确定 is then
        // appended as the Enter key.
        List<String> labels = new ArrayList<>(Arrays.asList(word.split("")));
        labels.add("确定");
        for (String label : labels) {
            for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
                // String.valueOf turns a null key label into "null" instead of throwing, so keys
                // without text labels are skipped.
                if (label.equals(String.valueOf(key.label))) {
                    // A down and an up at the key's centre, both with the same time stamp, make a
                    // tap on that key.
                    float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                    long now = SystemClock.uptimeMillis();
                    keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                    keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
        app.settle();
    }

    @Test
    public void aNewWordGoesThroughEveryMeaningModeToTheFinishCard() {
        WordScheduler.getInstance().addNewWord(1);
        study(R.id.learn_new_layout);
        // A new word opens on the page that shows the word "school".
        assertEquals("school", app.text(R.id.paph_mode1_4_lemma));
        app.click(R.id.paph_mode1_4_click_to_show_detail);
        app.click(R.id.paph_mode1_4_next);

        assertEquals("去上学", app.text(R.id.paph_mode2_colloc_cn));
        app.click(R.id.paph_mode2_cancel_btn);
        app.click(R.id.paph_mode2_ok_btn);

        // the choose-the-word page shows the collocation's picture from the server
        final View picture = ((ViewGroup) app.top().findViewById(R.id.paph_mode3_5_pic_layout)).getChildAt(0);
        // The picture arrives from the server asynchronously, so the test polls the view's
        // drawable.
        app.waitUntil(() -> ((SVGImageView) picture).getDrawable() != null);
        app.tap("school").click(R.id.paph_mode3_5_next);

        app.click(R.id.paph_mode1_4_click_to_show_detail);
        app.click(R.id.paph_mode1_4_ok_btn);
        later();
        // The finish card's score must equal the score kept by StudyStatisticsManager.
        assertEquals(String.valueOf(StudyStatisticsManager.getInstance().getScore()), app.text(R.id.score_tv));
        app.click(R.id.complete_layout).top(MainActivity.class);

        app_word_log log = log(1);
        // After one pass, the meaning familiarity is 10, the level is REVIEW and the next test is
        // 1 day ahead.
        assertEquals(Integer.valueOf(10), log.getFm_translation());
        assertEquals(Integer.valueOf(StudyState.REVIEW.code), log.getFm_level());
        assertEquals(1, daysAhead(log.getNext_test_time()));
        assertEquals(Integer.valueOf(1), log.getKnow_f_count());
        assertEquals(1, StudyStatisticsManager.getInstance().getFm1());
        // Only word 1 is marked for sync, and the home entry's label is back to its normal text.
        assertEquals(Arrays.asList(1L), WordScheduler.getInstance().getSyncedWordIds());
        assertEquals("学习新单词", app.text(R.id.learn_new_text));
    }

    @Test
    public void aMeaningReviewGroupRunsFromItsStartCardToItsPauseCard() {
        // Word 2 has meaning familiarity 10 and spelling familiarity 1000.
        due(2, 10, 1000);
        study(R.id.trans_layout);
        later();
        // The group opens on a ReviewResultFragment once the start card's animation has run.
        assertTrue(question() instanceof ReviewResultFragment);
        app.click(R.id.paph_mode1_4_click_to_show_detail);
        app.click(R.id.paph_mode1_4_ok_btn);

        // One wrong pick comes first, then the word is picked twice; the single choice failure
        // shows up later in choice_f_count.
        chooseWrong("classroom");
        app.tap("classroom").click(R.id.paph_mode3_5_next);
        app.tap("classroom").click(R.id.paph_mode3_5_next);
        later();
        assertEquals("Level 1  Complete!", app.text(R.id.level_tv));
        assertEquals("完成", app.text(R.id.continueReview_tv));
        app.click(R.id.continueReview_tv).top(MainActivity.class);

        app_word_log log = log(2);
        // The meaning familiarity rises from 10 to 20, the next test moves 5 days ahead, and the
        // review gate count becomes 1 for the finished group.
        assertEquals(Integer.valueOf(20), log.getFm_translation());
        assertEquals(5, daysAhead(log.getNext_test_time()));
        assertEquals(Integer.valueOf(1), log.getChoice_f_count());
        assertEquals(1, AppPreferences.getReviewGateNumber(context));
        assertTrue(StudyStatisticsManager.getInstance().getTotalStudyTime() > 0);
        assertEquals(Arrays.asList(2L), WordScheduler.getInstance().getSyncedWordIds());
    }

    @Test
    public void aSpellingGroupTakesTypedAnswersWithHintsAndARetry() {
        // Two words are due for spelling, with spelling familiarity 10 and 20.
        due(1, 1000, 10);
        due(2, 1000, 20);
        study(R.id.spell_layout);
        boolean retried = false;
        // The order of the pages is decided by the screen, so the loop answers by page type until
        // the pause card appears.
        while (!(question() instanceof ReviewPauseFragment)) {
            // ProcessActivity.currentWord is static; it gives the word under test, which is the
            // expected answer.
            String lemma = ProcessActivity.currentWord.getLemma();
            if (question() instanceof SpellingModeFragment) {
                // Only the first spelling page is used for the detour: two hint taps show the
                // translation, an empty answer is submitted, and then the retry button is pressed.
                if (!retried) {
                    app.click(R.id.sp_mode1_hint).click(R.id.sp_mode1_hint);
                    assertEquals("n. 学校；学业", app.text(R.id.sp_mode1_translation));
                    // Submitting with no letters gives an empty answer line.
                    type(R.id.sp_mode1_keyboard, "");
                    assertEquals("你的答案: ", app.text(R.id.sp_mode1_result_flag_txt));
                    app.click(R.id.sp_mode1_again_btn);
                    retried = true;
                }
                type(R.id.sp_mode1_keyboard, lemma);
                assertEquals("回答正确", app.text(R.id.sp_mode1_result_flag_txt));
                app.click(R.id.sp_mode1_next_btn);
            } else {
                // The second spelling mode shows a collocation with a blank; after trimming, it
                // must read as shown.
                assertEquals("in the ________", app.text(R.id.sp_mode2_question_colloc).trim());
                type(R.id.sp_mode2_keyboard, lemma);
                app.click(R.id.sp_mode2_next_btn);
            }
        }
        later().click(R.id.continueReview_tv).top(MainActivity.class);

        // Word 1 goes from 10 to 20 and has one spelling failure from the empty answer, with its
        // next test 3 days ahead; word 2 goes from 20 to 30, with its next test 6 days ahead.
        assertEquals(Integer.valueOf(20), log(1).getFm_spell());
        assertEquals(Integer.valueOf(1), log(1).getSpell_f_count());
        assertEquals(3, daysAhead(log(1).getSp_next_test_time()));
        assertEquals(Integer.valueOf(30), log(2).getFm_spell());
        assertEquals(6, daysAhead(log(2).getSp_next_test_time()));
        assertEquals(1, AppPreferences.getSpReviewGateNumber(context));
        assertEquals(2, WordScheduler.getInstance().getSyncedWordIds().size());
    }

    @Test
    public void voiceAndPictureComeFromTheServerThenFromTheCache() {
        final List<DataSource> played = new ArrayList<>();
        // Each data source given to the shadow media player is recorded, and each is reported as
        // 1000 ms long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        WordScheduler.getInstance().addNewWord(1);
        study(R.id.learn_new_layout);
        // The detail page's picture is cached under the key "w_1_1" once the download is done.
        app.waitUntil(() -> PictureCache.getInstance().hasPicture("w_1_1"));
        app.click(R.id.paph_mode1_4_click_to_show_detail);
        later();
        assertNotNull(((SVGImageView) app.top().findViewById(R.id.view_pic_pic)).getDrawable());

        app.click(R.id.paph_mode1_4_voice_play_icon);
        // The first play must both cache the voice and play it, so both conditions are polled
        // together.
        app.waitUntil(() -> VoiceCache.getInstance().hasWordVoice(context, 1) && played.size() == 1);
        app.click(R.id.paph_mode1_4_voice_play_icon);
        app.waitUntil(() -> played.size() == 2);
        // The first play streams from the server address; the second uses the absolute path of the
        // cached file.
        assertEquals(Arrays.asList(DataSource.toDataSource("http://res.wordapp.example/voice/w_uk/w_uk_1.mp3"),
                DataSource.toDataSource(VoiceCache.getInstance().getWordVoiceFile(context, 1).getAbsolutePath())), played);
    }

    @Test
    public void aGuestWhoseTrialEndedSeesTheVipHintInsteadOfThePicture() {
        // The user's time stamp is set 16 days back, which makes the trial check fail once the app
        // has launched.
        AppPreferences.setTimestampForUser(context, System.currentTimeMillis() - 16 * 86400000L);
        WordScheduler.getInstance().addNewWord(1);
        final VipManager vip = VipManager.getInstance(context);
        app = AppDriver.launch();
        app.waitUntil(() -> !vip.isValid());
        app.click(R.id.learn_new_layout).waitFor(ProcessActivity.class);
        app.click(R.id.paph_mode1_4_click_to_show_detail);
        later();
        assertNotNull(app.top().findViewById(R.id.vip_hint_renew_btn));
        // The page has no picture view, and nothing was put in the picture cache, so no download
        // took place.
        assertNull(app.top().findViewById(R.id.view_pic_pic));
        assertFalse(PictureCache.getInstance().hasPicture("w_1_1"));
    }

    @Test
    public void thePauseCardLeadsIntoTheNextGroupWhenMoreThanThirtyAreDue() {
        // 31 review words are due, one more than a group of 30.
        for (long id = 1; id <= 31; id++) {
            due(id, 10, 20);
        }
        AppPreferences.setNoLongerPaph(context, true);
        study(R.id.trans_layout);
        // Every word is opened and deleted from the menu; before word 31, the pause card offers
        // START, which leads into the second group.
        for (int word = 0; word < 31; word++) {
            if (word == 30) {
                later();
                assertEquals("START", app.text(R.id.continueReview_tv));
                app.click(R.id.continueReview_tv);
            }
            later().click(R.id.paph_mode1_4_click_to_show_detail);
            shadowOf(app.top()).clickMenuItem(R.id.action_delete);
        }
        later();
        assertEquals("完成", app.text(R.id.continueReview_tv));
        app.click(R.id.continueReview_tv).top(MainActivity.class);
        // Two finished groups give a gate count of 2, and word 31, deleted in the second group,
        // ends at meaning familiarity 1000.
        assertEquals(2, AppPreferences.getReviewGateNumber(context));
        assertEquals(Integer.valueOf(1000), log(31).getFm_translation());
    }

    @Test
    public void aPictureInstalledFromThePackShowsWithoutADownload() throws Exception {
        // The key buildSizedKey gives for (1, 13L); word 13 is the one studied below.
        String key = PictureCache.getInstance().buildSizedKey(1, 13L);
        // as the picture pack leaves it: in the key's hash folder
        Files.copy(Paths.get("stubs/server/seed/pic/w_1_1.svg"), Paths.get(PictureCache.getInstance().getHashDir(key) + key + ".svg"));
        WordScheduler.getInstance().addNewWord(13);
        study(R.id.learn_new_layout);
        app.click(R.id.paph_mode1_4_click_to_show_detail);
        later();
        // No wait comes before this check, so the picture must come from the file copied into
        // place.
        assertNotNull(((SVGImageView) app.top().findViewById(R.id.view_pic_pic)).getDrawable());
    }
}
