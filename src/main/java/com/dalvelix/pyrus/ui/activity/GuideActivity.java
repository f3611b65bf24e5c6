/*
 * Runs the first-launch guide as a swipeable pager of full-screen images whose last page reveals
 * an entry to the app. onCreate binds the views, hooks the three buttons and builds the pager, in
 * that order, since the later two use the bound fields. Page changes call showStartEntry or
 * hideStartEntry. Which entry appears depends on whether a book id is stored: with none, the
 * new/old user choice is shown, otherwise the start button. The guest choice leads to grade
 * selection and the old-user choice to login. onActivityResult decides from the stored grade and
 * book ids whether to go on to the main screen. enterMain records the app version code as the
 * guide code, forwards DID_CLEAR_PIC and finishes the guide.
 */
package com.dalvelix.pyrus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.AppInfoUtil;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.activity.account.LoginActivity;
import com.dalvelix.pyrus.ui.view.PageControl;
import com.dalvelix.pyrus.ui.view.ZMView.ZMButton;

public class GuideActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener, ZMClickListener {
    private ZMButton startButton;
    private ViewPager viewPager;
    private PageControl pageControl;

    /**
     * Drawable ids of the pages; its length sets the page count, the dot count and which page is
     * last.
     */
    private int[] guideImages;

    private LinearLayout newUserLayout;
    private ZMButton guestButton, oldUserButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        bindViews();
        setButtonListeners();
        setupViewPager();
    }

    private void bindViews() {

        guestButton = (ZMButton) this.findViewById(R.id.guide_guest_btn);
        oldUserButton = (ZMButton) this.findViewById(R.id.guide_old_user_btn);
        viewPager = (ViewPager) this.findViewById(R.id.guide_viewpager);
        pageControl = (PageControl) this.findViewById(R.id.guide_dot);
        startButton = (ZMButton) this.findViewById(R.id.guide_startBtn);

        newUserLayout = (LinearLayout)findViewById(R.id.guide_newuser_layout);

    }

    private void setButtonListeners() {
    	startButton.setOnZMClickListener("新手引导-开启知米", this);
    	guestButton.setOnZMClickListener("新手引导-新用户", this);
    	oldUserButton.setOnZMClickListener("新手引导-老用户", this);
    }

    private void setupViewPager() {
         // With these three images the start button starts hidden and only appears on page index
         // 2; a single-image array would show the entry at once, since no page change would ever
         // fire to reveal it.
         guideImages = new int[] { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };
         // The start entry only shows up once the last page is reached
         if(guideImages.length > 1) {
        	 startButton.setVisibility(View.GONE);
         } else {
        	 showStartEntry();
         }
        
        // Each page is a fresh ImageView created on demand; instantiateItem returns the view
        // itself as the page key, which is why isViewFromObject compares by identity and
        // destroyItem can cast the key back to a View.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return guideImages.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(GuideActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                iv.setImageResource(guideImages[position]);
                container.addView(iv);
                return iv;
            }
        });
        // The dots are sized from the same array so their count matches getCount.
        pageControl.setPointCount(guideImages.length);
        // The activity itself is handed over together with the pager, because its page-change
        // callbacks below drive showing and hiding the entry.
        pageControl.setupWithViewPager(viewPager, pageControl, this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // For three images, selecting index 2 shows the entry and selecting 0 or 1 hides it again.
        if (position == guideImages.length - 1) {
        	showStartEntry();
        } else {
        	hideStartEntry();
        }
    }
    
    private void showStartEntry() {
    	Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
    	// Without a selected book the new/old user choice is shown instead of the start button
    	if(AppPreferences.getBookId(activity) == -1L) {
    		newUserLayout.startAnimation(alphaAnimation);
    		newUserLayout.setVisibility(View.VISIBLE);
    	} else {
    		startButton.startAnimation(alphaAnimation);
            startButton.setVisibility(View.VISIBLE);
    	}
    }

    private void hideStartEntry() {
    	// Each view is faded out only if it is currently visible, so swiping between earlier pages
    	// does not replay the fade on views that are already gone.
    	if(startButton.getVisibility() == View.VISIBLE) {
    		Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
    		startButton.startAnimation(outAnimation);
    		startButton.setVisibility(View.GONE);
    	}
    	if(newUserLayout.getVisibility() == View.VISIBLE) {
    		Animation outAnimation2 = AnimationUtils.loadAnimation(this, R.anim.fade_out);
    		newUserLayout.startAnimation(outAnimation2);
    		newUserLayout.setVisibility(View.GONE);
    	}
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title bar is hidden before the base class builds the menu, so the guide images fill
        // the screen.
        hideTitleBar();
        boolean manage = super.onCreateOptionsMenu(menu);
        return manage;
    }

    @Override
    public void onZMClick(View v) {
    	// Clicks are matched by identity against the buttons bound in bindViews.
    	if(v == guestButton) {
    		Intent intent = new Intent(this, SelectGradeActivity.class);
            // selectType 2 tells the grade screen it was opened from the guide; its return arrives
            // as request code 1.
            intent.putExtra("selectType", 2);
            startActivityForResult(intent, 1);
    	} else if(v == oldUserButton) {
    		Intent intent = new Intent(this, LoginActivity.class);
            // The login screen's return arrives as request code 4.
            startActivityForResult(intent, 4);
    	} else if (v ==startButton){
    		enterMain();
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug("GuideAcitivity,onActivityResult");
        // After grade selection the result code is ignored; only a stored grade id and book id
        // together move on to the main screen, otherwise the guide stays open.
        if (requestCode == 1) {
            if (AppPreferences.getGradeId(this) != -1 && AppPreferences.getBookId(this) != -1L) {
                enterMain();
            }
        } else if (requestCode == 4) {
        	LogUtil.logDebug("登录的回调");
        	// Only result 100001 when logged in with both ids set enters main. The next branch
        	// ignores resultCode. It stores the version code as the guide code and closes whenever
        	// the user is logged in and either id is missing. When not logged in, nothing happens.
        	if(resultCode == 100001 && AppDataManager.getInstance().isLoggedIn() && AppPreferences.getGradeId(GuideActivity.this) != -1 && AppPreferences.getBookId(GuideActivity.this) != -1L) {
        		LogUtil.logDebug("登录成功，也有年级教材，到主界面");
        		enterMain();
        	} else if(AppDataManager.getInstance().isLoggedIn() && (AppPreferences.getGradeId(GuideActivity.this) == -1 || AppPreferences.getBookId(GuideActivity.this) == -1L)) {
        		LogUtil.logDebug("登录成功,没有年级或教材,finish");
        		AppPreferences.setGuideCode(GuideActivity.this, AppInfoUtil.getVersionCode(GuideActivity.this));
        		finish();
        	}
        }

    }

    private void enterMain() {
        // Saving the current version code as the guide code marks the guide as seen for this
        // version.
        AppPreferences.setGuideCode(this, AppInfoUtil.getVersionCode(this));
        // The flag is forwarded only when true; a missing extra reads as false and is not passed
        // on.
        boolean didClearPic = getIntent().getBooleanExtra("DID_CLEAR_PIC", false);
        Intent intent = new Intent(this, MainActivity.class);
        if (didClearPic)
            intent.putExtra("DID_CLEAR_PIC", didClearPic);
        startActivity(intent);
        // Finishing here keeps the guide out of the back stack behind MainActivity.
        finish();
    }
}
