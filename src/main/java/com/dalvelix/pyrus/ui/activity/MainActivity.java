/*
 * Hosts the home fragment as the app's main screen and, on creation, fetches a server config that
 * updates stored resource URLs and the fragment's notification dot. It may also show a notice
 * about outdated offline pictures when launched with a flag. It handles double-press-to-exit with
 * an optional sync on leaving. It finishes itself when it is re-delivered an intent with the
 * clear-top flag.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.binding.ActivityMainBinding;
import com.dalvelix.pyrus.callback.DialogItemListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.util.http.RequestHelper;
import com.dalvelix.pyrus.model.SyncTrigger;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.service.SyncService;
import com.dalvelix.pyrus.ui.activity.account.LoginActivity;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.activity.download.PicDownloadActivity;
import com.dalvelix.pyrus.ui.dialog.MiddleChooseDialog;
import com.dalvelix.pyrus.ui.home.HomeFragment;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.DateUtil;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MainActivity extends BaseActivity2 {

	private HomeFragment fragment;
	private ActivityMainBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.inflate(LayoutInflater.from(context),
				R.layout.activity_main, contentContainer, true);
		binding.setActivity(this);
		hideToolbar();
		addFragment();
		// Runs after addFragment because the response handler calls fragment.showNotifyDot, which
		// needs the fragment field already set.
		requestServerConfig();
		showClearPicDialog();
	}
	
	private void requestServerConfig() {
		LogUtil.logInfo(ApiUrls.configUrl);
		RequestHelper.getInstance(this).request(ApiUrls.configUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String responseJson) {
						// getString and getInt throw when a key is missing, so a missing field
						// skips every save after it while earlier ones stay stored; the exception
						// is only printed.
						try {
							JSONObject jsonObject = new JSONObject(responseJson);
							AppPreferences.setVocOnlineWordUs(MainActivity.this,
									jsonObject.getString("w_us"));
							AppPreferences.setVocOnlineWordUk(MainActivity.this,
									jsonObject.getString("w_uk"));
							AppPreferences.setVocOnlineCollocUs(MainActivity.this,
									jsonObject.getString("c_us"));
							AppPreferences.setVocOnlineCollocUk(MainActivity.this,
									jsonObject.getString("c_uk"));
							AppPreferences.setPicOnline(MainActivity.this,
									jsonObject.getString("pic_url"));
							fragment.showNotifyDot(jsonObject.getInt("message_version"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Network failures are only logged; the stored URLs keep their previous
						// values.
						arg0.printStackTrace();
					}
				}, new HashMap<String, String>());
	}

	private void addFragment() {
		fragment = new HomeFragment();

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.add(R.id.mainContainer, fragment);
		ft.commit();
	}
	
	private void showClearPicDialog() {
		// An absent extra reads as false, so a normal launch shows no notice.
		boolean didClear = getIntent().getBooleanExtra("DID_CLEAR_PIC", false);
		if(didClear) {
			MiddleChooseDialog dialog = new MiddleChooseDialog(activity, 
					new String[] { "取消", "去下载" }, 1, new DialogItemListener() {
				@Override
				public void onItemClick(Dialog dialog, int position) {
					// Position 1 is the second label, which opens the picture download screen; any
					// other position just closes the dialog.
					switch (position) {
					case 1:
						ActivityUtil.startActivity(activity,
								PicDownloadActivity.class);
						break;
					}
					dialog.dismiss();
				}
			}, R.drawable.pic_clear_announcement, 
			getResources().getDrawable(R.drawable.rect_announcement_title_bg),
			"亲爱的宝宝们，我们在新版本中对大量单词内容做了更新，所以原先的<font color=\"#56c0e7\">图片离线资源包</font>已无法继续使用，在线学习不受影响哦！有离线学习需要的宝宝请及时下载最新图片包哦。");
			dialog.setContentGravity(Gravity.LEFT);
			dialog.setWidthRatio(0.66f);
			dialog.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setStatusBarColor(R.color.main_top_color);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Time of the last back press that showed the hint; starting at 0 makes the first press always
	 * show it.
	 */
	private long lastBackTime = 0;

	@Override
	public void onBackPressed() {
		handleExit();
	}

	private void handleExit() {
		// Two presses within 2000 ms exit. A press at t+1500 after one at t finishes, while one at
		// t+2500 shows the hint again and restarts the window.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			toast.show("再按一次退出");
			lastBackTime = System.currentTimeMillis();
		} else {
			// The activity finishes before the sync checks run; the sync itself runs in
			// SyncService, which is started from here.
			finish();
			// Exit sync runs only when logged in, and only when the Wi-Fi-only setting is off or
			// the device is on Wi-Fi.
			if(AppDataManager.getInstance().isLoggedIn()){
				if (!AppPreferences.isOnlySyncOnWifi(ZMApplication.context)
						|| NetworkChecker.getInstance(ZMApplication.context).isWifi()) {
					long lastTime = AppPreferences.getStopAppAutoSyncTime(ZMApplication.context);
					// sync on exit at most once per day window
					if (lastTime < DateUtil.lastThreeAm()
							|| lastTime >= DateUtil.nextThreeAm()) {
						// The service is started only when connected. It receives the
						// APP_STOP trigger code under the "syncTrigger" extra.
						if(NetworkChecker.getInstance(this).isConnected()) {
							Intent intent = new Intent(this, SyncService.class);
							intent.putExtra("syncTrigger",
									SyncTrigger.APP_STOP.code);
							startService(intent);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.logDebug("调用MainActivity.onNewIntent");
		
		// Only an intent carrying FLAG_ACTIVITY_CLEAR_TOP closes this screen; other new intents
		// are just logged.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			LogUtil.logDebug("调用onNewIntent,清除所有activity");
			boolean startLogin = intent.getBooleanExtra("startLoginActivity", false);
			if(startLogin) {
				// When the extra asks for it, login is started before finish, marked with
				// isBaseActivity set to true.
				Intent intentLogin = new Intent(this, LoginActivity.class);
				intentLogin.putExtra("isBaseActivity", true);
				startActivity(intentLogin);
			}
			finish();
		}
	}

}
