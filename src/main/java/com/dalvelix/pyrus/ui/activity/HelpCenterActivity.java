/*
 * Shows the help FAQ as an animated expandable list where opening one group collapses the
 * previously opened one, plus a button that opens the feedback screen. Group clicks are handled
 * here so that expanding and collapsing always animate.
 */
package com.dalvelix.pyrus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.HelpListAdapter;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.util.FeedbackUtil;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.AnimatedExpandableListView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMButton;

public class HelpCenterActivity extends BaseActivity2 {

	private AnimatedExpandableListView helpList;
	private ZMButton askButton;

	/**
	 * Position of the currently expanded group, -1 if none.
	 */
	private int expandedGroup = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		bindViews();
		setupListeners();
	}

	private void bindViews() {
		helpList = (AnimatedExpandableListView) this.findViewById(R.id.help_center_lv);
		askButton = (ZMButton) this.findViewById(R.id.help_center_ask_btn);
	}

	private void setupListeners() {
		HelpListAdapter helpListAdapter = new HelpListAdapter(this);
		// The adapter supplies the questions as groups and the answers as children.
		helpList.setAdapter(helpListAdapter);
		helpList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {

				// Keep only one group expanded at a time
				if (expandedGroup >= 0 && expandedGroup != groupPosition) {
					helpList.collapseGroupWithAnimation(expandedGroup);
				}

				// Only expand events update this field; collapsing a group leaves the last
				// expanded position stored.
				expandedGroup = groupPosition;
			}
		});
		helpList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				if (helpList.isGroupExpanded(groupPosition)) {
					helpList.collapseGroupWithAnimation(groupPosition);
				} else {
					helpList.expandGroupWithAnimation(groupPosition);
				}
				// Returning true consumes the click, so the list's own non-animated toggle does
				// not also run.
				return true;
			}

		});
		askButton.setOnZMClickListener("帮助中心-向知米妞提问", new ZMClickListener() {
			@Override
			public void onZMClick(View v) {
				FeedbackUtil.openFeedback(HelpCenterActivity.this);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 9 closes the help center as well; results for any other
		// request code are ignored.
		if (requestCode == 9) {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The title is set before the base class builds the menu.
		setTitleText("帮助中心");
		boolean manage = super.onCreateOptionsMenu(menu);
		return manage;
	}
}
