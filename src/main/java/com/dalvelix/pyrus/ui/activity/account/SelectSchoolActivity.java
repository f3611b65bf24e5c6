/*
 * Walks the user down a region hierarchy to a school, one list level at a time. Each choice from
 * the shared SelectSchoolFragment listener pushes a new fragment for the next RegionLevel, added
 * to that level's container, and flips the ViewFlipper to that level's page. Back pops one level
 * and restores schoolType from the fragment now on top. The screen closes when only the first
 * level is left.
 */
package com.dalvelix.pyrus.ui.activity.account;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ViewFlipper;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.model.RegionLevel;
import com.dalvelix.pyrus.callback.OnItemSelectedListener;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.school.SelectSchoolFragment;

import java.util.Stack;

public class SelectSchoolActivity extends BaseActivity2 implements OnItemSelectedListener {

	private ViewFlipper flipper;
	private SelectSchoolFragment currentFragment;

	/**
	 * Both values are copied into each new fragment's arguments; before any selection they are 0.
	 */
	public int schoolLevel;
	public int selectedId;
	//当前的学校级别
	public RegionLevel schoolType = RegionLevel.EDU;
	//Fragment管理栈
	private Stack<SelectSchoolFragment> fragmentStack;
	//Fragment操作实例
	private FragmentTransaction fragmentTransaction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_school);
		initViews();
		initState();
	}

	/**
	 * fragmentStack must exist before showSchoolFragment pushes onto it, so it is created first.
	 * The static listener registered here is removed in onDestroy.
	 */
	private void initState() {
		fragmentStack = new Stack<SelectSchoolFragment>();
		SelectSchoolFragment.addListener(this);
		showSchoolFragment();
	}

	private void initViews() {
		flipper = (ViewFlipper)findViewById(R.id.add_school_flipper);
	}

	/**
	 * Builds the next level from the current selectedId, schoolLevel and schoolType. The container
	 * and flipper page come from schoolType, so schoolType must already be set to the level being
	 * shown.
	 */
	public void showSchoolFragment() {
		Bundle bundle = new Bundle();
		bundle.putInt("id", selectedId);
		bundle.putInt("schoolLevel", schoolLevel);
		bundle.putInt("selectSchoolEnumIndex", schoolType.level);
		currentFragment = new SelectSchoolFragment();
		currentFragment.setArguments(bundle);
		fragmentStack.push(currentFragment);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(schoolType.layoutId, currentFragment);
		fragmentTransaction.commit();
		flipper.setDisplayedChild(schoolType.level);
		refreshActionBar();
	}

	//返回操作
	private void goBack() {
		// With more than one level, the top fragment is removed and its parent's level becomes
		// current again. With one left the activity closes; an empty stack does nothing.
		if (fragmentStack.size() > 1) {
			// 弹出栈顶元素
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.remove(fragmentStack.pop());
			fragmentTransaction.commit();
			// The fragment's own selectSchoolIndex is the source of the restored level, because
			// schoolType still names the level just removed.
			schoolType = RegionLevel.fromLevel(fragmentStack.peek().selectSchoolIndex);
			flipper.setDisplayedChild(schoolType.level);
			refreshActionBar();
		} else if (fragmentStack.size() == 1) {
			// 如何就剩一个直接关闭
			finish();
		}

	}


	/**
	 * Back goes to goBack; every key code returns true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				goBack();
				break;
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		refreshActionBar();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void refreshActionBar() {
		setActionBarTitle(schoolType.label);
	}

	/**
	 * Records the chosen id and level and opens the next list under them.
	 */
	@Override
	public void onSelect(int id, RegionLevel selectSchoolEnum) {
		LogUtil.logDebug("selectId=" + id + ",selectSchoolEnum=" + selectSchoolEnum.label);

		//如果第一次选择的是教育局，改变选择的schoolLevel的值
		if (schoolType == RegionLevel.EDU && selectSchoolEnum == RegionLevel.PRO) {
			if (id == 0) {
				schoolLevel = 1;
			} else {
				schoolLevel = 2;
			}
		}

		selectedId = id;
		schoolType = selectSchoolEnum;
		showSchoolFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SelectSchoolFragment.removeListener(this);
	}
}
