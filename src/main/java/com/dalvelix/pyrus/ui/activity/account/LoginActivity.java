/*
 * Login screen offering QQ login, links to the usage agreement and privacy policy, and a hidden
 * tap counter on an image. A QQ login result decides whether to send the user to grade or book
 * selection or to finish. This uses grade and book ids in AppPreferences, where -1 means unset.
 * Results from those selection screens are re-checked in onActivityResult. How the screen closes
 * depends on the isBaseActivity flag passed in by the caller.
 */
package com.dalvelix.pyrus.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.network.profile.GradeBookSetter;
import com.dalvelix.pyrus.ui.activity.AgreementActivity;
import com.dalvelix.pyrus.ui.activity.MainActivity;
import com.dalvelix.pyrus.ui.activity.SelectBookActivity;
import com.dalvelix.pyrus.ui.activity.SelectGradeActivity;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.ZMView.ZMButton;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.LogUtil;

/**
 * 登录界面
 *
 */

public class LoginActivity extends BaseActivity2 implements ZMClickListener{

	private ZMButton qqLoginButton;
	private ZMTextView agreementText,policyText;
	private ImageView girlImage;

	/**
	 * Time of the last image tap and the current run of quick taps; both are used only by
	 * onGirlClicked.
	 */
	private long lastClickTime = 0 ;
	private int clickCount = 0 ;
	/**
	 * Read from the launching intent (default false); when true, a 100001 finish opens
	 * MainActivity instead of returning a result.
	 */
	private boolean isBaseActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		setListeners();
	}

	private void initViews(){
		qqLoginButton= (ZMButton) findViewById(R.id.qq_login_btn);
		girlImage= (ImageView) findViewById(R.id.login_girl);
		agreementText= (ZMTextView) findViewById(R.id.login_agreement_tv);
		policyText= (ZMTextView) findViewById(R.id.login_policy_tv);
	}

	private void setListeners(){
		girlImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGirlClicked();
			}
		});

		qqLoginButton.setOnZMClickListener("登录—QQ",this);
		agreementText.setTrackedClickListener("登录—用户协议", this);
		policyText.setTrackedClickListener("登录—隐私政策", this);

		isBaseActivity = getIntent().getBooleanExtra("isBaseActivity", false);
		LogUtil.logDebug("isBaseActivity=" + isBaseActivity);
	}

	/**
	 * One listener serves all three views, chosen by identity. A view other than these three does
	 * nothing.
	 */
	@Override
	public void onZMClick(View view) {
		if(view == qqLoginButton){
			Intent intent = new Intent(LoginActivity.this , LoginWithQQActivity.class);
			startActivityForResult(intent, 4);
		}else if(view == agreementText){
			AgreementActivity.start(this, "使用协议", getString(R.string.zm_agreement));
		}else if(view == policyText){
			AgreementActivity.start(this, "隐私协议", getString(R.string.zm_policy));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logDebug("调用LoginActivity.onActivityResult,isBaseActivity=" + isBaseActivity);
		// Request 4 is the QQ login screen. Results from the selection screens (requests 1–3) fall
		// to the later branches. Both ids set gives 100001, logged in without both gives 100002,
		// and not logged in leaves the screen open.
		if(requestCode == 4 && AppDataManager.getInstance().isLoggedIn()){
			// A logged-in result with no Intent data does nothing and the screen stays open.
			if(data !=null){
				navigateAfterLogin(data.getBooleanExtra("isNew",false));
			}
		}else if(AppDataManager.getInstance().isLoggedIn() && AppPreferences.getBookId(this)!=-1L && AppPreferences.getGradeId(this)!=-1){
			finishWithCode(100001);
		}else if(AppDataManager.getInstance().isLoggedIn()){
			finishWithCode(100002);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result=super.onCreateOptionsMenu(menu);
		LogUtil.logDebug("isAfterLogout="+AppDataManager.getInstance().isFreshInstall());
		setToolbarColor(R.color.login_bg_color);
		setToolbarTitleColor(R.color.top_color);
		setStatusBarColor(R.color.login_bg_color);
		setBackIcon(getResources().getDrawable(R.drawable.status_bar_back1));
		return result;
	}

    /**
     * Returns result code 4 to the caller on back, overriding the default back handling.
     */
    private void finishWithResult() { 
        setResult(4); 
        finish(); 
    } 

    @Override 
    public void onBackPressed() { 
        finishWithResult(); 
    }
	
	/**
	 * Chooses the first missing item. With both ids unset, grade selection opens with selectType
	 * 2. With only the grade unset, it opens with selectType 1. With only the book unset, book
	 * selection opens. Otherwise the screen finishes.
	 */
	private void navigateAfterLogin(boolean isNew){
		if(AppPreferences.getGradeId(this)==-1 && AppPreferences.getBookId(this) == -1){
			LogUtil.logDebug("登录成功，没有年级和教材");
			Intent intent = new Intent(this,SelectGradeActivity.class);
			intent.putExtra("forceSelect", true);
			intent.putExtra("selectType",2);
			startActivityForResult(intent, 1);
		}else if(AppPreferences.getGradeId(this)==-1){
			LogUtil.logDebug("登录成功，没有年级");
			Intent intent = new Intent(this,SelectGradeActivity.class);
			intent.putExtra("forceSelect", true);
			intent.putExtra("selectType", 1);
			startActivityForResult(intent, 2);
		}else if(AppPreferences.getBookId(this) == -1){
			LogUtil.logDebug("登录成功，没有教材");
			Intent intent = new Intent(this,SelectBookActivity.class);
			startActivityForResult(intent, 3);
		}else{
			LogUtil.logDebug("登录成功，有年级和教材");
			finishWithCode(100001);
			// New users also get their stored grade and book saved through GradeBookSetter after
			// the finish call.
			if(isNew) {
				new GradeBookSetter(null, AppPreferences.getGradeId(this), AppPreferences.getBookId(this)).save();
			}
		}
	}


	/**
	 * 附带resultCode返回上一级页面
	 */
    private void finishWithCode(int code){
		// Only the 100001 code with isBaseActivity set launches MainActivity; every other case
		// returns the code to the caller.
		if(isBaseActivity && code==100001) {
			finish();
			ActivityUtil.startActivity(this, MainActivity.class);
		} else {
			setResult(code);
			finish();
		}
	}

	// Ten quick taps on the image open the back-door screen
	private void onGirlClicked(){
		// A tap within 1000 ms of the previous one extends the run, and a slower tap restarts it
		// at 1. Example: ten taps 500 ms apart reach 10 and reset the count to 0.
		if(System.currentTimeMillis() - lastClickTime < 1000){
			clickCount ++ ;
			lastClickTime = System.currentTimeMillis();
		}else{
			clickCount = 1 ;
			lastClickTime = System.currentTimeMillis();
		}
		if(clickCount >= 10){
			clickCount = 0;
			ActivityUtil.startActivity(this, LoginBackDoorActivity.class);
		}
	}
}
