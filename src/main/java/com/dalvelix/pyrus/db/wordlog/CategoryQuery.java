/*
 * Reads the textbook category tree (books, volumes, units and lessons) from the local database
 * through greenDAO and turns it into lists, ids and display paths. findCategoryId combines the
 * stored book group with a grade, and findGradeName turns the grade into a name through a
 * string-array resource. That name is then matched against category names. getCategoryPath follows
 * a category's book, volume and unit ids through getCategory to build a hyphen-joined path, and
 * getWordCategoryPaths applies it to every category a word is related to. getOrderedCategories
 * arranges the review-plan category ids with the current book's categories first, then a
 * placeholder, then the rest.
 */
package com.dalvelix.pyrus.db.wordlog;

import android.content.res.Resources;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.bean.dao.pyrus_word_relation;
import com.dalvelix.pyrus.core.CategoryOrder;
import com.dalvelix.pyrus.core.GradeUtils;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dao.CategoryDao;
import com.dalvelix.pyrus.db.dao.WordRelationDao;
import com.dalvelix.pyrus.db.dbHelper.DaoManager;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.util.LogUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CategoryQuery {


    private static CategoryQuery instance;

    private CategoryQuery() {
        super();
    }

    public static CategoryQuery getInstance() {
        if (instance == null) {
            instance = new CategoryQuery();
        }
        return instance;
    }

    /**
     * Returns null when no category has this id; getCategoryName and getCategoryPath turn that
     * into an empty string.
     */
    public pyrus_category getCategory(long categoryId) {
        DaoManager daoManager = DaoManager.getInstance(
                DbInitializer.getInstance().getDatabase());
        CategoryDao categoryDao = daoManager.getCategoryDao();
        return categoryDao.load(categoryId);
    }

    /**
     * @param grade 年级类型
     * @param _book_id 教材id
     * @return 返回分类id
     */
    public long findCategoryId(int grade, long _book_id) {
        // The group comes from preferences and may differ from the stage derived from the grade.
        int bookGroup = AppPreferences.getBookGroup(
                ZMApplication.context);

        int gradeGroup = GradeUtils.getSchoolStage(grade);

        // 教材所属学段与年级不一致时，取该学段的起始年级
        if (bookGroup != gradeGroup) {
            // Only groups 1 and 2 reset the grade. Any other mismatched group keeps the given
            // grade, but the query below still filters by the preference group.
            if (bookGroup == 1) {
                grade = GradeUtils.Grade.GRADE_7_1.level;
            } else if (bookGroup == 2) {
                grade = GradeUtils.Grade.GRADE_10_1.level;
            }
        } else {
            bookGroup = gradeGroup;
        }

        // The fallbacks below test the grade after the reset above, so a grade replaced with
        // GRADE_7_1 or GRADE_10_1 never reaches them. An empty name means findGradeName found no
        // resource entry.
        String name = findGradeName(grade, _book_id);
        // 没有匹配到名字，则降级。
        if ((grade == GradeUtils.Grade.GRADE_6_1.level || grade == GradeUtils.Grade.GRADE_6_2.level) && StringUtils.equals(name, "")) {
            LogUtil.logDebug("六年级没有该教材，选择七年级上册");
            name = findGradeName(GradeUtils.Grade.GRADE_7_1.level, _book_id);
        } else if (grade == GradeUtils.Grade.GRADE_9_2.level && StringUtils.equals(name, "")) {
            LogUtil.logDebug("九年级下没有该教材，选择九年级上册");
            name = findGradeName(GradeUtils.Grade.GRADE_9_1.level, _book_id);
        }
        QueryBuilder<pyrus_category> queryBuilder = DaoManager.getInstance(
                DbInitializer.getInstance().getDatabase()).getCategoryDao().queryBuilder();
        // The name goes to like() without wildcards, so it has to match the whole category name
        // (SQLite LIKE ignores case only for ASCII letters).
        queryBuilder.where(CategoryDao.Properties.groupId.eq(bookGroup),
                CategoryDao.Properties.bookId.eq(_book_id),
                CategoryDao.Properties.name.like(name));

        pyrus_category category = queryBuilder.unique();
        // Returns -1 when no category in this group and book carries the name.
        return category == null ? -1 : category.getId();
    }


    /**
     * Only visible volumes are returned, in sort order. getUnits and getLessons set no order.
     */
    public List<pyrus_category> getVolumes(long bookId) {
        QueryBuilder<pyrus_category> daoQuery = DaoManager.getInstance(
                DbInitializer.getInstance().getDatabase()).getCategoryDao().queryBuilder();
        daoQuery.where(CategoryDao.Properties.bookId.eq(bookId),
                        CategoryDao.Properties.type.eq(CategoryOrder.CategoryLevel.
                                VOLUME.code),
                        CategoryDao.Properties.publish.eq(1))
                .orderAsc(CategoryDao.Properties.sort);
        return daoQuery.list();
    }

    /**
     * Only published units of the volume are returned.
     */
    public List<pyrus_category> getUnits(long volumeId) {
        QueryBuilder<pyrus_category> daoQuery = DaoManager.getInstance(
                DbInitializer.getInstance().getDatabase()).getCategoryDao().queryBuilder();
        daoQuery.where(CategoryDao.Properties.volumeId.eq(volumeId),
                CategoryDao.Properties.type.eq(CategoryOrder.CategoryLevel.UNIT.code),
                CategoryDao.Properties.publish.eq(1));
        return daoQuery.list();
    }

    public List<pyrus_category> getLessons(long unitId) {
        QueryBuilder<pyrus_category> daoQuery = DaoManager.getInstance(
                DbInitializer.getInstance().getDatabase()).getCategoryDao().queryBuilder();
        daoQuery.where(CategoryDao.Properties.unitId.eq(unitId),
                CategoryDao.Properties.type.eq(CategoryOrder.CategoryLevel.
                        LESSON.code),
                CategoryDao.Properties.publish.eq(1));
        return daoQuery.list();
    }

    /**
     * Unlike getLessons, this also returns unpublished lessons of the unit.
     */
    public List<pyrus_category> getAllLessons(long unitId) {
        QueryBuilder<pyrus_category> daoQuery = DaoManager.getInstance(
                DbInitializer.getInstance().getDatabase()).getCategoryDao().queryBuilder();
        daoQuery.where(CategoryDao.Properties.unitId.eq(unitId),
                CategoryDao.Properties.type.eq(CategoryOrder.CategoryLevel.LESSON.code));
        return daoQuery.list();
    }


    public String getCategoryName(long categoryId) {
        pyrus_category category = getCategory(categoryId);
        return category == null ? "" : category.getName();
    }


    /**
     * Reads the string array named "grade_" followed by the grade level and takes the first entry
     * that contains the book's name. It returns the text after that entry's last "版", so an entry
     * "A版B" yields "B". An entry without "版" comes back whole, because lastIndexOf gives -1 and
     * the substring then starts at 0. When no entry matches, result stays "" and "" is returned; a
     * missing resource also returns "".
     */
    private String findGradeName(int grade, long bookId) {
        Resources resources = ZMApplication.context.getResources();
        int resourceId = resources.getIdentifier("grade_" + grade, "array", ZMApplication.context.getPackageName());
        if (resourceId != 0) {
            String[] nameList = ZMApplication.context.getResources().getStringArray(resourceId);
            String result = "";
            // When the book id has no category, name is "" and every entry contains it, so the
            // first entry is chosen.
            String name = getCategoryName(bookId);

            for (String str : nameList) {
                if (StringUtils.contains(str, name)) {
                    result = str;
                    break;
                }
            }
            int index = StringUtils.lastIndexOf(result, "版");
            return StringUtils.substring(result, index + 1, StringUtils.length(result));
        }
        return "";
    }


    /**
     * @param wordId 获取单词所驻留的教材分类
     * @return 返回分类名的list
     */
    public List<String> getWordCategoryPaths(long wordId) {
        List<pyrus_word_relation> wordRelationList = DaoManager.getInstance(
                DbInitializer.getInstance().getDatabase()).getWordRelationDao().queryBuilder().
                where(WordRelationDao.Properties.wordId.eq(wordId)).list();

        List<String> categoryNames = new ArrayList<>();
        for (pyrus_word_relation relation : wordRelationList) {
            String name = getCategoryPath(relation.getCategory_id());
            // Relations whose category no longer exists produce an empty path and are skipped, so
            // the list can be shorter than the relation count.
            if (!StringUtils.isEmpty(name)) {
                categoryNames.add(name);
            }
        }
        return categoryNames;
    }

    /**
     * Title Rule
     * Volume : version -
     * Unit : version - volume -
     * Lesson : version - volume - unit -
     */

    public String getCategoryPath(long categoryId) {
        LogUtil.logDebug("categoryId=" + categoryId);
        pyrus_category category = getCategory(categoryId);
        if (category == null) {
            return "";
        }
        StringBuilder nameBuilder = new StringBuilder();
        // Parent names are looked up by id. A null id is skipped, but an id with no row still adds
        // "-" after an empty name. For a lesson in book "B", volume "V" and unit "U" named "L",
        // the path is "B-V-U-L". A book, or any other type, gives just its own name.
        if (category.getType() == CategoryOrder.CategoryLevel.VOLUME.code) {
            if (category.getBook_id() != null) {
                nameBuilder.append(getCategoryName(category.getBook_id()))
                        .append("-");
            }
        } else if (category.getType() == CategoryOrder.CategoryLevel.UNIT.code) {
            if (category.getBook_id() != null) {
                nameBuilder.append(getCategoryName(category.getBook_id()))
                        .append("-");
            }
            if (category.getVolume_id() != null) {
                nameBuilder.append(getCategoryName(category.getVolume_id()))
                        .append("-");
            }
        } else if (category.getType() == CategoryOrder.CategoryLevel.LESSON.code) {
            if (category.getBook_id() != null) {
                nameBuilder.append(getCategoryName(category.getBook_id()))
                        .append("-");
            }
            if (category.getVolume_id() != null) {
                nameBuilder.append(getCategoryName(category.getVolume_id()))
                        .append("-");
            }
            if (category.getUnit_id() != null) {
                nameBuilder.append(getCategoryName(category.getUnit_id()))
                        .append("-");
            }
        }
        nameBuilder.append(category.getName());

        return nameBuilder.toString();
    }

    /**
     * 获得课本分类列表
     *
     * @param fmLevel 复习计划水平
     * @return 有序的课本分类列表
     */
    public List<pyrus_category> getOrderedCategories( int fmLevel) {
        // This id list is changed in place by removeListedIds further down.
        List<Long> categoryIdList = WordScheduler.getInstance().getCategoryIds(
                fmLevel);
        LogUtil.logInfo("categoryIdList.size=" + categoryIdList.size());
        List<pyrus_category> orderedList = new ArrayList<>();

        // 获取当前教材下的书籍
        List<pyrus_category> bookList = getCategoriesByIds(categoryIdList);
        orderedList.addAll(bookList);

        // 加入一个占位分类
        orderedList.add(new pyrus_category(
                9999999L));

        // 去除已列出的分类id
        removeListedIds(categoryIdList, orderedList);

        // 加入剩余id对应的分类
        orderedList.addAll(getBookCategoriesIn(categoryIdList));

        LogUtil.logInfo("fmLevel=" + fmLevel + ",orderedList="
                + orderedList.size());
        return orderedList;
    }

    /**
     * When the ids include the current book id itself, only that book's category is returned.
     * Otherwise the result is the book's categories whose ids are in the list, sorted by
     * CategoryOrder.comparator.
     */
    private List<pyrus_category> getCategoriesByIds(List<Long> categoryIds) {
        List<pyrus_category> categoryList = new ArrayList<>();
        CategoryDao dao = DaoManager.getInstance(
                DbInitializer.getInstance().getDatabase()).getCategoryDao();
        long bookId = AppPreferences.getBookId(
                ZMApplication.context);

        if (categoryIds.contains(bookId)) {
            categoryList.add(getCategory(bookId));
        } else {
            categoryList = dao.queryBuilder()
                    .where(CategoryDao.Properties.bookId.eq(bookId),
                            CategoryDao.Properties.id.in(categoryIds)).list();
            Collections.sort(categoryList, CategoryOrder.comparator());
        }
        return categoryList;
    }

    // 获取剩余id对应的分类
    private List<pyrus_category> getBookCategoriesIn(List<Long> categoryIds) {
        // Has no book filter, so it returns the leftover categories of every book, in comparator
        // order.
        List<pyrus_category> bookList = DaoManager.getInstance(
                DbInitializer.getInstance().getDatabase()).getCategoryDao().queryBuilder()
                .where(CategoryDao.Properties.id.in(categoryIds)).list();
        Collections.sort(bookList, CategoryOrder.comparator());

        return bookList;
    }

    // 去除已列出的分类id
    private void removeListedIds(List<Long> categoryIdList,
                                 List<pyrus_category> categoryList) {
        // Changes categoryIdList in place, which in getOrderedCategories is the list obtained from
        // WordScheduler.
        for (pyrus_category category : categoryList) {
            categoryIdList.remove(category.getId());
        }
    }

    // 获得该水平下所有的课本
    public List<pyrus_category> getBooks(int fmLevel) {
        // Returns every book whose groupId equals fmLevel, including unpublished ones, in sort
        // order.
        return DaoManager.getInstance(
                DbInitializer.getInstance().getDatabase()).getCategoryDao().queryBuilder()
                .where(CategoryDao.Properties.type.eq(CategoryOrder.CategoryLevel.BOOK.code),
                        CategoryDao.Properties.groupId.eq(
                                fmLevel))
                .orderAsc(CategoryDao.Properties.sort).list();

    }

    // 获得可显示的课本
    public List<pyrus_category> getVisibleBooks( int fmLevel) {
        // Same as getBooks, but keeps only books with publish equal to 1.
        return DaoManager.getInstance(
                DbInitializer.getInstance().getDatabase()).getCategoryDao().queryBuilder()
                .where(
                        CategoryDao.Properties.type.eq(CategoryOrder.CategoryLevel.BOOK.code),
                        CategoryDao.Properties.groupId.eq(fmLevel),
                        CategoryDao.Properties.publish.eq(1))
                .orderAsc(CategoryDao.Properties.sort).list();

    }

}
