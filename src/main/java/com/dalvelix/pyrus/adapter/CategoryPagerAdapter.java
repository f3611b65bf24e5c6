/*
 * Builds one word-selection page per category for a ViewPager and picks a lesson phase (before, in
 * or after class) for each page. The phase comes from the user's stored grade, the category's
 * group and the page's place relative to currentIndex. All pages are created up front in the
 * constructor and kept in a list that getItem serves by position. Every page is handed the same
 * selectCount and selectedWords objects.
 */
package com.dalvelix.pyrus.adapter;

import android.databinding.ObservableInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.core.GradeUtils;
import com.dalvelix.pyrus.model.LessonPhase;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.CategoryQuery;
import com.dalvelix.pyrus.ui.school.SelectWordsFragment;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private List<pyrus_category> categories;
    private List<Fragment> fragments = new ArrayList<>();

    public CategoryPagerAdapter(FragmentManager fm, List<pyrus_category> categories, ObservableInt selectCount,
                                HashMap<Long, List<WordBean>> selectedWords, int currentIndex) {
        super(fm);
        //当前年级
        int schoolStage = GradeUtils.getSchoolStage(AppPreferences.getGradeId(ZMApplication.context));
        this.categories = categories;

        for (int i = 0; i < this.categories.size(); i++) {
            int state;
            if (schoolStage == 1 && categories.get(i).getGroup_id() == 2) {
                state = LessonPhase.AFTER_CLASS.code;
            } else if (schoolStage == 2 && categories.get(i).getGroup_id() == 1) {
                state = LessonPhase.BEFORE_CLASS.code;
            } else if (i < currentIndex) {//当前之前显示预习
                state = LessonPhase.BEFORE_CLASS.code;
            } else if (i == currentIndex) {//当前
                // For the current page, the category's path with hyphens removed is searched for
                // in each grade's grade_<level> string array, and a grade matches when any entry
                // contains it. Each Grade level needs that array resource, because getStringArray
                // fails on a missing id.
                String fullName = CategoryQuery.getInstance().getCategoryPath(categories.get(i).getId());

                fullName = fullName.replace("-", "");
                LogUtil.logDebug("fullName=" + fullName);
                int gradeId = -1;
                for (GradeUtils.Grade g : GradeUtils.Grade.values()) {
                    int resId = ZMApplication.context.getResources().getIdentifier("grade_" + g.level, "array", ZMApplication.context.getPackageName());
                    String[] grades = ZMApplication.context.getResources().getStringArray(resId);
                    for (String s : grades) {
                        if (StringUtils.contains(s, fullName)) {
                            gradeId = g.level;
                            // The break leaves only the inner loop, so scanning goes on and the
                            // last grade in enum order whose array matches wins. With no match,
                            // gradeId stays -1.
                            break;
                        }
                    }
                }

                LogUtil.logDebug("当前这本书对应的gradeId=" + gradeId);
                // The book's grade is compared with the stored grade. With stored grade 4, book 3
                // gives BEFORE_CLASS, book 5 gives AFTER_CLASS and book 4 gives IN_CLASS. An
                // unmatched -1 lands in BEFORE_CLASS whenever the stored grade is zero or more.
                if (gradeId < AppPreferences.getGradeId(ZMApplication.context)){//低于显示预习
                    state = LessonPhase.BEFORE_CLASS.code;
                }else if (gradeId > AppPreferences.getGradeId(ZMApplication.context)){//高于显示复习
                    state = LessonPhase.AFTER_CLASS.code;
                }else {//新课
                    state = LessonPhase.IN_CLASS.code;
                }
            } else {//之后显示复习
                state = LessonPhase.AFTER_CLASS.code;
            }
            fragments.add(SelectWordsFragment.newInstance(categories.get(i).getId(), state,
                    selectCount, selectedWords, i == currentIndex));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the pre-built fragment rather than creating one, so position must be below the
        // number of categories at construction.
        return fragments.get(position);
    }

    /**
     * 重置各页面的加载标记
     */
    public void clearFragmentFlags(){
        for (Fragment fragment : fragments) {
            // The cast relies on every page being a SelectWordsFragment, as the constructor builds
            // them.
            SelectWordsFragment fragment1 = (SelectWordsFragment) fragment;
            fragment1.loaded = false;
        }
    }

    @Override
    public int getCount() {
        // The count follows the categories list while pages live in fragments, so the two match
        // only while that list keeps its constructor-time size.
        return categories.size();
    }
}
