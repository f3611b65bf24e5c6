/*
 * Backs the about screen: it shows the installed version name and whether a newer version is
 * known, and reacts to taps on five rows. Update checks go through UpdateChecker. This activity
 * registers itself there as a static dismiss listener, so the update text is refreshed when the
 * checker's dialog closes, and the registration is removed in onDestroy. The website and microblog
 * rows open an in-app web view, while the two contact rows copy a string resource to the clipboard
 * and confirm with a message.
 */
package com.dalvelix.pyrus.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.apps.UpdateChecker;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.AppInfoUtil;
import com.dalvelix.pyrus.util.LogUtil;

public class AboutActivity extends BaseActivity2 implements DialogInterface.OnDismissListener, ZMClickListener {

	private ZMTextView versionText,updateVersionText;
	private ZMRelativeLayout
			checkUpdateLayout,websiteLayout,sinaLayout,weixinLayout,qqLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		bindViews();
		setupViews();
	}
	
	private void bindViews() {
		versionText = (ZMTextView) findViewById(R.id.about_current_version_tv);
		checkUpdateLayout = (ZMRelativeLayout) findViewById(R.id.about_check_update_layout);
		websiteLayout = (ZMRelativeLayout) findViewById(R.id.about_website_layout);
		sinaLayout = (ZMRelativeLayout) findViewById(R.id.about_sina_layout);
		weixinLayout = (ZMRelativeLayout) findViewById(R.id.about_weixin_layout);
		qqLayout = (ZMRelativeLayout) findViewById(R.id.about_qq_layout);
		
		updateVersionText = (ZMTextView) findViewById(R.id.about_update_new_version_tv);
	}

	private void setupViews() {
		// Each row is tagged with a tracking label and routes its clicks to onZMClick.
		checkUpdateLayout.setTrackedClickListener("关于-检查更新", this);
		websiteLayout.setTrackedClickListener("关于-官网", this);
		sinaLayout.setTrackedClickListener("关于-新浪微博", this);
		weixinLayout.setTrackedClickListener("关于-微信平台", this);
		qqLayout.setTrackedClickListener("关于-客服邮箱", this);

		refreshUpdateText();

		versionText.setText("当前版本 v" + AppInfoUtil.getVersionName(this));

		UpdateChecker.addDismissListener(this);
	}
	
	private void refreshUpdateText() {
		
		// The stored new version name is shown only when the stored version code is strictly
		// greater than the installed one; for example stored 12 and installed 10 shows the name,
		// while stored 10 and installed 10 shows the up-to-date text.
		if(AppPreferences.getCheckUpdateNewVersionCode(this) > AppInfoUtil.getVersionCode(this)){
			updateVersionText.setText(AppPreferences.getCheckUpdateNewVersionName(this));
		}else{
			updateVersionText.setText("已最新");
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setTitleText("关于");
		return super.onCreateOptionsMenu(menu);
	}	
	
	@Override
	public void onZMClick(View view) {
		// Rows are matched by object identity against the fields set in bindViews.
		if(view == checkUpdateLayout){
			showUpdateDialog();
		}else if(view == websiteLayout){
			WebViewActivity.start(this, getString(R.string.ZM_website));
		}else if(view == sinaLayout){
			WebViewActivity.start(this, getString(R.string.ZM_sina_url));
		}else if(view == weixinLayout){
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(getString(R.string.ZM_weixin));
			uiHelper.showMessage("已复制");
		}else if(view == qqLayout){
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(getString(R.string.ZM_qq));
			uiHelper.showMessage("已复制");
		}
	}
	
	private void showUpdateDialog() {
		new UpdateChecker(this, false).check();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs after the update dialog closes, so the label rereads the stored version as soon as
		// a check finishes.
		LogUtil.logDebug("dialogDismiss回调");
		refreshUpdateText();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters this activity so UpdateChecker's static listener set no longer calls back
        // into it after it is destroyed.
        UpdateChecker.removeDismissListener(this);
    }
}
