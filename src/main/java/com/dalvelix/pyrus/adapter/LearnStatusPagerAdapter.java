package com.dalvelix.pyrus.adapter;

import android.databinding.ObservableInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dalvelix.pyrus.ui.school.WordsBookFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习状态适配器，处理 "学习中/已学会/太简单" 等切换逻辑
 */
public class LearnStatusPagerAdapter extends FragmentPagerAdapter {
    /**
     * The order of the tabs is the status index passed to each fragment.
     */
    public static final String[] TAB_TITLES = new String[]{"学习中", "已学会", "太简单"};

    /**
     * Built in the constructor; an entry is replaced by the fragment actually attached at that
     * position in instantiateItem. FragmentPagerAdapter calls getItem only when the
     * FragmentManager has no fragment for that position.
     */
    private List<WordsBookFragment> fragments = new ArrayList<>();

    public LearnStatusPagerAdapter(FragmentManager fm, ObservableInt selectedCount) {
        super(fm);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            fragments.add(WordsBookFragment.newInstance(i, selectedCount));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        fragments.set(position, (WordsBookFragment) item);
        return item;
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    /**
     * Reloads every tab, including tabs not on screen.
     */
    public void refreshFragments() {
        for (WordsBookFragment fragment : fragments)
            fragment.reload();
    }
}
