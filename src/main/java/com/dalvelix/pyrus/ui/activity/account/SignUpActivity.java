/*
 * Lets a new user create an account with an email and password, or switch to the old login screen
 * or to QQ login. Sign-up checks input locally, posts to SIGN_UP, and on success stores the
 * returned token and student id. QQ login runs in LoginWithQQActivity for a result, and this
 * screen closes only when that activity reports success.
 */
package com.dalvelix.pyrus.ui.activity.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.util.http.RequestHelper;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.EmailUtils;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends BaseActivity2 implements ZMClickListener {

	private ZMTextView loginLink;
	private ZMTextView signUpButton;
	private ZMTextView qqLoginButton;
	private EditText accountEdit, passwordEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		initViews();
		initListeners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean b = super.onCreateOptionsMenu(menu);
		setActionBarColor(R.color.sign_up_bg_color);
		setStatusBarColor(R.color.sign_up_bg_color);
		setHomeIcon(R.drawable.close_button);
		return b;
	}

	private void initViews() {
		accountEdit = (EditText) findViewById(R.id.sign_up_account_et);
		passwordEdit = (EditText) findViewById(R.id.sign_up_password_et);
		loginLink = (ZMTextView) findViewById(R.id.sign_up_login);
		signUpButton = (ZMTextView) findViewById(R.id.sign_up);
		qqLoginButton = (ZMTextView) findViewById(R.id.sign_up_login_with_qq);
	}

	/**
	 * The password starts hidden. A tap released on the right-hand icon switches between the two
	 * input types and swaps the icon; the field must have a right compound drawable, because its
	 * width is read on every ACTION_UP.
	 */
	private void initListeners() {
		passwordEdit.setInputType(129);
		passwordEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean b = false;
				if (event.getAction() == MotionEvent.ACTION_UP &&
						event.getRawX() >=
								passwordEdit.getRight() - passwordEdit.getCompoundDrawables()[2].getBounds().width()) {  //偏移位置
					if (passwordEdit.getInputType() == 144) {
						passwordEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_passowrd, 0, R.drawable.password_show, 0);
						passwordEdit.setInputType(129);
					} else {
						passwordEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_passowrd, 0, R.drawable.passowrd_hide, 0);
						passwordEdit.setInputType(144);
					}
					// Changing the input type moves the cursor, so it is put back at the end of
					// the text.
					passwordEdit.setSelection(passwordEdit.length());
					// Only taps on the icon are consumed; other touches still reach the EditText.
					b = true;
				}
				return b;
			}
		});

		passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's Go action submits the form just like the sign-up button.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					attemptSignUp();
					return true;
				}
				return false;
			}
		});

		//下划线
		loginLink.setTrackedClickListener("已经有知米通行证，登录", this);
		qqLoginButton.setTrackedClickListener("qq login", this);
		signUpButton.setTrackedClickListener("sign up", this);
		loginLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); }

	@Override
	public void onZMClick(View v) {
		if (v == loginLink) {
			// The login link opens the old login screen and closes this one.
			ActivityUtil.startActivity(activity, LoginActivityOld.class);
			finish();
		} else if (v == signUpButton) {
			attemptSignUp();
		} else if (v == qqLoginButton) {
			Intent i = new Intent(SignUpActivity.this, LoginWithQQActivity.class);
			startActivityForResult(i, 10);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// LoginWithQQActivity always reports result code 4, so only the RESULT extra tells success
		// apart. RESULT 1 closes this screen; any other value, or a missing intent, keeps it open.
		if (requestCode == 10 && resultCode == 4) {
			if (data != null && data.getIntExtra("RESULT", -1) == 1) {
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The email must pass EmailUtils, and the password must be 6 to 20 characters inclusive: 5 or
	 * 21 characters are rejected, 6 and 20 pass. Every rejection clears the password field.
	 */
	private void attemptSignUp() {
		String email = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();

		if (EmailUtils.isValidEmail(email)) {
			if (password.length() < 6 || password.length() > 20) {
				notifier.show("密码过短或过长");
				passwordEdit.setText("");
			} else {
				requestSignUp(email, password);
			}
		} else {
			notifier.show("请输入正确的邮箱");
			passwordEdit.setText("");
		}
	}

	/**
	 * Stores the token and student id only when success is true; a false success shows the
	 * server's message. A malformed reply or a network error shows the busy message, and no field
	 * is cleared.
	 */
	private void requestSignUp(String email, String password) {
		Map<String, String> map = new HashMap<>();
		map.put("loginId", email);
		map.put("password", password);
		RequestHelper.getInstance(ZMApplication.instance).request(ApiUrls.SIGN_UP,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							if (json.getBoolean("success")) {
								//注册成功
								AppPreferences.setToken(SignUpActivity.this, json.getString("t"));
								// The id arrives as a string; a non-numeric value throws
								// NumberFormatException, which the JSONException catch does not
								// handle.
								AppPreferences.setStudentId(SignUpActivity.this, Integer.parseInt(json.getString("id")));

								onSignUpSuccess();

							} else {
								//注册失败
								notifier.show(json.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							notifier.show("服务器真的很忙，请稍等会哈");
						}
					}}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						notifier.show("服务器真的很忙，请稍等会哈");
					}}, map);

	}
	/**
	 * Shows a confirmation only; it does not close the screen or change login state.
	 */
	private void onSignUpSuccess(){
		notifier.show("注册成功");
	}
}
