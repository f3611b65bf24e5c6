/*
 * Checks a remote XML version file and offers an app-market update when it lists a newer version
 * code. check posts message 0, then posts 3 when offline or starts VersionFetchThread, whose parse
 * posts 1 with the fields filled or 2 on failure. The Handler is bound to the thread that created
 * the checker and shows each result there. A static list of dismiss listeners, shared by all
 * instances, is told whenever an update dialog closes. checkForUpdate runs a silent check when the
 * last recorded one is older than three days.
 */
package com.dalvelix.pyrus.apps;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.DialogItemListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.ui.dialog.MiddleChooseDialog;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.util.AppInfoUtil;
import com.dalvelix.pyrus.util.DateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 检查更新
 */
public class UpdateChecker {

    private Activity activity;
    /**
     * Silent mode skips the wait dialog and every toast, but an update dialog still appears when a
     * newer version is found. Only silent checks record the auto-check date.
     */
    private boolean silent;

    /**
     * Filled by the fetch thread before it posts message 1, and read by the handler when that
     * message arrives.
     */
    private int latestVersionCode;
    private String apkFileName = null;
    private String versionName = "";
    private String versionDescription = "";
    /**
     * Stays null in silent mode, so the handler null-checks it before dismissing.
     */
    private WaitDialog loadingDialog;;

    /**
     * Static, so listeners outlive any one checker. The copy-on-write list lets a listener remove
     * itself during the dispatch loop without a ConcurrentModificationException.
     */
    private static List<DialogInterface.OnDismissListener> dismissListeners = new CopyOnWriteArrayList<DialogInterface.OnDismissListener>();

    public UpdateChecker(Activity activity, boolean silent) {
        super();
        this.activity = activity;
        this.silent = silent;
    }

    public void check() {
        // Message 0 is queued before any result message is sent, so the wait dialog is shown
        // before the handler dismisses it.
        handler.sendEmptyMessage(0);
        if (NetworkChecker.getInstance(activity).isDisconnected()) {
            handler.sendEmptyMessage(3);
        } else {
            fetchVersionInfo();
        }
    }

    private void fetchVersionInfo() {
        VersionFetchThread versionFetchThread = new VersionFetchThread();
        versionFetchThread.start();
    }

    private void showUpdateDialog() {
        MiddleChooseDialog updateDialog;
        String title = "发现新版本 " + versionName;
        String message = versionDescription;
        // The note appended depends on the connection type; when neither wifi nor mobile is
        // reported, only the description is shown.
        if (NetworkChecker.getInstance(activity).isWifiConnected()) {
            message = message + "\n\n当前网络连接正常" + "\n\n点击确定开始更新版本";
        } else if (NetworkChecker.getInstance(activity).isMobileConnected()) {
            message = message + "\n\n您的手机正在使用非wifi网络，可能会耗费较多的流量" + "\n\n确定继续更新版本吗？";
        }
        updateDialog = new MiddleChooseDialog(activity, new String[] { "马上更新", "下次再说" }, 0, new DialogItemListener() {
            @Override
            public void onItemClick(Dialog dialog, int which) {
                dialog.dismiss();
                // Index 0 ("update now") opens the market via AppLauncher.rateSelf; index 1
                // ("later") only closes the dialog.
                switch (which) {
                    case 0:
                        AppLauncher.rateSelf(activity);
                        break;
                }
            }
        }, title, message);
        updateDialog.setContentGravity(Gravity.LEFT);
        updateDialog.show();

        // Attached after show(). Dismissal by either button fans out to every registered static
        // listener.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for(DialogInterface.OnDismissListener dismissListener : dismissListeners) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    public static void addDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // The contains check keeps one entry per listener, so adding the same listener twice still
        // gives one callback.
        if(!dismissListeners.contains(dismissListener)) {
            dismissListeners.add(dismissListener);
        }
    }

    public static void removeDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if(dismissListeners.contains(dismissListener)) {
            dismissListeners.remove(dismissListener);
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != 0 && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    if (!silent) {
                        loadingDialog = new WaitDialog(activity);
                        loadingDialog.setMessage("正在检查中，请稍候...");
                        loadingDialog.show();
                    }
                    break;
                case 1:
                    // The server's version is stored whether or not it is newer than the installed
                    // one.
                    AppPreferences.setCheckUpdateNewVersionCode(activity, latestVersionCode);
                    AppPreferences.setCheckUpdateNewVersionName(activity, versionName);
                    // Example: server code 25 against installed 24 shows the update dialog. 24
                    // against 24 shows the up-to-date toast when not silent.
                    if (latestVersionCode > AppInfoUtil.getVersionCode(activity)) {
                        showUpdateDialog();
                    } else if (!silent) {
                        Toast.makeText(activity, "已经更新到最新版本", Toast.LENGTH_SHORT).show();
                    }
                    // Only a silent check that ends with message 1 records the date. A silent
                    // check ending with message 2 or 3 is tried again on the next checkForUpdate
                    // call.
                    if(silent) {
                        AppPreferences.setAutoCheckAppUpdateDate(activity, DateUtil.nowMillis());
                    }
                    break;
                case 2:
                    if (!silent) {
                        Toast.makeText(activity, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    if (!silent) {
                        Toast.makeText(activity, activity.getString(R.string.bad_network), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            return false;
        }
    });

    class VersionFetchThread extends Thread {
        @Override
        public void run() {
            super.run();
            InputStream in = null;
            try {
                // The network read runs on this worker thread; results reach the UI only through
                // handler messages.
                String path = "http://update.example/version.xml";
                URL url = new URL(path);
                // 定义工厂
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // 定义解析器
                XmlPullParser parser = factory.newPullParser();
                in = url.openStream();
                parser.setInput(in, "UTF-8");
                // 定义节点类型等
                int type = -1;
                // 开始解析
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // 获取节点名称
                            String name = parser.getName();
                            if (name.equals("version")) {
                                // 直接获取属性
                                String versionCode = parser.getAttributeValue(null, "version_code");
                                // version_code must parse as a decimal integer; for example, "25"
                                // gives 25.
                                latestVersionCode = Integer.valueOf(versionCode);
                                apkFileName = parser.getAttributeValue(null, "apk_file_name");
                                versionName = parser.getAttributeValue(null, "version_name");
                                versionDescription = parser.getAttributeValue(null, "version_description");
                                // Each '#' in the description becomes a line break, so
                                // "Fixes#Speedups" shows on two lines.
                                versionDescription = versionDescription.replace('#', '\n');
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                            // Parsing ends at the first start tag. If the root element is not
                            // version, it is reported as a failure.
                            return;
                    }
                    type = parser.next();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Each caught failure posts message 2, so the wait dialog closes and, when not
                // silent, the failure toast appears.
                handler.sendEmptyMessage(2);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } finally {
                // The finally block closes the stream even after the early return in the parse
                // loop.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 检查Pyrus应用版本是否需要更新，如果需要更新则检查是否到了需要提示的时间
     */
    public static void checkForUpdate(Activity activity) {
        long threeDaysAgo = DateUtil.threeDaysAgo();
        long lastCheckUpdateAt = AppPreferences.getAutoCheckAppUpdateDate(activity);
        // A stored -1 always triggers a check. Otherwise a new check runs once the stored time is
        // earlier than DateUtil.threeDaysAgo().
        if(lastCheckUpdateAt == -1 || lastCheckUpdateAt < threeDaysAgo) {
            new UpdateChecker(activity, true).check();
        }
    }

}
