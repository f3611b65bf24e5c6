/*
 * Shows the list of downloadable packs and drives each row through download and loading. Each row
 * view is built and bound once, then cached in items by position, so later getView calls return
 * the same view and ignore convertView. Binding either marks a pack complete when cached files
 * start with its key, or it wires the download button, attaches a DownloadHandler to the pack and
 * registers the pack in packMap and the DownloadManager. Progress then arrives as messages to that
 * handler, which switches the row between button, spinning bar and progress bar.
 */
package com.dalvelix.pyrus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.DownloadItem;
import com.dalvelix.pyrus.bean.viewholder.PackHolder;
import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.lib.packdoanload.model.PackInfo;
import com.dalvelix.pyrus.lib.packdoanload.manager.DownloadManager;
import com.dalvelix.pyrus.callback.DialogItemListener;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.ui.dialog.MiddleChooseDialog;
import com.dalvelix.pyrus.ui.view.RoundProgressBar;
import com.dalvelix.pyrus.util.ItemBackgroundHelper;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.List;
import java.util.Map;

public class DownloadAdapter extends BaseAdapter {
	private Activity activity;
	private List<PackInfo> packs;
	/**
	 * Sized once in the constructor to packs.size() and indexed by position, so the pack list must
	 * not grow while this adapter is in use.
	 */
	private DownloadItem[] items;// 缓存已显示过的View
	private DownloadManager downloadManager;
	/**
	 * Shared with the caller; packs that are not yet downloaded are added to it by key during
	 * binding.
	 */
	private Map<String, PackInfo> packMap;

	@Override
	public Object getItem(int position) {
		return (PackInfo)getPack(position);
	}

	public DownloadAdapter(Activity activity, DownloadManager downloadManager,
			List<PackInfo> packs,Map<String, PackInfo> packMap) {
		this.activity = activity;
		this.packs = packs;
		this.packMap = packMap;
		this.downloadManager = downloadManager;
		items = new DownloadItem[packs.size()];
	}

	public int getCount() {
		return packs.size();
	}

	public PackInfo getPack(int position) {
		return packs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the first request for a position inflates and binds. The stored view is returned
		// from then on, so row state set by the handler survives scrolling.
		if (items[position] == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.view_download_item, null);
			PackHolder holder = new PackHolder();
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.download_item_name);
			holder.nameTv.setEllipsize(TextUtils.TruncateAt.END);
			holder.descriptionTv = (TextView) convertView
					.findViewById(R.id.download_item_description);
			holder.descriptionTv.setEllipsize(TextUtils.TruncateAt.END);
			holder.sizeTv = (TextView) convertView
					.findViewById(R.id.download_item_size);
			holder.divider = (TextView) convertView
					.findViewById(R.id.item_divider);
			holder.downloadBtn = (ImageView) convertView
					.findViewById(R.id.download_item_img);
			holder.roundProgressBar = (RoundProgressBar) convertView
					.findViewById(R.id.download_item_progressbar);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.download_item_layout);
			// The background is chosen from the item count and this row's position, and it stays
			// fixed after this first build.
			ItemBackgroundHelper.applyWhiteBackground(getCount(), position,
					holder.layout, holder.divider);
			items[position] = new DownloadItem(convertView, holder);
			bindItem(items[position], packs.get(position));
		}
		convertView = items[position].getConvertView();
		return convertView;
	}

	private void bindItem(final DownloadItem item, final PackInfo pack) {
		item.getPackHolder().nameTv.setText(pack.getName());
		item.getPackHolder().descriptionTv.setText(pack.getDescription());
		// The size in bytes is shown in megabytes with two decimals, e.g. 3145728 / 1024 / 1024 =
		// 3.00, shown as "3.00M".
		item.getPackHolder().sizeTv
				.setText(String.format("%.2f", pack.getSize() / 1024.0f
						/ 1024.0f)
						+ "M");
		// A pack whose key prefixes any cached file counts as complete: its button shows the
		// complete icon and takes no clicks. Such a pack gets no handler and is not registered.
		if(PictureCache.getInstance().hasFilesWithPrefix(pack.getKey())){
			item.getPackHolder().downloadBtn.setClickable(false);
			item.getPackHolder().downloadBtn.setImageResource(R.drawable.pack_download_complete);
		}else{
			item.getPackHolder().downloadBtn
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// On Wi-Fi the download starts at once. Otherwise a dialog offers "取消"
							// (index 0) and "继续" (index 1), only choice 1 starts the download, and
							// the dialog is dismissed for either choice.
							if (NetworkChecker.getInstance(activity).isWifi()) {
								startDownload(item, pack);
							} else {
								(new MiddleChooseDialog(activity, new String[] {
										"取消", "继续" }, 0,
										new DialogItemListener() {

											public void onItemClick(Dialog dialog,
													int which) {
												if (which == 1) {
													startDownload(item, pack);
												}
												dialog.dismiss();

											}
										}, "提示",
										"小助手发现你不在WIFI环境下，是否继续下载？"))
										.show();
							}

						}
					});
			// The handler is attached and the pack registered by key with the map and the manager when the
			// row is first bound, before any click. Progress messages can therefore reach the row
			// from the start.
			pack.setHandler(new DownloadHandler(item.getPackHolder()));
			packMap.put(pack.getKey(), pack);
			downloadManager.addPack(pack);
		}
		
	}

	/**
	 * Hands the pack to the manager, then swaps the button for the progress bar at once, before
	 * any message arrives.
	 */
	private void startDownload(DownloadItem item, PackInfo pack) {
		downloadManager.download(activity, pack);
		item.getPackHolder().downloadBtn.setVisibility(View.GONE);
		item.getPackHolder().roundProgressBar.setVisibility(View.VISIBLE);

	}

	/**
	 * Created with the default constructor during binding, so it handles messages on that thread's
	 * looper. It only updates the holder of the row it was made for.
	 */
	class DownloadHandler extends Handler {
		private PackHolder holder;

		public DownloadHandler(PackHolder holder) {
			this.holder = holder;
		}

		@Override
		public void handleMessage(Message msg) {
			String name;
			Bundle data;
			switch (msg.what) {
			case 1: // download succeeded, loading starts
				data = msg.getData();
				name = data.getString("file_name");
				// Message 1 sets the bar to a fixed 80 with offset 20 and spins it with a linear
				// rotation while the file is loaded.
				if (holder != null) {
					holder.roundProgressBar.clearAnimation();
					holder.roundProgressBar.setOffset(20);
					holder.roundProgressBar.setProgress(80);
					Animation anim = AnimationUtils.loadAnimation(activity,
							R.anim.rotate);
					anim.setInterpolator(new LinearInterpolator());
					holder.roundProgressBar.startAnimation(anim);
				}
				Toast.makeText(activity,
						name + "下载成功，正在装载", Toast.LENGTH_SHORT)
						.show();
				LogUtil.logError("SUCCESSED fileName = " + name);
				break;
			case 14: // loading succeeded
				data = msg.getData();
				name = data.getString("file_name");
				Toast.makeText(activity, name + "装载成功", Toast.LENGTH_SHORT).show();
				LogUtil.logError("SUCCESSED fileName = " + name);
				// After loading succeeds, the row ends in the same complete state as a pack found
				// in the cache at bind time.
				if (holder != null) {
					holder.downloadBtn.setClickable(false);
					holder.downloadBtn
							.setImageResource(R.drawable.pack_download_complete);
					holder.downloadBtn.setVisibility(View.VISIBLE);
					holder.roundProgressBar.clearAnimation();
					holder.roundProgressBar.setVisibility(View.GONE);
				}
				break;
			case -1: // download failed
				data = msg.getData();
				name = data.getString("file_name");
				Toast.makeText(activity,
						name + "下载失败，请确保网络连接正常，并保证sd卡有足够的可用空间！", Toast.LENGTH_SHORT).show();
				LogUtil.logError("FAILED fileName = " + name);
				// The not-downloaded icon returns and the click listener set during binding is
				// still attached, so tapping the button starts the download again.
				if (holder != null) {
					holder.downloadBtn
							.setImageResource(R.drawable.pack_not_download);
					holder.downloadBtn.setVisibility(View.VISIBLE);
					holder.roundProgressBar.setVisibility(View.GONE);
				}
				break;
			case 15: // loading failed
				data = msg.getData();
				name = data.getString("file_name");
				Toast.makeText(activity,
						name + "装载失败，请确保网络连接正常，并保证sd卡有足够的可用空间！", Toast.LENGTH_SHORT)
						.show();
				LogUtil.logError("FAILED fileName = " + name);
				if (holder != null) {
					holder.downloadBtn
							.setImageResource(R.drawable.pack_not_download);
					holder.downloadBtn.setVisibility(View.VISIBLE);
					holder.roundProgressBar.clearAnimation();
					holder.roundProgressBar.setVisibility(View.GONE);
				}
				break;
			case 16: // show the spinning progress bar
				if (holder != null) {
					// Gives the same spinning state as message 1, but keeps the animation's own
					// interpolator and makes the bar visible here.
					holder.downloadBtn.setVisibility(View.GONE);
					holder.roundProgressBar.setOffset(20);
					holder.roundProgressBar.setProgress(80);
					holder.roundProgressBar.clearAnimation();
					Animation anim = AnimationUtils.loadAnimation(activity,
							R.anim.rotate);
					holder.roundProgressBar.startAnimation(anim);
					holder.roundProgressBar.setVisibility(View.VISIBLE);
				}
				break;
			case 2: // download started
				if (holder != null) {
					holder.downloadBtn.setVisibility(View.GONE);
					holder.roundProgressBar.clearAnimation();
					holder.roundProgressBar.setVisibility(View.VISIBLE);
				}
				break;
			case 4: // download progress
				if (holder != null) {
					data = msg.getData();
					// The percentage comes from the two floats, e.g. process 512 of all_process
					// 2048 gives 0.25 × 100 = 25. The int cast truncates, so 99.9 shows as 99.
					holder.roundProgressBar.setProgress((int) (data
							.getFloat("process")
							/ data.getFloat("all_process") * 100));
				}
				break;
			default:
				break;
			}
		};
	}

}
