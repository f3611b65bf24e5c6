/*
 * Shows the picture packs from PackCatalog in a list and passes download and unzip events on to
 * each pack's row. If the catalog has no picture list yet, the screen shows a wait dialog and
 * registers as a load listener. onChecked then retries the load or reveals a tap-to-reload layout.
 * Once the list exists, showPacks builds a DownloadManager with this activity as its callback and
 * hands it, the packs and the shared tasks map to DownloadAdapter. Each DownloadCallback method
 * looks the pack name up in tasks and posts a Message to that pack's Handler, so only packs in the
 * map get updates.
 */
package com.dalvelix.pyrus.ui.activity.download;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.DownloadAdapter;
import com.dalvelix.pyrus.db.PackCatalog;
import com.dalvelix.pyrus.lib.packdoanload.manager.DownloadManager;
import com.dalvelix.pyrus.lib.packdoanload.model.PackInfo;
import com.dalvelix.pyrus.lib.packdoanload.callback.download.DownloadCallback;
import com.dalvelix.pyrus.listeners.OnCheckedListener;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片包下载界面
 */
public class PicDownloadActivity extends BaseActivity2 implements OnCheckedListener, ZMClickListener, DownloadCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_pic);
        // initViews must run first because setupReloadView and loadPacks both use the views it
        // finds, and the reload listener is wired before loading can make that layout visible.
        initViews();
        setupReloadView();
        loadPacks();
    }

    private ZMListView listView;
    private ZMLinearLayout unloadLayout;
    /**
     * Stays null until packs are shown, which is why onDestroy checks it before removing the
     * listener.
     */
    private DownloadManager downloader;
    /**
     * 图片包下载任务池
     */
    private Map<String, PackInfo> tasks;
    private WaitDialog loadingDialog;

    private void initViews() {
        listView = (ZMListView) findViewById(R.id.download_pic_listview);
        unloadLayout = (ZMLinearLayout) findViewById(R.id.download_pic_unload_list_layout);
    }

    private void setupReloadView() {
        listView.setVisibility(View.GONE);
        unloadLayout.setOnZMClickListener("重新加载-图片包下载资源", this);
    }

    private void showPacks(List<PackInfo> packs) {
        // Every call makes a new manager and a new empty tasks map and gives both to the adapter,
        // so the rows and these callbacks share one map.
        downloader = new DownloadManager();
        downloader.addListener(this, this);
        listView.setVisibility(View.VISIBLE);
        tasks = new HashMap<String, PackInfo>();
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setAdapter(new DownloadAdapter(PicDownloadActivity.this, downloader, packs, tasks));
    }

    @Override
    public void onProgress(String packName, float process, float allProcess) {
        // A pack name that is not in tasks is ignored without error, and the same lookup guards
        // every callback below.
        PackInfo pack = tasks.get(packName);
        if (pack != null) {
            // The message is obtained with no target; sendMessage on the pack's Handler sets that
            // Handler as the target, so the message reaches only this pack.
            Message message = Message.obtain(null, 4);
            Bundle bundle = new Bundle();
            bundle.putFloat("process", process);
            bundle.putFloat("all_process", allProcess);
            message.setData(bundle);
            pack.getHandler().sendMessage(message);
        }
    }

    @Override
    public void onDownloadComplete(String packName) {
        PackInfo pack = tasks.get(packName);
        if (pack != null) {
            // Complete, failed and unzip events carry the pack's file name in the bundle along
            // with the what code.
            Message message = Message.obtain(null, 1);
            Bundle bundle = new Bundle();
            bundle.putString("file_name", pack.getFileName());
            message.setData(bundle);
            pack.getHandler().sendMessage(message);
        }
    }

    @Override
    public void onDownloadFailed(String packName) {
        PackInfo pack = tasks.get(packName);
        if (pack != null) {
            Message message = Message.obtain(null, -1);
            Bundle bundle = new Bundle();
            bundle.putString("file_name", pack.getFileName());
            message.setData(bundle);
            pack.getHandler().sendMessage(message);
        }
    }

    @Override
    public void onDownloadStart(String packName) {
        PackInfo pack = tasks.get(packName);
        if (pack != null) {
            // Start events send only the what code, with no bundle.
            Message message = Message.obtain(null, 2);
            pack.getHandler().sendMessage(message);
        }
    }

    @Override
    public void onUnzipComplete(String packName) {
        PackInfo pack = tasks.get(packName);
        if (pack != null) {
            Message message = Message.obtain(null, 14);
            Bundle bundle = new Bundle();
            bundle.putString("file_name", pack.getFileName());
            message.setData(bundle);
            pack.getHandler().sendMessage(message);
        }
    }

    @Override
    public void onUnzipFailed(String packName) {
        PackInfo pack = tasks.get(packName);
        if (pack != null) {
            Message message = Message.obtain(null, 15);
            Bundle bundle = new Bundle();
            bundle.putString("file_name", pack.getFileName());
            message.setData(bundle);
            pack.getHandler().sendMessage(message);
        }
    }

    @Override
    public void onUnzipStart(String packName) {
        PackInfo pack = tasks.get(packName);
        if (pack != null) {
            Message message = Message.obtain(null, 16);
            pack.getHandler().sendMessage(message);
        }
    }

    @Override
    public void onDownloadCancel(String packName) {
        // A cancelled pack's row goes back to "not downloaded", as after a failure.
        onDownloadFailed(packName);
    }

    private void loadPacks() {
        unloadLayout.setVisibility(View.GONE);
        // A null list means the catalog has not loaded yet; an empty list still goes to showPacks
        // and gives an empty list view.
        List<PackInfo> packs = PackCatalog.getInstance().getPictureList();
        if (packs == null) {
            showLoading();
            // This listener is removed again in onChecked and onDestroy.
            PackCatalog.addLoadListener(this);
        } else {
            showPacks(packs);
        }
    }

    @Override
    public void onChecked(boolean isSuccess) {
        // Unregistering first means one catalog result causes at most one retry; if the list is
        // still null after success, loadPacks waits and registers again.
        PackCatalog.removeLoadListener(this);
        hideLoading();
        if (isSuccess) {
            loadPacks();
        } else {
            unloadLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        setTitleText("下载图片包");
        return result;
    }

    private void showLoading() {
        if (loadingDialog == null) {
            // The dialog is created once and reused on later waits; activity is not declared here,
            // so it comes from the base class.
            loadingDialog = new WaitDialog(activity);
            loadingDialog.setMessage("正在加载资源包，请稍候...");
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        // The isShowing check lets this run safely even when the dialog was never shown or is
        // already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onZMClick(View v) {
        // The reload layout is the only view registered with this listener here, so a tap on it
        // retries the load.
        if (v == unloadLayout) {
            loadPacks();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering from both the catalog and the downloader keeps their callbacks from
        // reaching this activity after it is destroyed.
        PackCatalog.removeLoadListener(this);
        if (downloader != null) {
            downloader.removeListener(this, this);
        }
    }
}
