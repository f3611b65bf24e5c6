/*
 * Runs an email-and-password login screen. The password field toggles its visibility when its
 * right-hand icon is tapped and starts a login from the keyboard's Go key, while four tracked text
 * buttons all route to onZMClick. A login first checks the input in attemptLogin, then posts it
 * through RequestHelper. A success response stores the token, student id and nickname in
 * AppPreferences. QQ login runs in a separate activity whose result comes back through
 * onActivityResult.
 */
package com.dalvelix.pyrus.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.EmailUtils;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityOld extends BaseActivity2 implements ZMClickListener {
    private EditText accountInput;
    private EditText passwordInput;
    private ZMTextView loginButton;
    private ZMTextView signUpButton;
    private ZMTextView forgetPasswordButton;
    private ZMTextView qqLoginButton;

    /**
     * initViews must run before setListeners, because setListeners dereferences every field it
     * fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_old);
        initViews();
        setListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        setActionBarColor(R.color.login_bg_color);
        setStatusBarColor(R.color.login_bg_color);
        setHomeIcon(R.drawable.close_button);
        return result;
    }

    private void initViews() {
        accountInput = (EditText) findViewById(R.id.login_account_et);
        passwordInput = (EditText) findViewById(R.id.login_password_et);
        loginButton = (ZMTextView) findViewById(R.id.login);
        signUpButton = (ZMTextView) findViewById(R.id.login_sign_up);
        forgetPasswordButton = (ZMTextView) findViewById(R.id.login_forget_password);
        qqLoginButton = (ZMTextView) findViewById(R.id.login_login_with_qq);
    }

    private void setListeners() {
        // tapping the right-hand drawable toggles password visibility
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable. A tap counts
                    // when its raw x reaches the view's right edge minus that drawable's width, so
                    // right 1000 with a 60-wide icon accepts x ≥ 940.
                    if (event.getRawX() >= (passwordInput.getRight() - passwordInput
                            .getCompoundDrawables()[2].getBounds().width())) {
                        // HideReturnsTransformationMethod means the text is currently visible, so
                        // this branch masks it and shows the show icon; the else branch unmasks it
                        // and shows the hide icon.
                        if (passwordInput.getTransformationMethod().equals(
                                HideReturnsTransformationMethod.getInstance())) {
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ico_passowrd,
                                    0,
                                    R.drawable.password_show, 0);
                            passwordInput
                                    .setTransformationMethod(PasswordTransformationMethod
                                            .getInstance());
                        } else {
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ico_passowrd,
                                    0,
                                    R.drawable.passowrd_hide, 0);
                            passwordInput
                                    .setTransformationMethod(HideReturnsTransformationMethod
                                            .getInstance());
                        }
                        // Consuming the up event stops the EditText from also handling the icon
                        // tap.
                        return true;
                    }
                }
                // Any other touch falls through so the EditText keeps its normal focus and cursor
                // handling.
                return false;
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's Go action runs the same validation as the login button; other
                // editor actions are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        // All four buttons share this activity as their listener, and onZMClick tells them apart
        // by view identity; the string is the label the click is tracked under.
        signUpButton.setTrackedClickListener("to sign up", this);
        qqLoginButton.setTrackedClickListener("qq login", this);
        loginButton.setTrackedClickListener("login", this);
        forgetPasswordButton.setTrackedClickListener("forget passowrd", this);
        // underline the link-style buttons
        forgetPasswordButton.getPaint().setFlags(8);
        signUpButton.getPaint().setFlags(8);
    }

    /**
     * Validates in order and stops at the first failure. A rejected attempt clears only the
     * password and keeps the account text.
     */
    private void attemptLogin() {
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        // 检查邮箱格式
        if (!EmailUtils.isValidEmail(account)) {
            toast.show("请输入正确的邮箱");
            passwordInput.setText("");
        }else if (password.length() < 6 || password.length() > 20) {
            toast.show("密码过短或过长");
            passwordInput.setText("");
        } else {
            login(account, password);
        }
    }

    @Override
    public void onZMClick(View v) {
        if (v == signUpButton) {
            ActivityUtil.startActivity(context, SignUpActivity.class);
            // Sign-up replaces this screen, unlike forget-password, which leaves it on the back
            // stack.
            finish();
        } else if (v == loginButton) {
            attemptLogin();
        } else if (v == qqLoginButton){
            // Request code 10 is the value onActivityResult checks for.
            startActivityForResult(new Intent(this,LoginWithQQActivity.class), 10);
        } else if (v == forgetPasswordButton) {
            ActivityUtil.startActivity(context, ForgetPasswordActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 10 paired with result code 4 is handled here; every other pair goes to
        // the superclass.
        if (requestCode == 10 && resultCode == 4) { // 从QQ登陆页面返回的结果
            if (intent != null) {
                // A missing extra reads as -1, so only an explicit 1 closes this screen.
                int result = intent.getIntExtra("RESULT",-1);
                if(result == 1){ // 成功登陆
                    finish();
                }
            }
        }else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The account is sent under the key loginId, and no local session state is written before the
     * response arrives.
     */
    private void login(String account, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginId", account);
        params.put("password", password);
        LogUtil.logError("Address.SIGN_UP = " + ApiUrls.SIGN_UP);
        // Volley delivers both listeners on the main thread, which is why they can show toasts
        // directly.
        RequestHelper.getInstance(ZMApplication.context).request(ApiUrls.LOGIN, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing success field throws JSONException and lands in the catch
                            // block, the same as malformed JSON.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                AppPreferences.setToken(LoginActivityOld.this, jsonObject.getString("t"));
                                // The id arrives as a JSON string and is parsed to an int before
                                // it is stored.
                                AppPreferences.setStudentId(LoginActivityOld.this,
                                        Integer.parseInt(jsonObject.getString("id")));
                                AppPreferences.setNickName(LoginActivityOld.this,
                                        jsonObject.getString("n"));
                                showLoginSuccess();
                            } else {
                                // On a rejected login the server's own message text is shown to
                                // the user.
                                toast.show(jsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            toast.show("服务器真的很忙，请稍等会哈");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors share the catch block's busy-server toast, so
                        // the user cannot tell them apart.
                        error.printStackTrace();
                        toast.show("服务器真的很忙，请稍等会哈");
                    }
                }, params);
    }

    /**
     * Only shows a toast; the activity stays open after storing the session.
     */
    private void showLoginSuccess() {
        toast.show("登录成功");
    }
}
