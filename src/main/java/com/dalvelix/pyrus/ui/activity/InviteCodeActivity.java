/*
 * Shows the invite screen in one of two modes picked by the "type" extra: viewing the user's own
 * invite code and reward status, or typing in someone else's code. onCreate builds the views, and
 * initViews ends by calling fetchInviteInfo, whose response feeds showInviteInfo. Submitting a
 * code goes through submitInviteCode, which first collects a device MAC address from up to three
 * sources. Both network calls carry tags that onStop cancels, and onRestart fetches again, so the
 * status is reloaded each time the screen comes back. The loaded InviteInfo is kept in a field and
 * handed to the details screen when that row is tapped.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.gsonJavaBean.InviteInfo;
import com.dalvelix.pyrus.bean.gsonJavaBean.RelativeUser;
import com.dalvelix.pyrus.binding.ActivityInviteCodeBinding;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.util.http.RequestHelper;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.QQShareUtil;
import com.dalvelix.pyrus.util.ToastUtil;
import com.dalvelix.pyrus.util.VipManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every click for the code, submit, details and share views goes through the single switch in
 * onClick.
 */
public class InviteCodeActivity extends BaseActivity2 implements View.OnClickListener{



    /**
     * Bound to the layout inflated into the base class's container; every view access in this
     * class goes through it.
     */
    private ActivityInviteCodeBinding binding;

    /**
     * Created in initViews and shown while a code is submitted; onStop dismisses it too, which
     * works because initViews has already run in onCreate.
     */
    private WaitDialog loadingDialog;
    private Gson gson;
    /**
     * Null until the first response parses; the details row stays disabled until then, so its
     * click cannot pass null to the details screen.
     */
    private InviteInfo inviteInfo;

    /**
     * Inviter returned by a successful submit, used for the status text and the toast.
     */
    private RelativeUser relativeUser;
    //0 表示 查看邀请信息， 1 表示 填写邀请码
    private int inviteType;

    /**
     * Type 0 opens the view mode and any other value opens the code-entry mode; the value goes
     * under the "type" extra that onCreate reads.
     */
    public static void start(Activity context, int type) {
        Intent intent = new Intent(context, InviteCodeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A missing extra falls back to 0, the view mode.
        inviteType = getIntent().getIntExtra("type", 0);

        // The layout is attached to the base class's container (attachToParent true) instead of
        // being set with setContentView.
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.activity_invite_code, mContainer, true);

        initViews();

        //进入邀请码页面引导
        if (inviteType == 0 && !AppPreferences.isActivityRegularHint(mContext) ) {
            // The flag is saved right after starting the rules screen, so that screen shows only
            // on the first visit in view mode; passing true makes it show a close icon.
            InviteRegularActivity.start(mActivity, true);
            AppPreferences.setActivityRegularHint(mContext, true);
        }

    }

    private void initViews() {

        // Only one of the two layouts is visible, but the hidden mode's views still exist and
        // still get listeners below.
        if (inviteType == 0){
            setActionBarTitle("邀请有奖");
            binding.inviteInfoLayout.setVisibility(View.VISIBLE);
            binding.typeInLayout.setVisibility(View.GONE);

        } else {
            setActionBarTitle("填写邀请码");
            binding.inviteInfoLayout.setVisibility(View.GONE);
            binding.typeInLayout.setVisibility(View.VISIBLE);
        }

        gson = new Gson();
        loadingDialog = new WaitDialog(mContext);
        loadingDialog.setMessage("正在提交中,请稍后...");

        // The own code is "11" followed by the student id, e.g. id 4821 gives 114821; the share
        // texts use the same prefix, and submitInviteCode drops two characters from typed codes.
        binding.inviteCodeTv.setText("11" + AppPreferences.getStudentId(mContext));
        // Kept disabled until showInviteInfo runs, so the details screen cannot open before data
        // has loaded.
        binding.inviteDetailLayout.setEnabled(false);
        //初始化状态
        binding.inviteStatusTv.setText("小助手拼命加载中...");
        // Hidden until a response says the user can still be invited.
        binding.inviteActionLayout.setVisibility(View.GONE);
        binding.inviteCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Submit is enabled only for more than two characters, so substring(2) in
                // submitInviteCode always leaves at least one character; typing just "11" keeps it
                // disabled.
                if (s.length() > 2) {
                    binding.inviteActionTv.setEnabled(true);
                } else {
                    binding.inviteActionTv.setEnabled(false);
                }
            }
        });

        binding.inviteActionTv.setOnClickListener(this);
        binding.inviteDetailLayout.setOnClickListener(this);
        binding.shareQqImg.setOnClickListener(this);
        binding.shareQqZoneImg.setOnClickListener(this);
        binding.inviteCodeTv.setOnClickListener(this);
        // Started last, after the dialog and all listeners exist, because its callbacks write to
        // these views.
        fetchInviteInfo();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the view mode hides the back button and adds the rules menu item.
        if (inviteType == 0){
            showBackButton(false);
            getMenuInflater().inflate(R.menu.activity_invite_code, menu);
        }


        return super.onCreateOptionsMenu(menu);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the rules screen on demand, separately from the first-visit hint in onCreate.
            case R.id.action_regular:
                ActivityUtil.startActivity(mActivity, InviteRegularActivity.class);
                break;
         }
        return super.onOptionsItemSelected(item);
    }

    private void showInviteInfo() {

        // Three cases in order: already invited (names the inviter), still invitable (shows the
        // code entry), or past the limit, which leaves the entry row as it was.
        if (inviteInfo.beInvited) {
            // This branch reads invitor.relativeUser; a null there throws inside onResponse, and
            // that catch shows the failure text.
            binding.inviteStatusTv.setText("邀请你的小伙伴是：" + inviteInfo.invitor.relativeUser.nickName + "，今天你们有一起背单词吗？");
            binding.inviteActionLayout.setVisibility(View.GONE);

        } else if(inviteInfo.canbeInvited){
            binding.inviteStatusTv.setText("告诉我们是哪个小伙伴邀请了你，和他一起共享礼包吧！");
            binding.inviteActionLayout.setVisibility(View.VISIBLE);
        } else {
            binding.inviteStatusTv.setText("你已注册超过7天，不能使用其他小伙伴的邀请码了 T.T");
        }

        // Enabling the row here is what lets onClick open the details screen with the loaded
        // inviteInfo.
        binding.inviteDetailLayout.setEnabled(true);
        binding.indicatorImg.setVisibility(View.VISIBLE);
        binding.inviteDetailTv.setText(" + " + inviteInfo.myInvitePrizeDay);
        // Prize days replace the loading text at 32sp, e.g. myInvitePrizeDay 6 shows " + 6".
        binding.inviteDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);

    }

    @Override
    protected void onRestart() {
        // onStop cancelled a fetch still running (the first visit's rules screen stops this one at once)
        super.onRestart();
        fetchInviteInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling by tag keeps the callbacks from updating views while the screen is not
        // visible; the dialog is closed here as well so it does not stay up if a submit was
        // cancelled.
        RequestHelper.getInstance(mContext).cancel("getInviteInfo");
        RequestHelper.getInstance(mContext).cancel("submitCode");
        loadingDialog.dismiss();
    }

    /**
     * 邀请信息
     */
    private void fetchInviteInfo() {

        // Reset on every call, so a refresh after onRestart shows the loading text until a
        // response arrives.
        binding.inviteDetailTv.setText("正在获取中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("t", AppPreferences.getToken(mContext));
        LogUtil.logInfo(params.toString());
        // Tagged "getInviteInfo" so that onStop can cancel it.
        RequestHelper.getInstance(mContext).request(ApiUrls.INVITE_INFO_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.logInfo(response);
                try {
                    // A body that is not valid JSON, or that Gson maps to null, ends in the catch
                    // and shows the failure text; when success is false no view changes and the
                    // loading text stays.
                    inviteInfo = gson.fromJson(response, InviteInfo.class);
                    if (inviteInfo.success) {
                        showInviteInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    binding.inviteDetailTv.setText("获取邀请信息失败");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors change both the detail and the status text, while parse failures
                // change only the detail text.
                binding.inviteDetailTv.setText("小助手找不到网络了，获取邀请信息失败");
                binding.inviteStatusTv.setText("小助手找不到网络了，获取邀请信息失败/(ㄒoㄒ)/~~");
            }
        }, params, "getInviteInfo");

    }


    private void submitInviteCode() {

        // The MAC is taken from the wlan0 sysfs file, then WifiManager, then ifconfig output, each
        // tried only if the previous one returned null; if a call throws, mac keeps the last value
        // assigned, and it can still be null when every source fails.
        String mac = "";
        try {
            mac = readWlanMacAddress();
            if (mac == null) {
                mac = getWifiMacAddress();
            }
            if (mac == null) {
                mac = getMacFromIfconfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first two characters are dropped to match the "11" prefix of displayed codes, e.g.
        // typing 114821 sends invitor 4821.
        String invitor = binding.inviteCodeEt.getText().toString().substring(2);

        Map<String, String> params = new HashMap<String, String>();
        params.put("t", AppPreferences.getToken(mContext));
        params.put("mac", mac);
        params.put("invitor", invitor);
        params.put("isAndroid", "true");

        LogUtil.logInfo(params.toString());

        // Shown before the request, and both listeners dismiss it first, before any parsing.
        loadingDialog.show();
        RequestHelper.getInstance(mContext).request(ApiUrls.SUBMIT_CODE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.logInfo(response);
                loadingDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    // On success, vipPrize and the nested invitor are read; a missing key throws
                    // JSONException, which is only printed and leaves the screen unchanged.
                    if (json.getBoolean("success")) {
                        int vipPrize = json.getInt("vipPrize");
                        String invitorJson = json.getString("invitor");
                        // getString returns the nested invitor value as text, which Gson then maps
                        // a second time into a RelativeUser.
                        relativeUser = gson.fromJson(invitorJson, RelativeUser.class);

                        binding.inviteActionLayout.setVisibility(View.GONE);
                        binding.inviteStatusTv.setText("邀请你的小伙伴是：" + relativeUser.nickName + "，今天你们有一起背单词吗？");
                        ToastUtil.showAppToast("你成功拆开了 " + relativeUser.nickName + " 的礼包，获得VIP" + vipPrize + "天");
                        // 隐藏键盘
                        final InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(binding.inviteCodeEt.getWindowToken(), 0);

                        VipManager.getInstance(mContext).init(mContext);

                    } else {

                        // Known failure codes each get their own toast; any other message gets the
                        // same not-found text as code_wrong.
                        String message = json.getString("message");
                        if (message.equals("code_wrong")) {
                            ToastUtil.showAppToast("小助手没有找到该小伙伴，是不是搞错了呢...？");
                        } else if (message.equals("mac_limit")) {
                            ToastUtil.showAppToast("本手机已获得过奖励");
                        } else if (message.equals("invite_count_limit")) {
                            ToastUtil.showAppToast("超过邀请人数限制");
                        } else if (message.equals("invitor_equal_me")) {
                            ToastUtil.showAppToast("邀请人不能是自己");
                        } else if(message.equals("time_limit")){
                            ToastUtil.showAppToast("注册时间已经超过七天，不能被邀请");
                        } else {
                            ToastUtil.showAppToast("小助手没有找到该小伙伴，是不是搞错了呢...？");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                ToastUtil.showAppToast("小助手好像找不到网络了，要不等会儿再试试...？");
            }
        }, params, "submitCode");

    }

    /**
     * 获取wifi Mac
     */
    private String getWifiMacAddress() {
        // Returns whatever the current connection info reports as its MAC, null included.
        WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mWifiManager.getConnectionInfo();
        String mac = info.getMacAddress();
        return mac;
    }

    /**
     * 获取wlan Mac
     */

    String readWlanMacAddress() {
        // Stays null when the command prints nothing or throws IOException, which lets
        // submitInviteCode move on to the next source.
        String address = null;
        String command = "cat /sys/class/net/wlan0/address ";
        Process pp = null;
        InputStreamReader ir = null;
        try {
            pp = Runtime.getRuntime().exec(command);
            ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String text = "";
            // The loop stops at the first non-null line, so only that line is used, with
            // surrounding whitespace trimmed.
            for (; text != null; ) {
                text = input.readLine();
                if (text != null) {
                    address = text.trim();
                    break;
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, closing the reader and destroying the cat process.
            release(ir, pp);
        }
        return address;
    }

    /** Closes a command's output reader and ends its process, whichever of them was opened. */
    private static void release(Reader reader, Process process) {
        // Each resource is null-checked because the command may fail before the reader or the
        // process exists; a failed close is only printed, and the process is still destroyed.
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * Returns null when no output line mentions HWaddr. Otherwise the text after that token is
     * returned, with surrounding whitespace trimmed.
     */
    private String getMacFromIfconfig() {
        // Takes the first line of the ifconfig output that contains HWaddr.
        String result = execCommandForLine("busybox ifconfig", "HWaddr");
        // 对该行数据进行解析
        // 例如：eth0 Link encap:Ethernet HWaddr 00:16:E8:3E:DF:67
        if (result == null) {
            return null;
        } else {
            // indexOf plus 6 skips the six letters of HWaddr, so the trimmed remainder is the
            // address; an empty result from a failed command skips this branch and comes back as
            // the empty string.
            if (result.length() > 0 && result.contains("HWaddr")) {
                return result.substring(result.indexOf("HWaddr") + 6).trim();
            }
        }
        return result;
    }

    /**
     * Returns the first output line containing filter, null when the output ends without one, and
     * the empty string in info when starting or reading the command throws.
     */
    private String execCommandForLine(String command, String filter) {

        String info = "";
        Process process = null;
        String line;
        BufferedReader reader = null;
        InputStreamReader isReader;

        try {
            process = Runtime.getRuntime().exec(command);
            isReader = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(isReader);

            // Returning from inside try still runs the finally block, so the process is released
            // on every path.
            while (true) {
                line = reader.readLine();
                if (line == null || line.contains(filter)) {
                    return line;
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            release(reader, process);
        }
        return info;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_code_tv:

                // Copies the displayed code with its "11" prefix, the form that the entry field
                // expects.
                ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                c.setText(binding.inviteCodeTv.getText());

                ToastUtil.showToast(mContext, "邀请码已复制到剪贴板");
                break;
            case R.id.invite_action_tv:
                submitInviteCode();
                break;
            case R.id.invite_detail_layout:

                // Reachable only after showInviteInfo has enabled this row, so inviteInfo is
                // loaded; it is passed to the details screen as an extra.
                InviteDetailsActivity.start(mActivity, inviteInfo);
                break;
            case R.id.share_qq_img:
                // Both share actions put the same "11"-prefixed code into the message text and
                // into the link's code parameter, along with the stored avatar.
                QQShareUtil.shareToQQ(mActivity, "中学单词宝", "和我一起用单词宝，从此不怕放学后被留下来。记得使用我的邀请码 11" + AppPreferences.getStudentId(mContext) + "，大家共享VIP大礼包！", "http://m.invite.example/pyrus/invite.html?code=11" + AppPreferences.getStudentId(mContext), AppPreferences.getAvatar(mContext));
                break;
            case R.id.share_qq_zone_img:
                QQShareUtil.shareToQzone(mActivity, "中学单词宝", "和我一起用单词宝，从此不怕放学后被留下来。记得使用我的邀请码 11" + AppPreferences.getStudentId(mContext) + "，大家共享VIP大礼包！", "http://m.invite.example/pyrus/invite.html?code=11" + AppPreferences.getStudentId(mContext), AppPreferences.getAvatar(mContext));
                break;


        }
    }
}
