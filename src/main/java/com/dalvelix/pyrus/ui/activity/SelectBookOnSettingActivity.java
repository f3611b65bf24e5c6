/*
 * Lets the user change their textbook from settings. It has a junior page (visible books of stage
 * 1) and a senior page (stage 2), with a tab indicator that follows the pager and a pager that
 * follows the tabs. The current page index becomes grade (1 or 2), which is sent with the chosen
 * book to GradeBookSetter. Choosing the book that is already stored skips the request and goes
 * straight to success. Result codes reach handleMessage through uiHandler, and success finishes
 * the activity with result 3.
 */
package com.dalvelix.pyrus.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.BookSettingPagerAdapter;
import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.callback.OnIndexListener;
import com.dalvelix.pyrus.core.GradeUtils;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.CategoryQuery;
import com.dalvelix.pyrus.handlers.WeakCallbackHandler;
import com.dalvelix.pyrus.listeners.OnCategorySelectedListener;
import com.dalvelix.pyrus.network.profile.GradeBookSetter;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.ui.view.TabIndicatorView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMViewPager;

import java.util.ArrayList;
import java.util.List;

public class SelectBookOnSettingActivity extends BaseActivity2 implements Handler.Callback, OnCategorySelectedListener {
	/**
	 * The stage sent with the save: 1 for page 0 and 2 otherwise. updateGrade sets it at startup
	 * and on every swipe or tab change.
	 */
	private int grade;
	
	private ZMViewPager viewPager;
	private ZMLinearLayout tabContainer;
	private TabIndicatorView tabSwitcher;
	
	/**
	 * Index 0 holds the junior list and index 1 the senior list. These match the tab indices 0 and
	 * 1 added in setupTabs and the index test in updateGrade.
	 */
	private List<List<pyrus_category>> categoryGroups = new ArrayList<List<pyrus_category>>();
	private WaitDialog loadingDialog;
	private WeakCallbackHandler uiHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_book_on_setting);
		
		bindViews();
		initContent();
	}
	
	private void bindViews() {
		tabContainer = (ZMLinearLayout) findViewById(R.id.select_book_tab_container);
		viewPager = (ZMViewPager) findViewById(R.id.select_book_viewpager);
	}
	
	private void initContent() {
		uiHandler = new WeakCallbackHandler(this);
		loadCategories();
		setupPager();
		// setupPager runs first, but its page listener uses tabSwitcher. setupTabs assigns
		// tabSwitcher before it calls viewPager.setCurrentItem, so the field is set before any
		// page change is reported.
		setupTabs();
	}
	
	private void loadCategories() {
		List<pyrus_category> junior = CategoryQuery.getInstance().getVisibleBooks(1);
		List<pyrus_category> senior = CategoryQuery.getInstance().getVisibleBooks(2);
		
		categoryGroups.add(junior);
		categoryGroups.add(senior);
	}
	
	private void setupPager() {
		BookSettingPagerAdapter adapter = new BookSettingPagerAdapter(this, categoryGroups, this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				// Swipes update the tab and the stage here. The tab listener in setupTabs handles
				// the reverse direction, so both routes keep grade in step.
				tabSwitcher.setCurrentItem(index);
				updateGrade(index);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	private void setupTabs() {
		tabSwitcher = new TabIndicatorView(this);
		tabSwitcher.addTab(0, "初中");
		tabSwitcher.addTab(1, "高中");
		tabContainer.addView(tabSwitcher);

        // The starting page follows the stored grade's stage: stage 1 opens junior (0), anything
        // else opens senior (1).
        if(GradeUtils.getSchoolStage(AppPreferences.getGradeId(this)) == 1) {
            viewPager.setCurrentItem(0);
            tabSwitcher.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(1);
            tabSwitcher.setCurrentItem(1);
        }
		// grade is set directly from the tab index, so it has a value even when selecting the
		// start page reports no page change.
		updateGrade(tabSwitcher.getIndex());

		tabSwitcher.setOnTabPageChangedListener(new OnIndexListener() {
			
			@Override
			public void onIndexChanged(int index) {
				viewPager.setCurrentItem(index);
                updateGrade(index);
			}
		});
	}
	
	private void updateGrade(int index) {
		// Maps index 0 to stage 1 and every other index to stage 2.
		if (index == 0) {
			grade = 1;
		}
		else {
			grade = 2;
		}
	}
	
	private void switchBook(long bookId) {
		//修改值没有改变的情况
		if (bookId == AppPreferences.getBookId(this)) {
			uiHandler.sendEmptyMessage(1);
		}
		else {
			uiHandler.sendEmptyMessage(0);
			// Unlike SelectBookActivity, this save also passes the page-derived stage as a fourth
			// argument.
			new GradeBookSetter(uiHandler, AppPreferences.getGradeId(this), bookId, grade).save();
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setActionBarTitle("选择教材版本");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// As in SelectBookActivity, any non-zero code closes a showing wait dialog before the code
		// is handled.
		if (msg.what != 0 && loadingDialog != null && loadingDialog.isShowing() == true) {
			loadingDialog.dismiss();
		}
		
		switch (msg.what) {
		case 0:
			loadingDialog = new WaitDialog(this);
			loadingDialog.setMessage("正在修改中，请稍后...");
			loadingDialog.show();
			break;

		case 1:
			toast.show("修改成功");
			finishWithResult();
			break;

		case 2:
			toast.show("修改失败，请稍后再试");
			break;

		case 3:
			toast.show(getString(R.string.bad_network) + ",保存失败啦~");
			break;

		default:
			break;
		}
		
		return false;
	}
	
	private void finishWithResult() {
		setResult(3);
		finish();
	}

	@Override
	public void onCategorySelected(pyrus_category cat) {
		// Every selected book goes to switchBook; this screen has no publish check like the one in
		// SelectBookActivity.
		switchBook(cat.getId().longValue());
	}
}
