/*
 * Walks CategoryQuery through the shipped category tree under FreshStart. The tests follow a grade
 * and book to a volume, its units, lessons and lesson words and its path, and also check the book
 * and volume lists, the word book's order, and the volume chosen for grades that have none.
 */
package com.dalvelix.pyrus.db.wordlog;

import static org.junit.Assert.assertEquals;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.FreshStart;
import com.dalvelix.pyrus.model.StudyState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryQueryTest {

    private final CategoryQuery query = CategoryQuery.getInstance();

    @Rule
    public final FreshStart freshStart = new FreshStart();

    private static List<String> names(List<pyrus_category> categories) {
        List<String> names = new ArrayList<>();
        for (pyrus_category category : categories) {
            names.add(category.getName());
        }
        return names;
    }

    @Test
    public void gradeLeadsToItsVolumeUnitsLessonsAndWords() {
        // Resolves to the volume's category id, which the unit, lesson and path queries below take
        // as their start.
        long volumeId = query.findCategoryId(72, 5);
        assertEquals("七年级下册", query.getCategoryName(volumeId));

        List<pyrus_category> units = query.getUnits(volumeId);
        assertEquals("[Unit 1 Breakfast]", names(units).toString());
        List<pyrus_category> lessons = query.getLessons(units.get(0).getId());
        assertEquals("[Lesson 1, Lesson 2]", names(lessons).toString());

        List<String> lemmas = new ArrayList<>();
        // getRelatedWords takes a lesson id and returns the lesson's words in order, four for
        // Lesson 1.
        for (OneWord word : WordScheduler.getInstance().getRelatedWords(lessons.get(0).getId())) {
            lemmas.add(word.getLemma());
        }
        assertEquals("[apple, bread, milk, egg]", lemmas.toString());
        // The path joins the book, volume, unit and lesson names with '-'.
        assertEquals("启航英语版-七年级下册-Unit 1 Breakfast-Lesson 1", query.getCategoryPath(lessons.get(0).getId()));
    }

    @Test
    public void booksAndVolumesComeInTheirOrder() {
        assertEquals("[远航英语版]", names(query.getBooks(2)).toString());
        assertEquals("[七年级上册, 七年级下册, 八年级上册, 八年级下册, 九年级上册]", names(query.getVolumes(5)).toString());
    }

    @Test
    public void theWordBookListsTheCurrentBookFirst() {
        List<WordBean> beans = new ArrayList<>();
        // Word 31 from lesson 2111 and word 1 from lesson 1111 are added as new words, so both
        // lessons appear in the word book.
        for (long[] wordAndLesson : new long[][]{{31, 2111}, {1, 1111}}) {
            WordBean bean = new WordBean();
            bean.wordId = wordAndLesson[0];
            bean.categoryId = wordAndLesson[1];
            beans.add(bean);
        }
        WordScheduler.getInstance().addWordBeans(beans);
        // With book 5 current, its lesson 1111 comes first, ahead of the entry 9999999 and the
        // other book's lesson 2111.
        AppPreferences.setBookId(ZMApplication.appContext, 5);

        List<Long> ids = new ArrayList<>();
        for (pyrus_category category : query.getOrderedCategories(StudyState.NEW.code)) {
            ids.add(category.getId());
        }
        assertEquals("[1111, 9999999, 2111]", ids.toString());
    }

    @Test
    public void gradesWithoutAVolumeFallBackToTheFirstOfTheStage() {
        // Grades 61 and 92 have no volume of their own in book 5, and each still resolves to a
        // named volume instead of failing.
        assertEquals("七年级上册", query.getCategoryName(query.findCategoryId(61, 5)));
        assertEquals("九年级上册", query.getCategoryName(query.findCategoryId(92, 5)));
        // a senior book chosen in a junior grade starts at the first senior term
        AppPreferences.setBookGroup(ZMApplication.appContext, 2);
        // The book group is set to 2, so grade 71 with book 1033 resolves to 高一上册.
        assertEquals("高一上册", query.getCategoryName(query.findCategoryId(71, 1033)));
    }
}
