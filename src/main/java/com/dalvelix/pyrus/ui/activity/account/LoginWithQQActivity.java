/*
 * Signs the user in through QQ, then registers that identity with the app's own server, syncs
 * study data and returns an outcome to the caller. Control runs through asynchronous callbacks in
 * a fixed order: QQ authorisation (or a still-valid stored session), the QQ profile fetch, the
 * server QQ_LOGIN call, an optional profile upload, and then a sync chosen by whether the user is
 * new. QQ credentials pass between steps through AppPreferences rather than parameters. The
 * isNewUser field, set from the server reply, picks both the sync path and how a finished sync is
 * completed.
 */
package com.dalvelix.pyrus.ui.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.listeners.SyncListener;
import com.dalvelix.pyrus.callback.DialogItemListener;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.handlers.WeakCallbackHandler;
import com.dalvelix.pyrus.model.SyncTrigger;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.network.profile.UserInfoLoader;
import com.dalvelix.pyrus.network.sync.RequestScheduler;
import com.dalvelix.pyrus.network.sync.RequestScheduler.SyncAction;
import com.dalvelix.pyrus.ui.dialog.MiddleChooseDialog;
import com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.DateUtil;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ToastUtil;
import com.dalvelix.pyrus.util.VipManager;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most exits go through finishWithResult, which reports result code 4 with a RESULT extra (1
 * success, -1 failure, 3 cancelled QQ login). A non-OK return from the QQ login page finishes
 * without setting any result.
 */
public class LoginWithQQActivity extends Activity implements
		Handler.Callback, SyncListener, ZMClickListener {

	private ZMRelativeLayout rootLayout;
	private ZMTextView hintText;


	private JSONObject qqUserInfo;
	private Tencent tencent;

	/**
	 * Passed to UserInfoLoader once an existing user's sync succeeds; the loader's outcome comes
	 * back as a message to handleMessage.
	 */
	private WeakCallbackHandler loginHelper;

	/**
	 * Taken from the server's isNew flag, with the stored registered flag as fallback; it picks
	 * the sync path, decides how onSyncSucceeded completes, and is returned in the isNew extra.
	 */
	private boolean isNewUser = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_with_qq);
		initViews();
		startLogin();
	}

	private void initViews() {
		rootLayout = (ZMRelativeLayout) findViewById(R.id.login_with_qq_layout);
		hintText = (ZMTextView) findViewById(R.id.login_hint_tv);
		rootLayout.setTrackedClickListener("QQ登录-请等待", this);
		loginHelper = new WeakCallbackHandler(this);
	}

	/**
	 * Reuses a session rebuilt from stored credentials when Tencent reports it valid and goes
	 * straight to the profile fetch; otherwise the QQ login page opens and its result arrives
	 * through onActivityResult.
	 */
	private void startLogin() {
		tencent = createTencent();
		if (!tencent.isSessionValid()) {
			tencent.login(this, "all", loginListener);
		} else {
			fetchUserInfo();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11101: request code of the QQ login page
		if (requestCode == 11101) {
			if (resultCode == RESULT_OK) {
				Tencent.handleResultData(data, loginListener);
			} else {
				finish();
			}
		} else {
			// Any other request code ends the screen: success only when both a grade id and a book
			// id are stored, for example grade 3 and book 7 give RESULT 1, while either at -1
			// gives RESULT -1.
			if (AppPreferences.getGradeId(this) != -1 && AppPreferences.getBookId(this) != -1) {
				finishWithResult(1);
			} else {
				finishWithResult(-1);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shared by the initial login call and by handleResultData, so both paths reach
	 * handleLoginResult. An error reports -1; a cancel reports 3.
	 */
	IUiListener loginListener = new IUiListener() {

		@Override
		public void onError(UiError arg0) {
			finishWithResult(-1);
		}

		@Override
		public void onCancel() {
			finishWithResult(3);
		}

		@Override
		public void onComplete(Object arg0) {
			LogUtil.logDebug("qq登录回调");
			handleLoginResult((JSONObject)arg0);
		}
	};

	/**
	 * Saves the token, expiry and open id before checking them, because later steps read them back
	 * from preferences. A missing key makes getString throw, which ends the login with -1.
	 */
	private void handleLoginResult(JSONObject json) {
		try {
			String at = json.getString("access_token");
			String expires_in = json.getString("expires_in");
			String uid = json.getString("openid");
			AppPreferences.setQqToken(this, at);
			AppPreferences.setQqExpires(this, expires_in);
			AppPreferences.setQqOpenId(this, uid);

			if (!TextUtils.isEmpty(at) &&
					!TextUtils.isEmpty(expires_in) &&
					!TextUtils.isEmpty(uid)) {
				// Applied to the live instance only when all three values are non-empty; otherwise
				// the instance keeps whatever createTencent loaded.
				tencent.setAccessToken(at, expires_in);
				tencent.setOpenId(uid);
			}

			fetchUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
			finishWithResult(-1);
		}
	}

	/**
	 * Seeds a fresh Tencent instance from the stored token, expiry and open id, so isSessionValid
	 * can detect a session saved by an earlier login.
	 */
	private Tencent createTencent() {
		Tencent tencent = Tencent.createInstance(getResources().getString(R.string.qq_app_id), getApplicationContext());
		tencent.setAccessToken(
				AppPreferences.getQqToken(this),
				AppPreferences.getQqExpires(this));
		tencent.setOpenId(AppPreferences.getQqOpenId(this));
		return tencent;
	}

	/**
	 * Loads the QQ profile using the current token and keeps it in qqUserInfo for sendUserInfo.
	 * Error, cancel, or a missing nickname, figureurl_qq_2 or gender field all end with -1.
	 */
	private void fetchUserInfo() {
		IUiListener listener = new IUiListener() {
			@Override
			public void onError(UiError error) {
				finishWithResult(-1);
			}

			@Override
			public void onComplete(Object response) {
				try {
					qqUserInfo = (JSONObject)response;
					LogUtil.logError("jsonObject = " + String.valueOf(qqUserInfo));
					String nick = qqUserInfo.getString("nickname");
					String pic = qqUserInfo.getString("figureurl_qq_2");

					AppPreferences.setGender(LoginWithQQActivity.this, qqUserInfo.getString("gender"));

					// The stored QQ access token goes in as the first argument and the stored open
					// id as the second.
					loginToServer(
							AppPreferences.getQqToken(LoginWithQQActivity.this),
							AppPreferences.getQqOpenId(LoginWithQQActivity.this),
							nick, pic);
				} catch (Exception e) {
					e.printStackTrace();
					finishWithResult(-1);
				}
			}

			@Override
			public void onCancel() {
				finishWithResult(-1);
			}
		};
		UserInfo info = new UserInfo(this, tencent.getQQToken());
		info.getUserInfo(listener);
	}

	@Override
	public void onZMClick(View view) {
		if (view == rootLayout) {
			ToastUtil.showToastWithDuration(this, "正在登录中,请稍候...", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Uploads extra QQ profile fields with the server token that loginToServer just stored. The
	 * sync flow starts whether the data cannot be built, the request succeeds, or it fails, so
	 * this step never blocks login.
	 */
	private void sendUserInfo() {
		Map<String, String> map = null;
		try {
			map = new HashMap<String, String>();
			map.put("t", AppPreferences.getToken(this));
			// Gender becomes a numeric code: "男" gives 1, "女" gives 0, and any other value,
			// including an empty one, gives -1.
			if (StringUtils.equals("男", qqUserInfo.getString("gender"))) {
				map.put("qq_gender", "1");
			} else if (StringUtils.equals("女", qqUserInfo.getString("gender"))) {
				map.put("qq_gender", "0");
			} else {
				map.put("qq_gender", "-1");
			}
			map.put("qq_province", qqUserInfo.getString("province"));
			map.put("qq_city", qqUserInfo.getString("city"));
			map.put("qq_vip", qqUserInfo.getString("vip"));
			map.put("qq_level", qqUserInfo.getString("level"));
			LogUtil.logDebug("设置用户信息map:" + map.keySet().toString());
		} catch (Exception e) {
			e.printStackTrace();
			startSyncFlow();
			return;
		}

		RequestHelper.getInstance(ZMApplication.instance).request(ApiUrls.SET_USER_INFO, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				startSyncFlow();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				startSyncFlow();
			}

		}, map);

	}

	/**
	 * Only a reply with success true moves on, after storing the server token, student id and
	 * nickname. A false success shows the server's message; a malformed reply or a network error
	 * shows a busy message. Both of those end with -1.
	 */
	private void loginToServer(final String qqUid, final String realQqUid,
							   final String nick, final String pic) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("qqUid", qqUid);
		map.put("nick", nick);
		map.put("pic", pic);
		map.put("realQQUid", realQqUid);
		LogUtil.logDebug("qq登录:" + map.keySet().toString());

		RequestHelper.getInstance(ZMApplication.instance).request(ApiUrls.QQ_LOGIN, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONObject resultJson;
				try {
					resultJson = new JSONObject(response);
					LogUtil.logError("login successed " + resultJson.optBoolean("success"));
					if (resultJson.getBoolean("success")) {
						/****** 登陆成功 *******/
						AppPreferences.setToken(LoginWithQQActivity.this, resultJson.getString("t"));
						// The id arrives as a string; a non-numeric value throws
						// NumberFormatException, which the JSONException catch does not handle.
						AppPreferences.setStudentId(LoginWithQQActivity.this, Integer.parseInt(resultJson.getString("id")));
						AppPreferences.setNickName(LoginWithQQActivity.this, resultJson.getString("n"));
						isNewUser = resultJson.getBoolean("isNew");
						// When the server says the user is not new, a registered flag already
						// stored on the device still makes this a new user for the sync decision.
						if (!isNewUser) {
							isNewUser = AppPreferences.isRegistered(ZMApplication.instance);
						}
						if (isNewUser) {
							// For new users this records the QQ picture as avatar and the current
							// time; the registered flag is cleared again in onLoginSuccess.
							AppPreferences.setRegistered(ZMApplication.instance, true);
							AppPreferences.setAvatar(ZMApplication.instance, pic);
							AppPreferences.setComeZmDate(ZMApplication.instance, DateUtil.nowMillis());
						}
						sendUserInfo();
					} else {
						/****** 登陆失败 *******/
						ToastUtil.showToastWithDuration(LoginWithQQActivity.this, resultJson.getString("message"), 0);
						finishWithResult(-1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToastWithDuration(LoginWithQQActivity.this, "服务器真的很忙，请稍等会哈", 0);
					finishWithResult(-1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				ToastUtil.showToastWithDuration(LoginWithQQActivity.this, "服务器真的很忙，请稍等会哈", 0);
				finishWithResult(-1);
			}
		}, map);
	}

	/**
	 * Sets result code 4 on every call; the outcome itself is carried in RESULT, and the isNew
	 * extra holds isNewUser at the moment of exit.
	 */
	private void finishWithResult(int which) {
		Intent intent = new Intent();
		intent.putExtra("RESULT", which);
		intent.putExtra("isNew", isNewUser);
		setResult(4, intent);
		finish();
	}

	/**
	 * New users keep local data: the merge question appears only when reviews are pending,
	 * otherwise the upload merge runs directly. Existing users drop local data and take the
	 * server's copy through uploadDownloadData.
	 */
	private void startSyncFlow() {
		LogUtil.logDebug("是否是新用户:" + isNewUser);
		if (isNewUser) {
			if (AppDataManager.getInstance().hasPendingReviews()) {
				showMergeDialog();
			} else {
				applySyncChoice(true);
			}
		} else {
			uploadDownloadData();
		}
	}

	//合并或者覆盖数据
	private MiddleChooseDialog mergeDialog;

	/**
	 * Index 0, the first button, merges local data; any other index discards it. The dialog is
	 * dismissed after the choice is applied.
	 */
	private void showMergeDialog() {
		mergeDialog = new MiddleChooseDialog(this,
				new String[]{"需要", "不需要"},
				0, new DialogItemListener() {
			@Override
			public void onItemClick(Dialog dialog, int which) {
				if (which == 0) {
					applySyncChoice(true);
				} else {
					applySyncChoice(false);
				}

				dialog.dismiss();
			}
		}, "你刚刚还有一部分学习数据存留在本地，是否需要合并?", "");
		mergeDialog.show();
	}

	/**
	 * Declining merges a default trial time, wipes local data and completes login without a sync.
	 * Merging uploads local data and waits for onSyncSucceeded.
	 */
	private void applySyncChoice(boolean needMerge) {
		if (!needMerge) {
			// 15 × 24 × 3600 × 1000 = 1,296,000,000 ms, fifteen days; the product still fits in an
			// int before widening to long.
			final long DEFAULT_TIME = 15 * 24 * 3600 * 1000;
			mergeVipTime(DEFAULT_TIME);

			AppDataManager.getInstance().clearAllData();
			onLoginSuccess();
		} else {
			// The fifteen-day default is sent only when no VIP time remains and no user timestamp
			// is stored; otherwise the remaining VIP milliseconds are sent as they are.
			if (VipManager.getInstance(this).getRemainingMillis() <= 0 &&
					AppPreferences.getTimestampForUser(this) <= 0) {
				mergeVipTime(15 * 24 * 3600 * 1000);
			} else {
				mergeVipTime(VipManager.getInstance(this).getRemainingMillis());
			}

			RequestScheduler.getInstance().register(this);
			RequestScheduler.getInstance().schedule(SyncAction.UPLOAD, SyncTrigger.MANUAL.code);
		}
	}

	/**
	 * Runs without waiting for the reply: login continues at once, and the response or error is
	 * only logged.
	 */
	private void mergeVipTime(final long vipMillis) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("t", AppPreferences.getToken(ZMApplication.instance));
		map.put("vipMillisec", "" + vipMillis);
		RequestHelper.getInstance(this).request(ApiUrls.MERGE_VIP_TIME, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.logError("试用时间合并 response = " + response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		}, map);
	}

	/**
	 * Local data is cleared before the UPLOAD_DOWNLOAD sync is scheduled, so the device then holds
	 * only what that sync brings back.
	 */
	private void uploadDownloadData() {
		AppDataManager.getInstance().clearAllData();
		RequestScheduler.getInstance().register(this);
		RequestScheduler.getInstance().schedule(SyncAction.UPLOAD_DOWNLOAD, SyncTrigger.MANUAL.code);
	}

	@Override
	public void onSyncStarted() {
		hintText.setText("正在同步中，请稍候...");
	}

	@Override
	public void onSyncFailed(int selectedIndex) {
		onLoginFailed();
	}

	/**
	 * Existing users still need their profile loaded, and that finishes in handleMessage. New
	 * users are complete as soon as the sync ends.
	 */
	@Override
	public void onSyncSucceeded() {
		if (!isNewUser) {
			new UserInfoLoader(loginHelper).load();
		} else {
			onLoginSuccess();
		}
	}

	@Override
	public void onSyncRunning() { }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the register calls made before each sync was scheduled.
		RequestScheduler.getInstance().unregister(this);
	}

	/**
	 * Message 1 from UserInfoLoader completes login; messages 2 and 3 fail it, and 3 also shows a
	 * network-error toast. Returning false leaves the message unconsumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				onLoginSuccess();
				break;
			case 2:
				onLoginFailed();
				break;
			case 3:
				onLoginFailed();
				ToastUtil.showToastWithDuration(this, getString(R.string.bad_network), 0);
				break;
		}
		return false;
	}

	/**
	 * Marks the account as logged in and not a guest, then rebuilds the VipManager singleton so it
	 * reinitialises with the new account's state.
	 */
	private void onLoginSuccess() {
		AppPreferences.setLogin(this, true);
		AppPreferences.setGuest(this, false);
		AppPreferences.clearRegistered(this);
		VipManager.resetInstance();
		VipManager.getInstance(this).init(this);
		finishWithResult(1);
	}

	/**
	 * Clears the login flag and app preferences before reporting -1, so a half-finished login
	 * leaves no logged-in state behind.
	 */
	private void onLoginFailed() {
		AppPreferences.setLogin(this, false);
		AppDataManager.getInstance().resetPreferences();
		ToastUtil.showToastWithDuration(this,"登录失败，请稍后再试", Toast.LENGTH_SHORT);
		finishWithResult(-1);
	}

}
