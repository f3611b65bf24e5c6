/*
 * Drives SelectWordsActivity through AppDriver after a setup that stores a grade, book, book group
 * and the running version as guide code, so each launch reaches MainActivity. The tests open the
 * selection screen from home and pick words by lemma from the list of the pager page on show. They
 * then check the queue that WordScheduler.getUnfinishedWords returns, the phase stored for each
 * word and the progress text on home. The helpers tap and unfinished turn lemmas into row clicks
 * and into a sorted list, so expectations can be written as that list's toString. The last test
 * fills the queue directly through queuedLastTime before launching, then edits it on
 * UncompleteActivity.
 */
package com.dalvelix.pyrus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.model.LessonPhase;
import com.dalvelix.pyrus.ui.school.SelectWordsFragment;
import com.dalvelix.pyrus.util.AppInfoUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Picking words to learn and taking up or dropping last time's unfinished ones. */
@RunWith(RobolectricTestRunner.class)
public class SelectWordsTest {

    @Rule
    public FreshStart freshStart = new FreshStart();

    /**
     * Robolectric's application, used as the Context for every AppPreferences read and write in
     * these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** 七年级下 with 启航英语, as the grade and book screens leave them. */
    @Before
    public void gradeAndBookChosen() {
        // Stored before each test method runs, so every AppDriver.launch starts with this grade
        // and book already chosen; the selection screen's book line then reads 七年级下册, as the first
        // test asserts.
        AppPreferences.setGradeId(context, 72);
        AppPreferences.setBookId(context, 5);
        AppPreferences.setBookGroup(context, 1);
        // The guide code equals the running version code; the first StartTest test shows that
        // without it a launch stops on GuideActivity, never reaching the MainActivity that
        // openSelectWords waits for.
        AppPreferences.setGuideCode(context, AppInfoUtil.getVersionCode(context));
    }

    /**
     * Waits for MainActivity before clicking, so the click reaches the home screen's button, and
     * returns the SelectWordsActivity instance that waitFor yields for later view lookups.
     */
    private static SelectWordsActivity openSelectWords(AppDriver app) {
        app.waitFor(MainActivity.class);
        app.click(R.id.select_words_btn);
        return app.waitFor(SelectWordsActivity.class);
    }

    /** The word list of the page on show, once loaded. */
    private static ListView wordList(AppDriver app, SelectWordsActivity screen) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        // The fragment of the current page is taken from the pager's adapter by index; its
        // data-bound listView is the list that the taps act on.
        final ListView list = ((SelectWordsFragment) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem())).binding.listView;
        // Without this wait, tap would scan an empty adapter and fail with "not listed".
        app.waitUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Scans the adapter for the first WordBean whose lemma matches and clicks a row view the
     * adapter builds for that position; settle lets the click's effects land before the next step
     * or assertion.
     */
    private static void tap(AppDriver app, ListView list, String lemma) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (lemma.equals(((WordBean) list.getAdapter().getItem(i)).lemma)) {
                // A null convertView makes the adapter build a fresh row bound to position i, so
                // the click acts on that word whether or not the row is on screen.
                list.getAdapter().getView(i, null, list).performClick();
                app.settle();
                return;
            }
        }
        // A lemma missing from the list fails the test with its name rather than tapping nothing.
        throw new AssertionError(lemma + " not listed");
    }

    /**
     * Lemmas of the scheduler's unfinished words, sorted so assertions can compare a fixed order
     * such as [apple, cook, kitchen] whatever order the scheduler returns.
     */
    private static List<String> unfinished() {
        List<String> lemmas = new ArrayList<>();
        for (OneWord word : WordScheduler.getInstance().getUnfinishedWords()) {
            lemmas.add(word.getLemma());
        }
        Collections.sort(lemmas);
        return lemmas;
    }

    @Test
    public void wordsPickedFromLessonsOfTwoVolumesAreQueuedAndCountedAtHome() {
        AppDriver app = AppDriver.launch();
        SelectWordsActivity screen = openSelectWords(app);
        assertEquals("七年级下册", app.text(R.id.curbook_tv));
        ListView list = wordList(app, screen);
        app.tap("Unit 1 Breakfast");
        tap(app, list, "apple");
        tap(app, list, "help");
        tap(app, list, "cook");
        // The second tap on help unselects it, so of the four taps in this volume only apple and
        // cook stay picked.
        tap(app, list, "help");
        // Switches the book through the popup's list; position 2 is the volume named in the
        // comment beside the click.
        app.click(R.id.select_book_layout);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview)).performItemClick(null, 2, 2); // 八年级上册
        // Looked up again after the switch, since the earlier ListView belongs to the previous
        // book's page.
        list = wordList(app, screen);
        app.tap("Unit 1 At Home");
        tap(app, list, "kitchen");
        app.click(R.id.select_btn);
        app.waitFor(ProcessActivity.class);

        // Three words: apple and cook from the first volume and kitchen from the second; help is
        // absent after its double tap.
        assertEquals("[apple, cook, kitchen]", unfinished().toString());
        // Maps each queued lemma to its stored learned type, so that one word from each volume can
        // be checked.
        Map<String, Integer> phases = new HashMap<>();
        for (OneWord word : WordScheduler.getInstance().getUnfinishedWords()) {
            phases.put(word.getLemma(), word.getLearnedType());
        }
        // apple, picked from the preset 七年级下册, gets IN_CLASS, while kitchen, picked after
        // switching to 八年级上册, gets AFTER_CLASS.
        assertEquals(LessonPhase.IN_CLASS.code, phases.get("apple").intValue());
        assertEquals(LessonPhase.AFTER_CLASS.code, phases.get("kitchen").intValue());
        app.back();
        app.waitFor(MainActivity.class);
        // Back on home, the three queued words show as 3/3.
        assertEquals("3/3", app.text(R.id.progress_text));
    }

    @Test
    public void wordsArePickedAfterTheScreenTurns() {
        AppDriver app = AppDriver.launch();
        // recreate destroys and rebuilds the activity as a rotation does, so the list must come
        // from the new instance that app.settle().top returns, not from the one openSelectWords
        // gave.
        openSelectWords(app).recreate();
        ListView list = wordList(app, app.settle().top(SelectWordsActivity.class));
        app.tap("Unit 1 Breakfast");
        tap(app, list, "apple");
        app.click(R.id.select_btn);
        app.waitFor(ProcessActivity.class);

        // The pick made on the rebuilt screen reaches the queue.
        assertEquals("[apple]", unfinished().toString());
    }

    @Test
    public void anEmptySelectionIsRefused() {
        AppDriver app = AppDriver.launch();
        openSelectWords(app);
        app.click(R.id.select_btn);

        // The refusal is a toast with the no_word_selected string; the selection screen stays on
        // top and the all-new count stays 0, so nothing was queued.
        assertEquals(context.getString(R.string.no_word_selected), ShadowToast.getTextOfLatestToast());
        app.top(SelectWordsActivity.class);
        assertEquals(0, AppPreferences.getAllNewCount(context));
    }

    /** Words of Lesson 1 of 七年级下册 queued, as a selection last time left them. */
    private void queuedLastTime(int count) {
        // Builds WordBeans as a selection does, each carrying the word id and category 1211;
        // subList(0, count) takes the first count related words and throws if the category holds
        // fewer.
        List<WordBean> beans = new ArrayList<>();
        for (OneWord word : WordScheduler.getInstance().getRelatedWords(1211).subList(0, count)) {
            WordBean bean = new WordBean();
            bean.wordId = word.getWord_id();
            bean.categoryId = 1211;
            beans.add(bean);
        }
        WordScheduler.getInstance().addWordBeans(beans);
        // Kept equal to the number queued, as a finished selection leaves it; home's progress text
        // later reads from this state.
        AppPreferences.setAllNewCount(context, count);
    }

    @Test
    public void unfinishedWordsAreKeptOrDropped() {
        queuedLastTime(3);
        AppDriver app = AppDriver.launch();
        openSelectWords(app);
        // With three words queued, the selection screen reports three unfinished ones.
        assertEquals("未完成学习的单词3个", app.text(R.id.uncomplete_tv));
        app.click(R.id.uncomplete_layout);
        UncompleteActivity uncomplete = app.waitFor(UncompleteActivity.class);
        ListView list = (ListView) uncomplete.findViewById(R.id.listview);
        // Dropping all brings the static selectedCount to 0, and selecting all brings it back to
        // 3, the number queued.
        app.tap("全部放弃");
        assertEquals(0, SelectWordsActivity.selectedCount.get());
        app.tap("全部选择");
        assertEquals(3, SelectWordsActivity.selectedCount.get());
        // Tapping bread unselects it, leaving two of three; once the screen is left, the label,
        // the queue (apple and milk) and home's 2/2 all follow.
        tap(app, list, "bread");
        app.back();

        assertEquals("未完成学习的单词2个", app.text(R.id.uncomplete_tv));
        assertEquals("[apple, milk]", unfinished().toString());
        app.back();
        app.waitFor(MainActivity.class);
        assertEquals("2/2", app.text(R.id.progress_text));
    }
}
