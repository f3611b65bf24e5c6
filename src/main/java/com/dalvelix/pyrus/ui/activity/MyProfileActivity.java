/*
 * Shows and edits the signed-in user's profile (avatar, nickname, school, grade, textbook) and
 * handles logout. onCreate binds the views, wires click and editor listeners, fills each row from
 * AppPreferences and registers a sync listener with SyncNotifier, which onDestroy removes. A
 * nickname edit runs from a tap through focus, validation and NicknameSetter, and the numbered
 * result codes come back on a Handler that ends editing and shows a toast. School, grade and book
 * are chosen in other activities and re-read in onActivityResult by request code. Logout either
 * resets data at once or first starts SyncService and logs out only when that sync reports
 * success.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.model.SyncTrigger;
import com.dalvelix.pyrus.core.GradeUtils;
import com.dalvelix.pyrus.handlers.WeakCallbackHandler;
import com.dalvelix.pyrus.listeners.SyncListener;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.util.AvatarPicker;
import com.dalvelix.pyrus.util.DateUtil;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.network.sync.SyncNotifier;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.network.profile.NicknameSetter;
import com.dalvelix.pyrus.service.SyncService;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.activity.account.SelectSchoolActivity;
import com.dalvelix.pyrus.ui.view.ContainsEmojiEditText;
import com.dalvelix.pyrus.ui.view.ZMView.ZMButton;
import com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMViewFlipper;
import com.dalvelix.pyrus.ui.dialog.BottomChooseDialog;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.CategoryQuery;
import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.callback.DialogItemListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.commons.lang3.StringUtils;

/**
 * Every tracked row tap arrives in onZMClick, and onEditorAction handles the keyboard Done action
 * for the nickname field.
 */
public class MyProfileActivity extends BaseActivity2 implements
		TextView.OnEditorActionListener, ZMClickListener {

	private ZMRelativeLayout avatarLayout;

	private ZMRelativeLayout nicknameLayout;

	private ZMRelativeLayout schoolLayout;

	private ZMRelativeLayout gradeLayout;

	private ZMRelativeLayout bookLayout;

	private AvatarPicker avatarHelper;
	private ZMViewFlipper avatarFlipper;

	private CircleImageView avatarImage;

	private ContainsEmojiEditText nickNameEdit;

	/**
	 * Holds the text captured when editing starts; submitNickName compares the edited text against
	 * it so an unchanged name is never sent.
	 */
	private String originalNickName;
	/**
	 * True from startEditNickName until stopEditNickName; it stops a second tap from restarting
	 * the edit and limits the Done key to an active edit.
	 */
	private boolean editingNickName = false;
	private ZMTextView schoolText;
	private ZMTextView gradeText;
	private ZMTextView bookText;

	private ZMButton logoutButton;

	private Handler syncHandler;

	private WeakCallbackHandler nicknameCallback;
	// held here as well: the handler holds it only weakly
	private Handler.Callback nicknameResult;

	private Handler avatarHandler;

	/**
	 * Each showLoadingDialog call replaces this reference, and both handlers dismiss only the
	 * dialog it currently points to.
	 */
	private WaitDialog loadingDialog;

	private SyncListener syncListener;

	// Set when logoutWithSync starts a sync, so only that sync's success logs out.
	private boolean logoutSyncPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);
		// bindViews must run first because initViews dereferences every field it assigns.
		bindViews();
		initViews();
	}

	private void bindViews() {
		avatarLayout = (ZMRelativeLayout) findViewById(R.id.profile_avatar_layout);
		nicknameLayout = (ZMRelativeLayout) findViewById(R.id.profile_nickname_layout);
		schoolLayout = (ZMRelativeLayout) findViewById(R.id.profile_school_layout);
		gradeLayout = (ZMRelativeLayout) findViewById(R.id.profile_grade_layout);
		bookLayout = (ZMRelativeLayout) findViewById(R.id.profile_book_layout);
		logoutButton = (ZMButton) findViewById(R.id.profile_logout_btn);

		nickNameEdit = (ContainsEmojiEditText) findViewById(R.id.nick_name_tv);
		schoolText = (ZMTextView) findViewById(R.id.school_tv);
		gradeText = (ZMTextView) findViewById(R.id.grade_tv);
		bookText = (ZMTextView) findViewById(R.id.book_tv);
		avatarImage = (CircleImageView) findViewById(R.id.avatar_img);
		avatarFlipper = (ZMViewFlipper) findViewById(R.id.avatar_flipper);
	}

	private void initViews() {
		avatarLayout.setTrackedClickListener("个人资料-头像", this);
		nicknameLayout.setTrackedClickListener("个人资料-昵称", this);
		nickNameEdit.setTrackedClickListener("个人资料-昵称", this);
		schoolLayout.setTrackedClickListener("个人资料-学校", this);
		gradeLayout.setTrackedClickListener("个人资料-年级", this);
		bookLayout.setTrackedClickListener("个人资料-教材", this);
		logoutButton.setOnZMClickListener("个人资料-退出登录", this);
		nickNameEdit.setOnEditorActionListener(this);
		// Caps the nickname at 16 characters as it is typed.
		nickNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		// Handlers are built before AvatarPicker because avatarHandler is passed into its
		// constructor, and the listener is created before addListener registers it.
		initHandlers();
		loadProfile();
		initSyncListener();
		SyncNotifier.getInstance().addListener(syncListener);
		avatarHelper = new AvatarPicker(this, avatarFlipper, avatarImage,
				avatarHandler);
	}

	private void initHandlers() {
		// Forwards every message to avatarHelper; returning false lets the Handler's own
		// handleMessage run as well.
		avatarHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				avatarHelper.handleMessage(msg);
				return false;
			}
		});

		nicknameCallback = new WeakCallbackHandler(nicknameResult = new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Any code other than 0 means the request has finished, so editing ends and the
				// waiting dialog closes before the toast. Code 0 opens the dialog, 1 reports
				// success, and 2 and 3 restore the stored nickname after a rejection or a network
				// failure.
				if (msg.what != 0) {
					stopEditNickName();
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				switch (msg.what) {
				case 0:
					showLoadingDialog("正在修改中，请稍候...");
					break;
				case 1:
					toaster.show("修改成功");
					break;
				case 2:
					toaster.show("已经有一位同学捷足先登了");
					nickNameEdit.setText(AppPreferences.getNickName(MyProfileActivity.this));
					break;
				case 3:
					toaster.show(getString(R.string.bad_network));
					nickNameEdit.setText(AppPreferences.getNickName(MyProfileActivity.this));
					break;
				default:
					break;
				}
				return false;
			}
		});

		syncHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Mirrors the nickname handler: any code other than 0 closes the dialog that code
				// 0 opened.
				if (msg.what != 0 && loadingDialog != null
						&& loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// These codes come from syncListener: onSyncStarted sends 0, onSyncSucceeded sends 1
				// and onSyncFailed sends 2. Code 1 logs out only after a sync started by
				// logoutWithSync.
				switch (msg.what) {
				case 0:
					showLoadingDialog("正在同步中，请稍候...");
					break;
				case 1:
					if (logoutSyncPending) {
						logoutSyncPending = false;
						logoutWithoutSync();
					}
					toaster.show(getString(R.string.sync_success));
					break;
				case 2:
					// A failed sync clears the flag, so a later successful sync does not log the
					// user out.
					logoutSyncPending = false;
					toaster.show(getString(R.string.sync_unsuccess));
					break;
				case 3:
					toaster.show(getString(R.string.bad_network));
					break;
				}
				return false;

			}
		});
	}

	private void showLoadingDialog(String message) {
		// A new dialog is built on every call rather than reusing the previous one.
		loadingDialog = new WaitDialog(this);
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	/**
	 * 加载用户的个人信息，包括昵称、学校、年级等等默认信息
	 */
	private void loadProfile() {
		nickNameEdit.setText(AppPreferences.getNickName(this));
		AvatarPicker.loadAvatar(avatarImage);
		refreshSchool();
		refreshGrade();
		refreshBook();
	}

	private void refreshSchool() {
		// A stored school id of -1 means none has been chosen, and the row shows a placeholder
		// instead of a name.
		if (AppPreferences.getSchoolId(this) == -1L) {
			schoolText.setText("未选择");
		} else {
			schoolText.setText(AppPreferences.getSchoolName(this));
		}
	}

	private void refreshGrade() {
		gradeText.setText(GradeUtils.getGradeName(AppPreferences
				.getGradeId(this)));
		// The extra grade hint is visible only while DateUtil.isInSummerWindow returns true and is
		// hidden otherwise.
		if (DateUtil.isInSummerWindow()) {
			findViewById(R.id.grade_text3).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.grade_text3).setVisibility(View.GONE);
		}
	}

	private void refreshBook() {
		String bookName = CategoryQuery.getInstance().getCategoryName(
				AppPreferences.getBookId(this));
		// The row shows the stage name of the book group followed directly by the category name
		// looked up from the book id.
		bookText.setText(GradeUtils.getStageName(AppPreferences
				.getBookGroup(this)) + bookName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean superCreate = super.onCreateOptionsMenu(menu);
		// The title is set here, once the base class has created the menu.
		setTitleText("个人资料");
		return superCreate;
	}

	@Override
	public void onZMClick(View v) {
		if (v == avatarLayout) {
			avatarHelper.showPicker();
		} else if (v == nicknameLayout || v == nickNameEdit) {
			LogUtil.logDebug("isEditingNickName=" + editingNickName);
			if (!editingNickName) {
				// 如果昵称形式还没有开始
				startEditNickName();
			}
		} else if (v == schoolLayout) {
			// Request codes 8, 2 and 3 match the branches in onActivityResult that refresh the
			// school, grade and book rows.
			startActivityForResult(new Intent(this,
					SelectSchoolActivity.class), 8);
		} else if (v == gradeLayout) {
			Intent intent = new Intent(this, SelectGradeActivity.class);
			intent.putExtra("selectType", 1);
			startActivityForResult(intent, 2);
		} else if (v == bookLayout) {
			startActivityForResult(new Intent(this,
					SelectBookOnSettingActivity.class), 3);
		} else if (v == logoutButton) {
			// Position 0 syncs and then logs out; position 1 logs out immediately and discards
			// anything not yet synced.
			new BottomChooseDialog(context,
					new String[] { "同步后退出(推荐)", "直接退出(未同步数据将丢失)" }, new DialogItemListener() {

						@Override
						public void onItemClick(Dialog dialog, int position) {
							switch (position) {
							case 0:
								logoutWithSync();
								break;
							case 1:
								logoutWithoutSync();
								break;
							default:
								break;
							}
						}
					});
		}

	}

	private void logoutWithSync() {
		// The flag is set before the service starts, so the success message that follows triggers
		// logout; with no network only a toast is shown and the flag stays false.
		if (!NetworkChecker.getInstance(this).isNetworkUnavailable()) {
			Intent intent = new Intent(context, SyncService.class);
			intent.putExtra("syncTrigger",
					SyncTrigger.LOGOUT.code);
			logoutSyncPending = true;
			context.startService(intent);
		}else{
			toaster.show(getString(R.string.bad_network));
		}
	}

	private void logoutWithoutSync() {
		// Clears the app data and then brings up MainActivity with CLEAR_TOP and an extra that
		// asks it to open the login screen.
		AppDataManager.getInstance().resetAll();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("startLoginActivity", true);
		MyProfileActivity.this.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 6 and 7 go only to avatarHelper and skip super. Other codes refresh their row
		// whatever the resultCode, so a cancelled picker simply re-reads the unchanged
		// preferences.
		if (requestCode == 6 || requestCode == 7) {
			avatarHelper.onActivityResult(requestCode, resultCode, data);
		} else {
			if (requestCode == 3) {
				refreshBook();
			} else if (requestCode == 2) {
				refreshGrade();
			} else if (requestCode == 8) {
				refreshSchool();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void focusNickName(ContainsEmojiEditText v) {
		// The field is made focusable again because stopEditNickName and validateNickName turn
		// focusability off.
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.selectAll();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On a press outside the focused text field's visible rectangle, the event is consumed and
		// the nickname is validated. If validation fails, focus stays in the field and the next
		// outside tap tries again.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			LogUtil.logDebug("调用dispatchTouchEvent");
			View v = getCurrentFocus();
			if (v instanceof EditText) {
				Rect r = new Rect();
				v.getGlobalVisibleRect(r);
				// 点击输入框以外的区域时结束昵称编辑
				if (!r.contains((int) event.getRawX(), (int) event.getRawY())) {
					validateNickName();
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}

	private void startEditNickName() {
		// Focus and select-all happen before the original text is recorded, so the edit can start
		// from the current name.
		focusNickName(nickNameEdit);
		editingNickName = true;
		originalNickName = nickNameEdit.getText().toString();
	}

	private void stopEditNickName() {
		nickNameEdit.setFocusable(false);
		nickNameEdit.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nickNameEdit.getWindowToken(), 0);
		editingNickName = false;
		originalNickName = "";
	}

	private void submitNickName() {
		String nickName = nickNameEdit.getText().toString();
		// StringUtils.equals also treats two nulls as equal. An unchanged name leaves edit mode
		// locally; a changed name is sent, and the callback ends editing when the reply arrives.
		if (StringUtils.equals(originalNickName, nickName)) {
			// 相同的情况下就不提交
			stopEditNickName();
		} else {
			// 并且提交昵称
			NicknameSetter.getInstance().setNickname(
					nickNameEdit.getText().toString(), nicknameCallback);
		}
	}

	private void validateNickName() {
		String nickName = nickNameEdit.getText().toString();
		// An empty name, or one containing ':' or ';', gets a toast and stays in edit mode.
		// Otherwise the keyboard is hidden, but editingNickName stays true until submitNickName or
		// the callback ends it.
		if (StringUtils.isEmpty(nickName)) {
			toaster.show("昵称不能为空");
		} else if (StringUtils.indexOf(nickName, ":") != -1
				|| StringUtils.indexOf(nickName, ";") != -1) {
			toaster.show("昵称不能包含有特殊字符");
		} else {
			nickNameEdit.setFocusable(false);
			nickNameEdit.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nickNameEdit.getWindowToken(), 0);
			submitNickName();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		LogUtil.logDebug("调用onEditorAction(),actionId=" + actionId
				+ ",isEditingNickName=" + editingNickName);
		// Only Done during an active edit is consumed; any other action returns false so the field
		// handles it normally.
		if (actionId == EditorInfo.IME_ACTION_DONE && editingNickName) {
			validateNickName();
			return true;
		}
		return false;
	}

	private void initSyncListener() {
		// The callbacks only post codes 0, 1 and 2 to syncHandler, which was created on the thread
		// that ran onCreate, so all dialog and toast work happens there.
		syncListener = new SyncListener() {
			@Override
			public void onSyncStarted() {
				syncHandler.sendEmptyMessage(0);
			}

			@Override
			public void onSyncFailed(int pos) {
				syncHandler.sendEmptyMessage(2);
			}

			@Override
			public void onSyncSucceeded() {
				syncHandler.sendEmptyMessage(1);
			}

			@Override
			public void onSyncRunning() {
				// 什么都不干
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addListener call in initViews so the notifier no longer calls back into
		// this destroyed activity.
		SyncNotifier.getInstance().removeListener(syncListener);
	}

}
