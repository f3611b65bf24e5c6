package com.dalvelix.pyrus.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageControlTest {

    /** The guide shows its start entry only from the page changes PageControl hands on. */
    @Test
    public void forwardsPageChangesToTheGivenListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        PageControl control = new PageControl(activity, null);
        control.setPointCount(3);
        final List<Integer> selected = new ArrayList<Integer>();
        control.setupWithViewPager(pager, control, new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        pager.setCurrentItem(2);
        pager.setCurrentItem(1);

        assertEquals("[2, 1]", selected.toString());
    }
}
