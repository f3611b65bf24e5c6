/*
 * Runs WordSelector on a FreshStart database, where no words have been studied, and checks the
 * distractor ids it returns for word 1.
 */
package com.dalvelix.pyrus.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvelix.pyrus.db.dbHelper.FreshStart;

import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordSelectorTest {

    @Rule
    public final FreshStart freshStart = new FreshStart();

    @Test
    public void withNoStudiedWordsDistractorsComeFromTheShippedWords() {
        // Three distinct ids are expected, so a duplicate would shrink the set below three. None
        // may be the target word 1.
        List<Long> ids = WordSelector.pickWords(1, 0);

        assertEquals(3, new HashSet<>(ids).size());
        assertFalse(ids.contains(1L));
        // Each distractor must come from the ids 2 to 50.
        for (long id : ids) {
            assertTrue(id >= 2 && id <= 50);
        }
    }
}
