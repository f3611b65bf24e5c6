/*
 * Shows a swipeable pager of textbooks for the school stage of the stored grade. Tapping a
 * published book sends it, with the stored grade, to GradeBookSetter. The outcome comes back as
 * message codes 0–3 through uiHandler to handleMessage: code 0 opens a wait dialog, any other code
 * closes it, and code 1 finishes the activity with result 3. onCreate must bind views, create the
 * handler and load categories before setupPager, because the adapter and the offscreen limit read
 * the category list.
 */
package com.dalvelix.pyrus.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.BookPageAdapter;
import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.core.GradeUtils;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.CategoryQuery;
import com.dalvelix.pyrus.handlers.WeakCallbackHandler;
import com.dalvelix.pyrus.listeners.OnCategorySelectedListener;
import com.dalvelix.pyrus.network.profile.GradeBookSetter;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.transform.BookPageTransformer;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.ui.view.ClipViewPager;
import com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年级和教材的界面
 */
public class SelectBookActivity extends BaseActivity2 implements Handler.Callback,OnCategorySelectedListener {
	
	private ClipViewPager bookPager;
	private ZMLinearLayout pagerContainer;

	private BookPageAdapter bookAdapter;
	/**
	 * Starts empty and is replaced as a whole by loadCategories, so setupPager only sees real
	 * books if it runs after that call.
	 */
	private List<pyrus_category> categories = new ArrayList<pyrus_category>();
	
	private WaitDialog loadingDialog;
	private WeakCallbackHandler uiHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_book);
		
		bindViews();
		initContent();
	}
	
	private void bindViews() {
		bookPager = (ClipViewPager) findViewById(R.id.select_book_pager);
		pagerContainer = (ZMLinearLayout) findViewById(R.id.select_book_pager_parent);
	}
	
	private void initContent() {
		// Created before the pager exists, so a book selection can never reach switchBook while
		// uiHandler is still null.
		uiHandler = new WeakCallbackHandler(this);
		loadCategories();
		setupPager();
	}
	
	
	
	private void loadCategories() {
        // Only stage 1 loads book set 1; every other stage value, including unexpected ones, falls
        // through to set 2.
        if(GradeUtils.getSchoolStage(AppPreferences.getGradeId(this)) == 1)
            categories = CategoryQuery.getInstance().getBooks(1);
		else
            categories = CategoryQuery.getInstance().getBooks(2);
	}
	
	private void setupPager() {
		bookPager.setPageTransformer(true, new BookPageTransformer());
		// The offscreen limit equals the book count, so every page stays built on both sides of
		// the current one; with 6 books, all 6 pages stay alive.
		bookPager.setOffscreenPageLimit(categories.size());
		bookAdapter = new BookPageAdapter(this, categories, this);
		bookPager.setAdapter(bookAdapter);
		
		// Touches on the surrounding container are passed to the pager, so swipes on the visible
		// edge pages outside the pager's bounds still scroll it.
		pagerContainer.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                return bookPager.dispatchTouchEvent(event);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		
		setToolbarTitle("已选年级：" + GradeUtils.getFullGradeName(AppPreferences.getGradeId(this)));
        setStatusBarColor(R.color.select_grade_bg);
		setToolbarColor(R.color.top_color);
		setWindowColor(R.color.select_grade_bg);
        setBackIcon(getResources().getDrawable(R.drawable.status_bar_back1));
		return result;
	}
	
	@Override
	public void onCategorySelected(pyrus_category cat) {
		LogUtil.logDebug("选择的bookId：" + cat.getId());
		// Only publish == 1 starts a save; any other value shows a "not yet available" toast and
		// sends no request.
		if (cat.getPublish() == 1) {
			switchBook(cat.getId().longValue());
		}
		else {
			toast.show("该教材还没上线");
		}
	}
	
	private void switchBook(long bookId){
        // Message 0 is queued before the save starts, so the wait dialog is set up through the
        // same handler that later receives the result codes.
        uiHandler.sendEmptyMessage(0);
        new GradeBookSetter(uiHandler, AppPreferences.getGradeId(this), bookId).save();
    }

    /**
     * Called after the base class creates toolbarTitle. It sets the text, then restyles the title
     * to full width, right-aligned, white and 15sp.
     */
    public void setToolbarTitle(String titleText) {
        setTitleText(titleText);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        toolbarTitle.setLayoutParams(params);
        toolbarTitle.setTextColor(Color.WHITE);
        toolbarTitle.setGravity(Gravity.RIGHT);
		toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Any non-zero code closes an open dialog before its own case runs, so success, failure
		// and network error all clear the wait dialog; the null check covers results that arrive
		// when no dialog was created.
		if (msg.what != 0 && loadingDialog != null && loadingDialog.isShowing() == true) {
			loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 0:
			loadingDialog = new WaitDialog(this);
			loadingDialog.setMessage("正在设置中，请稍后...");
			loadingDialog.show();
			break;

		case 1:
			toast.show("设置成功");
			finishWithResult();
			break;

		case 2:
			toast.show("设置失败，请稍后再试");
			break;
		case 3:
			toast.show(getString(R.string.bad_network) + ",保存失败啦~");
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback as well.
		return false;
	}
	
	private void finishWithResult() {
		// Result 3 marks a saved book. SelectGradeActivity, which starts this screen with request
		// 1, checks the stored book id rather than this code.
		setResult(3);
		finish();
	}
}
