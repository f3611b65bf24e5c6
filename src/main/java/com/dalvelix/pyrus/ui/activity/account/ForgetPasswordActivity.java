/*
 * Walks a user through a three-step password reset in one screen: email entry, code entry, then
 * new password. The same input field and next button are reused for every step. Each step re-skins
 * the field and replaces the button and keyboard-action listeners, so what "next" does depends on
 * which step was shown last. The loginId from step one is kept in a field and sent with every
 * later request, and the code from step two is sent again with the final reset request. Each
 * request shows the shared wait dialog and dismisses it in every success, failure and parse-error
 * branch.
 */
package com.dalvelix.pyrus.ui.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.EmailUtils;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ForgetPasswordActivity extends BaseActivity2{

    /**
     * nextButton keeps one view across all steps, but its click handler is replaced by
     * showCodeStep and showResetPasswordStep. resendButton only gets a handler once the code step
     * appears.
     */
    private ZMTextView nextButton,resendButton;
    private TextView processStep1Text,processStep2Text,processStep3Text;
    private EditText inputField;
    private LinearLayout hintLayout;

    /**
     * Set in onNextClicked and reused unchanged by verifyCode and resetPassword. A later step
     * sends whatever address passed the email check.
     */
    private String loginId;
    /**
     * Set by verifyCode and sent again by resetPassword, so the reset carries the code that was
     * last verified.
     */
    private String verificationCode;
    private String newPassword;

    /**
     * Created lazily by showLoading and reused for every request, so only one dialog instance ever
     * exists.
     */
    private WaitDialog loadingDialog;

    private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initViews();
        setListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result=super.onCreateOptionsMenu(menu);
        setToolbarColor(R.color.forget_password_bg_color);
        setStatusBarColor(R.color.forget_password_bg_color);
        setToolbarTitle("忘记密码");
        setBackIcon(getResources().getDrawable(R.drawable.status_bar_back1));
        return result;
    }

    /**
     * init views
     */
    private void initViews(){
        processStep1Text= (TextView) findViewById(R.id.forget_password_process1);
        processStep2Text= (TextView) findViewById(R.id.forget_password_process2);
        processStep3Text= (TextView) findViewById(R.id.forget_password_process3);
        inputField= (EditText) findViewById(R.id.forget_password_et);
        hintLayout= (LinearLayout) findViewById(R.id.forget_password_hint_layout);
        nextButton= (ZMTextView) findViewById(R.id.forget_password_next_btn);
        resendButton= (ZMTextView) findViewById(R.id.forget_password_resend_btn);
    }

    /**
     * set listeners
     */
    private void setListeners(){

        // Step labels are white once reached; #7fffffff is white at alpha 0x7f (about half
        // opacity) for steps not yet reached.
        processStep1Text.setTextColor(Color.WHITE);
        processStep2Text.setTextColor(Color.parseColor("#7fffffff"));
        processStep3Text.setTextColor(Color.parseColor("#7fffffff"));

        // Step-one handler. showCodeStep overwrites it with verifyCode, and showResetPasswordStep
        // overwrites it with resetPassword.
        nextButton.setTrackedClickListener("forget password,finish email", new ZMClickListener() {
            @Override
            public void onZMClick(View v) {
                onNextClicked();
            }
        });

        // The keyboard's GO action does the same as tapping next; returning true consumes the
        // action so the keyboard does not handle it further.
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_GO){
                    onNextClicked();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads the raw, untrimmed text; an address rejected by EmailUtils only shows a toast and
     * sends no request.
     */
    private void onNextClicked(){
        loginId = inputField.getText().toString();
        if (!EmailUtils.isValidEmail(loginId)) {
            toast.show("你竟然骗我  %>_<%");
            return;
        }
        sendResetEmail();
    }

    /**
     * Runs only from a successful send response. A successful resend also goes through
     * sendResetEmail, so this runs again, re-clearing the field and re-registering the listeners.
     */
    private void showCodeStep(){
        processStep1Text.setTextColor(Color.WHITE);
        processStep2Text.setTextColor(Color.WHITE);
        processStep3Text.setTextColor(Color.parseColor("#7fffffff"));
        hintLayout.setVisibility(View.VISIBLE);
        inputField.setHint("请输入邮件中收到的验证码");
        // Switches to a numeric keyboard; the following setText("") wipes the email address that
        // was typed in step one.
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputField.setText("");
        inputField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_verification_code, 0, 0, 0);
        showSoftInput();

        // Resend repeats the step-one request with the stored loginId and restarts the countdown
        // right away, before the server answers.
        resendButton.setTrackedClickListener("重新发送验证码", new ZMClickListener() {
            @Override
            public void onZMClick(View v) {
                sendResetEmail();
                startResendCountdown();
            }
        });

        nextButton.setTrackedClickListener("forget password,finish email", new ZMClickListener() {
            @Override
            public void onZMClick(View v) {
                verifyCode();
            }
        });
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_GO){
                    verifyCode();
                    return true;
                }
                return false;
            }
        });

        // The countdown starts as soon as the step appears, so resend is locked for the first 60
        // seconds.
        startResendCountdown();
    }

    /**
     * Locks resend, greys it out, then ticks once per second on the main thread so the views can
     * be touched from the callback.
     */
    private void startResendCountdown(){
        resendButton.setClickable(false);
        resendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_selector));
        resendButton.setTextColor(Color.parseColor("#999999"));
        // interval emits 0, 1, 2…, and take(61) stops after value 60. The first tick comes one
        // second after subscribing, so the full run lasts about 61 seconds.
        Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(61)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long time) {
                        // Example: tick 0 shows "60s后可重发", tick 59 shows "1s后可重发", and tick 60
                        // briefly sets "0s后可重发" before the branch below replaces it.
                        resendButton.setText((60 - time) + "s后可重发");
                        // On the final tick, re-enable the button and restore its active colours
                        // and the plain "重发" label.
                        if (time == 60) {
                            resendButton.setClickable(true);
                            resendButton.setText("重发");
                            resendButton.setTextColor(getResources().getColor(R.color.forget_password_bg_color));
                            resendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_full_selector));
                        }
                    }
                });
    }

    /**
     * Posts loginId to the send-code endpoint. A success flag advances to the code step, a false
     * flag shows the server's message, and any network or parse error shows the generic busy
     * message.
     */
    private void sendResetEmail(){
        showLoading("正在发送邮件...");
        Map<String , String> contentParams = new HashMap<String , String>();
        contentParams.put("loginId", loginId);
        LogUtil.logDebug("Address.SIGN_UP = " + ApiUrls.SIGN_UP);
        RequestHelper rh = RequestHelper.getInstance(this);
        String url = ApiUrls.FORGET_PASSWORD_SEND_CODE;
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resultObject = new JSONObject(response);
                    // getBoolean throws JSONException if "success" is missing or not boolean,
                    // which lands in the catch below rather than the false branch.
                    if(resultObject.getBoolean("success")){
                        dismissLoading();
                        showCodeStep();
                        toast.show("邮件发送成功...");
                    }
                    else{
                        dismissLoading();
                        // getString can also throw if "message" is absent, which again falls
                        // through to the generic message.
                        toast.show(resultObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissLoading();
                    toast.show("服务器真的很忙，请稍等会哈");
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                dismissLoading();
                toast.show("服务器真的很忙，请稍等会哈");
            }
        };
        rh.request(url, listener, errorListener, contentParams);
    }

    /**
     * Verifies the emailed code with the server. Only a code of exactly four characters after
     * trimming is sent, so "123" or "12345" just shows a toast.
     */
    private void verifyCode() {
        verificationCode = inputField.getText().toString().trim();
        if (verificationCode.length() != 4) {
            toast.show("你竟然骗我  %>_<%");
            return;
        }
        showLoading("正在验证...");
        Map<String , String> contentParams = new HashMap<String , String>();
        contentParams.put("loginId", loginId);
        contentParams.put("code", verificationCode);
        RequestHelper rh = RequestHelper.getInstance(this);
        String url = ApiUrls.FORGET_PASSWORD_CHECK_CODE;
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resultObject = new JSONObject(response);
                    // Both "success" and "valid" must be true. A request that succeeded but
                    // carried a wrong code still reports "验证失败", and a missing key goes to the
                    // catch branch.
                    if(resultObject.getBoolean("success") && resultObject.getBoolean("valid")){
                        dismissLoading();
                        showResetPasswordStep();
                    }
                    else{
                        dismissLoading();
                        toast.show("验证失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissLoading();
                    toast.show("服务器真的很忙，请稍等会哈");
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                dismissLoading();
                toast.show("服务器真的很忙，请稍等会哈");
            }
        };
        rh.request(url, listener, errorListener, contentParams);
    }

    /**
     * Final step: marks all three labels as reached, hides the hint row, turns the field into a
     * password field with a right-hand eye icon, and routes next and GO to resetPassword.
     */
    private void showResetPasswordStep(){
        processStep1Text.setTextColor(Color.WHITE);
        processStep2Text.setTextColor(Color.WHITE);
        processStep3Text.setTextColor(Color.WHITE);
        hintLayout.setVisibility(View.INVISIBLE);
        inputField.setHint("设置新密码,6~16位数字或字母");
        inputField.setText("");
        // The input type is set after the drawables, so the field starts in hidden-password mode.
        inputField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        inputField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_passowrd, 0, R.drawable.passowrd_hide, 0);
        inputField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        showSoftInput();

        // Tapping the right-hand drawable toggles password visibility
        inputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The strip is measured from the field's right edge leftward by the width of
                    // the right drawable (index 2 of getCompoundDrawables).
                    if (event.getRawX() >= (inputField.getRight() -
                            inputField.getCompoundDrawables()[2].getBounds().width())) {
                        // The check matches only the exact value set in the else branch below. Any
                        // other type, including the initial password|text type, is treated as
                        // hidden and switched to visible.
                        if (inputField.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                            inputField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_passowrd, 0, R.drawable.password_show, 0);
                            inputField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        } else {
                            inputField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_passowrd, 0, R.drawable.passowrd_hide, 0);
                            inputField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }
                        // Moves the cursor to the end of the text after the input type changes.
                        inputField.setSelection(inputField.length());
                    } else {
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });

        nextButton.setTrackedClickListener("forget password,finish email", new ZMClickListener() {
            @Override
            public void onZMClick(View v) {
                resetPassword();
            }
        });

        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_GO){
                    resetPassword();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends loginId, the verified code and the new password. It reports success only when both
     * "success" and "valid" are true, and otherwise shows the server's message.
     */
    private void resetPassword(){
        newPassword = inputField.getText().toString().trim();
        // Length is checked after trimming and must be 6 to 20 inclusive. Example: "abc12" (5) or
        // a 21-character entry is rejected and the field is cleared.
        if(newPassword.length() < 6 || newPassword.length() > 20){
            toast.show("密码过短或过长");
            inputField.setText("");
            return;
        }

        showLoading("正在重置密码...");
        Map<String , String> contentParams = new HashMap<String , String>();
        contentParams.put("loginId", loginId);
        contentParams.put("code", verificationCode);
        contentParams.put("newPwd", newPassword);
        RequestHelper rh = RequestHelper.getInstance(this);
        String url = ApiUrls.FORGET_PASSWORD_RESET;

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resultObject = new JSONObject(response);
                    if(resultObject.getBoolean("success") && resultObject.getBoolean("valid")){
                        dismissLoading();
                        onResetSuccess();
                    }
                    else{
                        dismissLoading();
                        toast.show(resultObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissLoading();
                    toast.show("服务器真的很忙，请稍等会哈");
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                dismissLoading();
                toast.show("服务器真的很忙，请稍等会哈");
            }
        };
        rh.request(url, listener, errorListener, contentParams);
    }

    /**
     * Updates the message even while the dialog is already up, and calls show only when it isn't
     * showing.
     */
    private void showLoading(String message){
        if(loadingDialog == null){
            loadingDialog = new WaitDialog(this);
        }
        loadingDialog.setMessage(message);
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    /**
     * The null check covers a dismiss arriving before showLoading ever created the dialog.
     */
    private void dismissLoading(){
        if (null != loadingDialog){
            loadingDialog.dismiss();
        }
    }

    /**
     * Looks up the system service once and caches it in the field.
     */
    private InputMethodManager getInputMethodManager(){
        if(inputMethodManager == null){
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputMethodManager;
    }

    private void showSoftInput(){
        getInputMethodManager().toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Uses the given field's window token; reset success calls it just before finish.
     */
    private void hideSoftInput(EditText et){
        getInputMethodManager().hideSoftInputFromWindow(et.getWindowToken(),0);
    }

    /**
     * Shows the toast, closes the keyboard, then finishes, returning to whichever screen started
     * this one.
     */
    private void onResetSuccess(){
        toast.show("重置密码成功，快去登录吧");
        hideSoftInput(inputField);
        finish();
    }
}
