/*
 * Intro screen that pages through a fixed list of drawable images in a ViewPager, with a
 * PageControl dot indicator, and a start button that calls AppLauncher.rateListenApp. setupPager
 * loads the image ids before creating the adapter, because the page count, each page's image and
 * the dot count all read that array. The analytics agent is told about each resume and pause.
 */
package com.dalvelix.pyrus.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.apps.AppLauncher;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.PageControl;

public class ShowListenAppActivity extends BaseActivity2 {

    private ViewPager viewPager;
    private PageControl pageControl;

    /**
     * Drawable ids, one per page, set in setupPager before the adapter can read them.
     */
    private int[] introImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_listen_app);

        bindViews();
        setupPager();
    }

    private void bindViews(){
        viewPager = (ViewPager) findViewById(R.id.flipper);
        pageControl = (PageControl) findViewById(R.id.dot);

        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openListenApp();
            }
        });
    }

    private void setupPager(){
        introImages = getIntroImages();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page is keyed by its own root view, so the object returned by
                // instantiateItem is compared by identity.
                return view == o;
            }

            @Override
            public int getCount() {
                return introImages.length;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated without a parent and added to the container by hand; destroyItem
                // removes the same view later.
                View view = LayoutInflater.from(ShowListenAppActivity.this).inflate(R.layout.view_show_listen_app, null);
                ((ImageView)view.findViewById(R.id.image)).setImageResource(introImages[position]);

                container.addView(view);
                return view;
            }
        });
        // The dot count equals the page count, giving each of the three pages one indicator.
        pageControl.setPointCount(introImages.length);
        pageControl.bindViewPager(viewPager, pageControl, null);
    }

    private int[] getIntroImages(){
        return new int[]{
                R.drawable.listen_introduction2,
                R.drawable.listen_introduction3,
                R.drawable.listen_introduction4
        };
    }

    private void openListenApp(){
        AppLauncher.rateListenApp(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setTitleText("知米听力");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
