/*
 * Checks OneWord against the shipped word database, with FreshStart giving each test a new
 * install. The tests cover which sense of a word is shown under the grade_id preference, which
 * words count as special in each stage, and how a collocation is chosen by index.
 */
package com.dalvelix.pyrus.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneWordTest {

    private Context context;

    @Rule
    public final FreshStart freshStart = new FreshStart();

    @Before
    public void setUp() {
        context = ZMApplication.appContext;
    }

    private void setGrade(int grade) {
        // commit() rather than apply() writes the preference synchronously, so the very next
        // OneWord lookup already reads the new grade.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("grade_id", grade).commit();
    }

    @Test
    public void loadsTheShippedWordWithTheSenseOfTheStudentsStage() {
        OneWord cook = new OneWord(19L);
        assertEquals("cook", cook.getLemma());
        assertEquals("/kʊk/", cook.getPhonetic(context));
        assertEquals("v. 做饭", cook.getTranslation(context).getContent());

        // After the grade changes, the same word object returns another sense: here the noun
        // replaces the verb.
        setGrade(101);
        assertEquals("n. 厨师", cook.getTranslation(context).getContent());
        // no senior sense: the general one
        assertEquals(Integer.valueOf(-1), new OneWord(1L).getTranslation(context).getGroup_id());
    }

    @Test
    public void theMarkMustNameTheStageOfTheSenseForANormalWord() {
        assertFalse(new OneWord(1L).isSpecialWord());
        assertTrue(new OneWord(25L).isSpecialWord());
        assertTrue(new OneWord(12L).isSpecialWord());
        // Switching to grade 101 changes which words are special, so the check runs again per word
        // under the new stage.
        setGrade(101);
        assertFalse(new OneWord(1L).isSpecialWord());
        assertTrue(new OneWord(45L).isSpecialWord());
    }

    @Test
    public void collocationChoiceWrapsAround() {
        OneWord read = new OneWord(7L);
        long translationId = read.getTranslation(context).getId();
        // The index chooses among the collocations of one sense, and 2 and 3 must give different
        // entries.
        assertEquals("read aloud", read.getColloc(translationId, 2).getColloc_eng());
        assertEquals("read a story", read.getColloc(translationId, 3).getColloc_eng());
    }
}
