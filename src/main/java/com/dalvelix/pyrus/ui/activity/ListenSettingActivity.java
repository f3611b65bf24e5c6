/*
 * Lets the user pick two listening settings, a repeat count from 1 to 3 and an interval from 1 to
 * 4 seconds, through one shared choice dialog. The stored values are read into two observable
 * strings that the bound layout displays. Taps on the two rows arrive through onZMClick, which
 * opens the matching dialog. Both dialogs reuse the same inflated view and option TextViews, so
 * each show call resets the title, the highlight, the click listeners and the visibility of the
 * fourth row before displaying it.
 */
package com.dalvelix.pyrus.ui.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.binding.ActivityListenSettingBinding;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.SizedDialog;

public class ListenSettingActivity extends BaseActivity2 implements ZMClickListener {

	private SizedDialog dialog;
	private View dialogView;
	private TextView dialogTitle;
	private LinearLayout extraLayout;
	
	/**
	 * Bound to the layout; holds the interval with an "s" suffix, so a stored 3 shows as "3s",
	 * while repeatText holds the bare count.
	 */
	public ObservableField<String> intervalText = new ObservableField<>();
	public ObservableField<String> repeatText = new ObservableField<>();
	public ActivityListenSettingBinding binding;
	
	/**
	 * Option slots shared by both dialogs; slot i stands for the value i + 1, and the repeat
	 * dialog uses only the first three.
	 */
	private TextView[] optionViews = new TextView[4];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle("听音设置");
		binding = DataBindingUtil.inflate(LayoutInflater.from(context),
				R.layout.activity_listen_setting, contentContainer, true);
		binding.setActivity(this);
		initViews();
	}
	
	private void initViews() {
		intervalText.set(AppPreferences.getHuanboIntervalTime(context) + "s");
		repeatText.set(AppPreferences.getHuanboRepeatCount(context) + "");
		
		// Inflated once and kept, so every later show reuses these same views rather than building
		// a new dialog.
		dialogView = LayoutInflater.from(this).inflate(R.layout.view_radio_button_dialog, null);
		dialogTitle = (TextView)dialogView.findViewById(R.id.dialog_title);
		optionViews[0] = (TextView)dialogView.findViewById(R.id.item_tv0);
		optionViews[1] = (TextView)dialogView.findViewById(R.id.item_tv1);
		optionViews[2] = (TextView)dialogView.findViewById(R.id.item_tv2);
		optionViews[3] = (TextView)dialogView.findViewById(R.id.item_tv3);
		extraLayout = (LinearLayout)dialogView.findViewById(R.id.item_layout3);
		
		dialog = new SizedDialog(this, dialogView, R.style.mydialog, true);
	}

	@Override
	public void onZMClick(View v) {
		switch (v.getId()) {
		case R.id.repeat_layout:
			showRepeatDialog();
			break;
		case R.id.interval_layout:
			showIntervalDialog();
			break;
		}
	}
	
	private void showRepeatDialog() {
		dialogTitle.setText("重复次数");
		final int[] options = new int[] {1, 2, 3};
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.item_tv0:
					AppPreferences.setHuanboRepeatCount(context, options[0]);
					repeatText.set(options[0] + "");
					break;
				case R.id.item_tv1:
					AppPreferences.setHuanboRepeatCount(context, options[1]);
					repeatText.set(options[1] + "");
					break;
				case R.id.item_tv2:
					AppPreferences.setHuanboRepeatCount(context, options[2]);
					repeatText.set(options[2] + "");
					break;
				}
				// Any tap on an option closes the dialog; the preference and the shown text were
				// already updated above.
				dialog.dismiss();
			}
		};
		for(int i = 0; i < 3; i++) {
			// Highlights the slot whose value matches the stored count, so a stored 2 gives index
			// 1. A stored value outside 1 to 3 leaves every slot unhighlighted.
			if(i == AppPreferences.getHuanboRepeatCount(this) - 1) {
				optionViews[i].setBackgroundResource(R.drawable.listen_item_select);
				optionViews[i].setTextColor(Color.WHITE);
			}else {
				optionViews[i].setBackgroundResource(R.drawable.listen_item_normal);
				optionViews[i].setTextColor(getResources().getColor(R.color.main_text_color));
			}
			optionViews[i].setOnClickListener(listener);
		}
		// Hides the row that holds the fourth option, since the repeat count has only three
		// choices; the interval dialog shows it again.
		extraLayout.setVisibility(View.GONE);
		dialog.show();
	}
	
	private void showIntervalDialog() {
		dialogTitle.setText("时间间隔");
		final int[] options = new int[] {1, 2, 3, 4};
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.item_tv0:
					AppPreferences.setHuanboIntervalTime(context, options[0]);
					intervalText.set(options[0] + "s");
					break;
				case R.id.item_tv1:
					AppPreferences.setHuanboIntervalTime(context, options[1]);
					intervalText.set(options[1] + "s");
					break;
				case R.id.item_tv2:
					AppPreferences.setHuanboIntervalTime(context, options[2]);
					intervalText.set(options[2] + "s");
					break;
				case R.id.item_tv3:
					AppPreferences.setHuanboIntervalTime(context, options[3]);
					intervalText.set(options[3] + "s");
					break;
				}
				dialog.dismiss();
			}
			
		};
		for(int i = 0; i < 4; i++) {
			if(i == AppPreferences.getHuanboIntervalTime(this) - 1) {
				optionViews[i].setBackgroundResource(R.drawable.listen_item_select);
				optionViews[i].setTextColor(Color.WHITE);
			}else {
				optionViews[i].setBackgroundResource(R.drawable.listen_item_normal);
				optionViews[i].setTextColor(getResources().getColor(R.color.main_text_color));
			}
			optionViews[i].setOnClickListener(listener);
		}
		extraLayout.setVisibility(View.VISIBLE);
		dialog.show();
	}
	
}
