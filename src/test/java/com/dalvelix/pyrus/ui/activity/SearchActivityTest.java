/*
 * Drives the search screen from home. The SearchView is taken from the activity's options menu,
 * and queries are set on it directly. Results are read from the screen's views and from the word
 * store through OneWord, covering suggestions, the book-path popup and the add and re-review
 * actions.
 */
package com.dalvelix.pyrus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.dalvelix.pyrus.AppDriver;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.model.StudyState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final StudiedWords user = new StudiedWords();

    private AppDriver app;
    private SearchActivity search;
    private SearchView searchView;

    private void openSearch() {
        app = user.launch(1111);
        search = app.click(R.id.home_search).waitFor(SearchActivity.class);
        // The search field exists only as the action view of the menu item, so the options menu
        // must have been built before this lookup.
        searchView = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void aSuggestedWordShowsItsCardAndJoinsTheNewWords() {
        openSearch();
        searchView.setQuery("sc", false);
        // "sc" brings three suggestions; calling the click listener with position 0 and null views
        // acts as a tap on the first one, "schedule".
        assertEquals(3, searchView.getSuggestionsAdapter().getCount());
        AutoCompleteTextView input = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("schedule", app.text(R.id.search_lemma));
        assertEquals("n. 日程表", app.text(R.id.search_translation));

        app.click(R.id.search_category_btn);
        // The category button opens a popup listing the word's book path.
        View paths = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("远航英语版-高一下册-Unit 1 Going Abroad",
                ((TextView) paths.findViewById(R.id.info_tv)).getText().toString());

        assertEquals("加入新词学习", app.text(R.id.search_next));
        app.click(R.id.search_next);
        assertEquals("新词学习中", app.text(R.id.search_next));
        // Adding the word sets word 38 to the NEW level, and the button's label changes.
        assertEquals(Integer.valueOf(StudyState.NEW.code), new OneWord(38L).getFm_level());
    }

    @Test
    public void aStudiedWordIsReviewedAgainAndAnUnknownOneIsNotFound() {
        openSearch();
        // Passing true submits the query, which runs the search.
        searchView.setQuery("school", true);
        assertEquals("重新复习", app.text(R.id.search_next));
        app.click(R.id.search_next);
        assertEquals("设置成功", app.text(R.id.search_next));
        assertEquals("小助手已经重新安排了该单词的复习优先级", ShadowToast.getTextOfLatestToast());
        // Re-review sets word 1's meaning familiarity back to 10.
        assertEquals(Integer.valueOf(10), new OneWord(1L).getFm_Translation());

        searchView.setQuery("schoolbag", true);
        // An unknown word shows the not-found layout and hides the action button.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_not_found_layout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_next).getVisibility());
    }

    @Test
    public void theScreenClosesBeforeAnySearchTextChanged() {
        // destroyed before its first frame, when the menu and its search field come
        Robolectric.buildActivity(SearchActivity.class).create().destroy();
    }
}
