/*
 * Logs in with an account id and password against the LOGIN_BACK_DOOR endpoint, then syncs data
 * before opening the main screen. A click validates the fields and calls login. The network and
 * sync callbacks post integer codes to two Handlers, loginHandler and syncHandler, which run on
 * the main thread and share one loadingDialog. A login success posts code 1, which starts
 * startSync: app data is cleared, syncListener is registered and an upload/download sync is
 * scheduled. Sync success hands syncHandler to UserInfoLoader, while sync failure resets the login
 * state.
 */
package com.dalvelix.pyrus.ui.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.listeners.SyncListener;
import com.dalvelix.pyrus.model.SyncTrigger;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.network.profile.UserInfoLoader;
import com.dalvelix.pyrus.network.sync.RequestScheduler;
import com.dalvelix.pyrus.ui.activity.MainActivity;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ToastUtil;
import com.dalvelix.pyrus.util.VipManager;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBackDoorActivity extends BaseActivity2 implements ZMClickListener {
    private EditText accountInput;
    private EditText passwordInput;
    private ZMTextView loginButton;

    /**
     * Codes: 0 opens the wait dialog, 1 starts the sync after a successful login, 2 shows the
     * busy-server toast, and 3 shows the bad-network toast.
     */
    private Handler loginHandler;
    /**
     * Built once in initSyncListener; it unregisters itself on its first sync result, and
     * onDestroy unregisters it again.
     */
    private SyncListener syncListener;
    /**
     * Codes: 0 retitles the dialog for syncing, 1 enters the main screen, 2 runs the failure path,
     * and 3 runs the failure path plus a bad-network toast.
     */
    private Handler syncHandler;
    /**
     * Replaced on each login attempt and shared by both handlers, which dismiss it for every code
     * except those that open it, keep it open or retitle it.
     */
    private WaitDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_back_door);
        initViews();
        setListeners();
    }

    @Override
    public void onDestroy() {
        // Detaches the listener so sync callbacks no longer post to this destroyed activity's
        // handlers.
        RequestScheduler.getInstance().unregister(syncListener);
        super.onDestroy();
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
    }

    private void setListeners() {
        // tapping the right-hand drawable toggles password visibility
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (passwordInput.getRight() - passwordInput
                            .getCompoundDrawables()[2].getBounds().width())) {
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
                        return true;
                    }
                }
                return false;
            }
        });
        // Only the login button exists on this screen, so onZMClick checks just that one view.
        loginButton.setTrackedClickListener("登录--学号", this);


        // The listener and handlers exist before any click can call login; the listener reads
        // syncHandler only when a callback fires, so building it first is harmless.
        initSyncListener();
        initHandlers();
    }

    @Override
    public void onZMClick(View v) {
        if (v == loginButton) {
            String account = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            // StringUtils.isEmpty is true for null or "", but whitespace-only input such as "  "
            // still goes on to login.
            if(StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
                toast.show("请将内容填写完整");
            }else {
                login(account, password);
            }
        }
    }

    private void login(String account, String password) {
        // Message 0 opens the wait dialog before the request goes out. Every later message on
        // either handler dismisses it first, except login success, which keeps it through the sync.
        loginHandler.sendEmptyMessage(0);

        Map<String, String> params = new HashMap<String, String>();
        // The account goes under the key id here, whereas LoginActivityOld sends loginId.
        params.put("id", account);
        params.put("password", password);
        RequestHelper.getInstance(ZMApplication.context).request(ApiUrls.LOGIN_BACK_DOOR, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtil.logDebug("后门,response received");
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                AppPreferences.setToken(LoginBackDoorActivity.this, jsonObject.getString("t"));
                                AppPreferences.setStudentId(LoginBackDoorActivity.this,
                                        Integer.parseInt(jsonObject.getString("id")));
                                AppPreferences.setNickName(LoginBackDoorActivity.this,
                                        jsonObject.getString("n"));
                                // Code 1 leaves the wait dialog open, so it stays on screen from
                                // the request through the sync.
                                loginHandler.sendEmptyMessage(1);
                            } else {
                                ToastUtil.showToastWithDuration(LoginBackDoorActivity.this, jsonObject.getString("message"),0);
                                // Volley calls this on the main thread, so the dialog can be
                                // dismissed directly without going through a handler.
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            LogUtil.logDebug("失败");
                            e.printStackTrace();
                            // Malformed JSON or a missing field takes the same code-2 path as a
                            // network error.
                            loginHandler.sendEmptyMessage(2);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.logDebug("失败");
                        error.printStackTrace();
                        loginHandler.sendEmptyMessage(2);
                    }
                }, params);
    }

    /**
     * Runs only from loginHandler code 1, after the token, student id and nickname have been
     * stored.
     */
    private void startSync() {
        AppDataManager.getInstance().clearAllData();

        // The listener must be registered before schedule() so that no progress callback is missed.
        RequestScheduler.getInstance().register(syncListener);

        // SyncTrigger.MANUAL.code is passed as the reason for this sync.
        RequestScheduler.getInstance().schedule(RequestScheduler.SyncAction.UPLOAD_DOWNLOAD, SyncTrigger.MANUAL.code);
    }

    private void initSyncListener() {
        // onSyncStarted updates the dialog text, onSyncFailed means failure, and onSyncSucceeded
        // loads user info through syncHandler.
        // The login's sync ends with either, so later syncs no longer reach this screen.
        syncListener = new SyncListener() {
            @Override
            public void onSyncStarted() {
                syncHandler.sendEmptyMessage(0);
            }

            @Override
            public void onSyncRunning() {
            }

            @Override
            public void onSyncFailed(int position) {
                RequestScheduler.getInstance().unregister(this);
                syncHandler.sendEmptyMessage(2);
            }

            @Override
            public void onSyncSucceeded() {
                RequestScheduler.getInstance().unregister(this);
                // The loader is given syncHandler, so results it posts are handled there.
                new UserInfoLoader(syncHandler).load();
            }
        };
    }


    /**
     * Marks the session as logged in and not a guest, and clears the registered flag before
     * VipManager is initialised. The main activity is started without finishing this one.
     */
    private void enterMainScreen() {
        AppPreferences.setLogin(LoginBackDoorActivity.this, true);
        AppPreferences.setGuest(LoginBackDoorActivity.this, false);
        AppPreferences.clearRegistered(LoginBackDoorActivity.this);
        VipManager.getInstance(LoginBackDoorActivity.this).init(LoginBackDoorActivity.this);
        ActivityUtil.startActivity(LoginBackDoorActivity.this, MainActivity.class);
    }

    /**
     * Undoes the logged-in flag and resets preferences, then tells the user the login failed.
     */
    private void onLoginFailed() {
        AppPreferences.setLogin(LoginBackDoorActivity.this, false);
        AppDataManager.getInstance().resetPreferences();
        ToastUtil.showToastWithDuration(this, "登录失败，请稍后再试", 0);
    }

    private void initHandlers() {
        // Built without a Looper argument from onCreate, so its messages run on the main thread.
        loginHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Code 0 is excluded because it is the one that opens the dialog; code 1 keeps it
                // open while the sync runs.
                if (message.what != 0 && message.what != 1 && loadingDialog != null
                        && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();

                }
                switch (message.what) {
                    // Creating the dialog here, on the main thread, is what lets the later codes
                    // and syncHandler refer to it.
                    case 0:{
                        // A new dialog is created on each attempt; the previous one was already
                        // dismissed.
                        loadingDialog = new WaitDialog(LoginBackDoorActivity.this);
                        loadingDialog.setMessage("正在登录中，请稍后");
                        loadingDialog.show();
                        break;
                    }
                    case 1:{
                        // The dialog stays up and syncHandler code 0 later changes its text.
                        startSync();
                        break;
                    }
                    case 2: {
                        toast.show("服务器真的很忙，请稍等会哈");
                        break;
                    }
                    case 3: {
                        ToastUtil.showToastWithDuration(LoginBackDoorActivity.this, getString(R.string.bad_network), 0);
                        break;
                    }
                }
                // Returning false also lets the Handler's own handleMessage run, which does
                // nothing here.
                return false;
            }
        });

        syncHandler = new Handler(new Handler.Callback() {


            @Override
            public boolean handleMessage(Message message) {
                if (message.what != 0 && loadingDialog != null
                        && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();

                }
                switch (message.what) {
                    case 0: {
                        // The dialog always exists at this point, because a sync only starts after
                        // loginHandler code 0 created it.
                        loadingDialog.setMessage("正在同步中...");
                        break;
                    }
                    case 1: {
                        // The dialog was already dismissed above, so the main screen opens without
                        // it.
                        enterMainScreen();
                        break;
                    }
                    case 2: {
                        onLoginFailed();
                        break;
                    }
                    case 3: {
                        // The same cleanup as code 2, with an extra toast for a network cause.
                        onLoginFailed();
                        ToastUtil.showToastWithDuration(LoginBackDoorActivity.this, getString(R.string.bad_network), 0);
                        break;
                    }
                }
                return false;
            }
        });
    }
}
