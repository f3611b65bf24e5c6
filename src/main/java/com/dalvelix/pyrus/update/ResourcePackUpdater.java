/*
 * Runs an incremental resource-pack update. It posts the locally cached pack keys to the update
 * endpoint, shows the total size of the returned packs for confirmation, checks the network type,
 * then downloads every pack through a DownloadManager while listening to its callbacks. The
 * singleton keeps the pending pack list, the downloading flag and the allSucceeded flag across
 * these steps. A pack leaves the list when its download fails or its unzip ends, and when the list
 * empties the result is toasted and finishUpdate drops the singleton.
 */
package com.dalvelix.pyrus.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.db.PackCatalog;
import com.dalvelix.pyrus.db.storage.AppStorage;
import com.dalvelix.pyrus.callback.DialogItemListener;
import com.dalvelix.pyrus.lib.packdoanload.model.PackInfo;
import com.dalvelix.pyrus.lib.packdoanload.manager.DownloadManager;
import com.dalvelix.pyrus.lib.packdoanload.callback.download.DownloadCallback;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ToastUtil;
import com.dalvelix.pyrus.util.http.PostRequest;
import com.dalvelix.pyrus.ui.dialog.MiddleChooseDialog;
import com.dalvelix.pyrus.ui.dialog.WaitButtonDialog;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourcePackUpdater implements DownloadCallback {
	private Context context;
	private List<PackInfo> packs;
	/**
	 * Set when the download dialog first opens and cleared in finishUpdate. While true,
	 * checkUpdate only reopens the progress dialog.
	 */
	private boolean downloading = false;
	/**
	 * Starts true and is cleared by any download or unzip failure. It chooses the final toast.
	 */
	private boolean allSucceeded = true;

	private WaitDialog checkingDialog;
	private WaitButtonDialog downloadDialog;

	private static ResourcePackUpdater instance;
	private DownloadManager downloader;

	private ResourcePackUpdater() {}

	public static ResourcePackUpdater getInstance() {
		if (instance == null) {
			instance = new ResourcePackUpdater();
		}
		return instance;
	}

	public void checkUpdate(Context ctx) {
		// The stored context is used by every later dialog and by the DownloadManager.
		this.context = ctx;
		if (downloading) {
			showDownloadDialog();
		} else {
			LogUtil.logError("local versions = " + AppStorage.getInstance().listCachedKeys());
			List<String> list = AppStorage.getInstance().listCachedKeys();
			// A null key list means no offline pack was ever cached. An empty list is still
			// posted, with an empty keys value.
			if (list == null) {
				showNoOfflinePack();
			} else {
				showCheckingDialog();
				// Keys are joined with a trailing comma, so ["a", "b"] is sent as "a,b,".
				String s = "";
				for (int i = 0; i < list.size(); i++) {
					s += list.get(i) + ",";
				}
				new PostRequest()
						.setUrl(ApiUrls.UPDATE_URL)
						.addParam("keys", s)
						.setErrorListener(new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								error.printStackTrace();
								onCheckFailed();
							}
						}).setListener(new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								handleResponse(response);
							}

							public void handleResponse(String response) {
								LogUtil.logError(">>> incremental update response = " + response);
								try {
									JSONObject json = new JSONObject(response);
									// The response must be JSON with a boolean success field. On
									// success the data string is parsed into PackInfo entries; a
									// false success or any parse error is handled like a network
									// failure.
									if (json.getBoolean("success")) {
										onPacksLoaded(PackCatalog.getInstance()
												.parseList((json.getString("data"))));
									} else {
										onCheckFailed();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									onCheckFailed();
								}
							}
						}).execute(ctx);
			}
		}
	}

	private void onPacksLoaded(List<PackInfo> packs) {
		dismissCheckingDialog();
		// A null or empty list means nothing newer exists.
		if (packs != null && packs.size() > 0) {
			this.packs = packs;
			long total = 0;
			for (int i = 0; i < packs.size(); i++) {
				total += packs.get(i).getSize();
				LogUtil.logError("下载的文件名:" + packs.get(i).getName());
			}
			// Sizes are summed, divided by 1024 twice and shown with two decimals, so a total of
			// 3145728 is shown as "3.00M".
			confirmUpdate(String.format("%.2f", total / 1024.0 / 1024.0) + "M");
		} else {
			showUpToDate();
		}
	}

	private void showUpToDate() {
		new MiddleChooseDialog(context, new String[] {
			"  确定  "
		}, 0, new DialogItemListener() {
			@Override
			public void onItemClick(Dialog dialog, int position) {
				dialog.dismiss();
			}
		}, "资源包更新", "本地资源包已是最新状态").show();
	}

	private void showNoOfflinePack() {
		new MiddleChooseDialog(context, new String[] {
			"  确定  "
		}, 0, new DialogItemListener() {
			@Override
			public void onItemClick(Dialog dialog, int position) {
				dialog.dismiss();
			}
		}, "资源包更新", "你并未下载过离线包").show();
	}

	private void onCheckFailed() {
		dismissCheckingDialog();
		ToastUtil.showAppToast("检查更新失败,请检查网络...");
	}

	private void showCheckingDialog() {
		if (checkingDialog == null) {
			checkingDialog = new WaitDialog(context);
		}
		checkingDialog.setMessage("正在检查更新,请稍后...");
		// Clearing the field on dismiss makes the next call build a new dialog for the current
		// context.
		checkingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ResourcePackUpdater.this.checkingDialog = null;
			}
		});
		checkingDialog.show();
	}

	private void dismissCheckingDialog() {
		if (checkingDialog != null && checkingDialog.isShowing()) {
			checkingDialog.dismiss();
		}
	}

	private void confirmUpdate(String size) {
		new MiddleChooseDialog(context, new String[] {
				"  取消  ", "  确定  "
		}, 1, new DialogItemListener() {
			@Override
			public void onItemClick(Dialog dialog, int position) {
				// Only the second button (index 1) continues to the network check. The dialog
				// closes on either button.
				switch (position) {
					case 1:
						checkNetworkAndDownload();
						break;
				}
				dialog.dismiss();
			}
		}, "        资源包更新        ", "资源更新包共" + size).show();
	}

	private void checkNetworkAndDownload() {
		// With no connection, a retry dialog reruns this check. On Wi-Fi the download starts at
		// once, and on any other connection the user must pick the second button to continue.
		if (NetworkChecker.from(context).isDisconnected()) {
			new MiddleChooseDialog(context, new String[] {
				"重试"
			}, 0, new DialogItemListener() {
				@Override
				public void onItemClick(Dialog dialog, int position) {
					if (position == 0) {
						checkNetworkAndDownload();
					}
					dialog.dismiss();
				}
			}, "提示", "小助手发现你网络未连接,请检查网络").show();
		} else if (NetworkChecker.from(context).isWifi()) {
			beginDownload();
		} else {
			new MiddleChooseDialog(context, new String[] {
					"取消", "继续"
			}, 0, new DialogItemListener() {
				@Override
				public void onItemClick(Dialog dialog, int position) {
					if (position == 1) {
						beginDownload();
					}
					dialog.dismiss();
				}
			}, "提示", "小助手发现你不在WIFI环境下，是否继续下载？").show();
		}
	}

	private void beginDownload() {
		// Each run gets a fresh manager, and this object registers as its callback before any pack
		// is queued.
		this.downloader = new DownloadManager();
		downloader.addListener(context, this);
		showDownloadDialog();
		for (int i = 0; i < packs.size(); i++) {
			downloader.download(context, packs.get(i));
		}
	}

	private void showDownloadDialog() {
		// Setting the flag here, before any pack finishes, makes a repeated checkUpdate reopen
		// this dialog instead of checking again.
		downloading = true;
		if (downloadDialog == null) {
			downloadDialog = new WaitButtonDialog(context);
			downloadDialog.setMessage("正在下载资源包更新...");
			// Hiding only dismisses the dialog while downloads continue. The dismiss listener
			// clears the field, so a later call builds a new dialog.
			downloadDialog.setButton("隐藏", new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downloadDialog.dismiss();
				}
			});
			downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					downloadDialog = null;
				}
			});
		}
		downloadDialog.show();
	}

	private void dismissDownloadDialog() {
		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
	}

	@Override
	public void onProgress(String packName, float current, float max) {}

	/**
	 * A finished download does not remove the pack. It stays pending until its unzip completes or
	 * fails.
	 */
	@Override
	public void onDownloadComplete(String packName) {
		LogUtil.logError(packName + " 下载完成");
	}

	@Override
	public void onDownloadFailed(String packName) {
		LogUtil.logError(packName + " 下载失败");
		allSucceeded = false;
		removePack(packName);
	}

	@Override
	public void onDownloadStart(String packName) {}

	@Override
	public void onDownloadCancel(String packName) {}

	@Override
	public void onUnzipComplete(String packName) {
		LogUtil.logError(packName + " 解压完成");
		removePack(packName);
	}

	@Override
	public void onUnzipFailed(String packName) {
		LogUtil.logError(packName + " 解压失败");
		allSucceeded = false;
		removePack(packName);
	}

	@Override
	public void onUnzipStart(String packName) {}

	/**
	 * Packs are matched by key, not by name, and only the first match is removed; an unknown name
	 * leaves the list unchanged. Once the list is empty, the dialog closes and one toast reports
	 * whether any step failed.
	 */
	private void removePack(String name) {
		if (name != null) {
			for (int i = 0; i < packs.size(); i++) {
				if (name.equals(packs.get(i).getKey())) {
					packs.remove(i);
					break;
				}
			}

			if (packs.size() <= 0) {
				// all done
				dismissDownloadDialog();
				if (allSucceeded) {
					ToastUtil.showAppToast("资源包更新成功");
				} else {
					ToastUtil.showLongAppToast("部分资源包更新失败,请稍后重试");
				}
				finishUpdate();
			}
		}
	}
	
	/**
	 * Unregisters from the manager, clears the downloading flag and discards the singleton, so the
	 * next getInstance returns a new object with allSucceeded reset to true.
	 */
	private void finishUpdate() {
		if(downloader != null) downloader.removeListener(context, this);
		downloading = false;
		instance = null;
	}
}
