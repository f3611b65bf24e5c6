/*
 * Opens WordsBookActivity from MineActivity after StudiedWords has logged in and learned the given
 * lessons, then reads its lists through the tab pages' fragments. openBook must run first in each
 * test, since it sets the app and book fields that every later step uses. The tests move a word
 * out of the too-easy tab in edit mode, see a unit's lessons grouped into one entry when listing
 * by textbook and open it in ListenActivity, and open a word's details card.
 */
package com.dalvelix.pyrus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordsBookActivityTest {

    @Rule
    public final StudiedWords user = new StudiedWords();

    private AppDriver app;
    private WordsBookActivity book;

    /** A logged-in user opens the word book from Mine. */
    private void openBook(long... lessons) throws Exception {
        user.logIn();
        app = user.launch(lessons);
        app.click(R.id.mine_avatar).waitFor(MineActivity.class);
        book = app.click(R.id.word_book_layout).waitFor(WordsBookActivity.class);
    }

    /** The list of a tab (学习中, 已学会, 太简单), by date (0) or by textbook (1). */
    private ListView list(int tab, int showWay) {
        // Takes the fragment at index tab and the child at index showWay of its root view, so it
        // depends on the fragments' order and on the two lists being the root's first two
        // children.
        View page = book.getSupportFragmentManager().getFragments().get(tab).getView();
        return (ListView) ((ViewGroup) page).getChildAt(showWay);
    }

    @Test
    public void tooEasyWordsPickedInEditModeAreLearnedAgain() throws Exception {
        // unit 112, which holds its words itself, comes before lesson 1211; home and egg are too easy
        openBook(112, 1211);
        // Before editing, 7 words are learning and 3 are too easy.
        ListView learning = list(0, 0);
        assertEquals(7, learning.getAdapter().getCount());
        app.tap("太简单");
        ListView tooEasy = list(2, 0);
        assertEquals(3, tooEasy.getAdapter().getCount());

        shadowOf(book).clickMenuItem(R.id.action_edit);
        long now = SystemClock.uptimeMillis();
        // In edit mode, a lone ACTION_DOWN at (5, 5) on the second row selects it, and the count
        // label then reads one selected.
        tooEasy.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        app.settle();
        assertEquals("已选1个", ((TextView) book.findViewById(R.id.word_count_tv)).getText().toString());
        // The familiar_set_button moves the selected word back to learning: too easy drops from 3
        // to 2 and learning grows from 7 to 8.
        app.click(R.id.familiar_set_button);
        assertEquals(2, tooEasy.getAdapter().getCount());
        assertEquals(8, learning.getAdapter().getCount());
    }

    @Test
    public void theLessonsOfAUnitAreListenedToAsOneEntry() throws Exception {
        // unit 211 and its lessons 2111 and 2112; ids above 127 are not cached Long objects
        openBook(2111, 2112);
        // The switch menu offers the listing ways in a popup; in the way at position 1, the
        // learning tab's second list shows the unit as a single entry.
        shadowOf(book).clickMenuItem(R.id.action_switch);
        ListView ways = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        ways.performItemClick(null, 1, 1);
        app.settle();
        assertEquals(1, list(0, 1).getAdapter().getCount());

        ListenActivity listen = app.click(R.id.listen_img).waitFor(ListenActivity.class);
        // Waits until the category layout is visible before its name and word count are read.
        app.waitUntil(() -> listen.findViewById(R.id.cate_layout).getVisibility() == View.VISIBLE);
        assertEquals("远航英语版-高一上册-Unit 1 Travel", listen.categoryName.get());
        assertEquals(7, listen.wordCount.get());
        // With that single entry, next_cate stays invisible.
        assertEquals(View.INVISIBLE, listen.findViewById(R.id.next_cate).getVisibility());
    }

    @Test
    public void aWordOfTheBookOpensItsDetailsCard() throws Exception {
        // Lesson 1111 holds school; tapping that text opens WordDetailsActivity, whose lemma,
        // meaning, phonetic and collocation layout are checked.
        openBook(1111);
        WordDetailsActivity details = app.tap("school").waitFor(WordDetailsActivity.class);
        assertEquals("school", details.lemma.get());
        assertEquals("n. 学校；学业", details.meaning.get());
        assertEquals("/skuːl/", details.phonetic.get());
        assertNotNull(details.findViewById(R.id.paph_mode1_4_colloc_layout));
    }
}
