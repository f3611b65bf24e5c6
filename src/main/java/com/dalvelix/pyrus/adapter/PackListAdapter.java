/*
 * Lists downloadable packs on one page and drives each row's download button, progress ring and
 * messages. Each position's row is inflated and bound once, cached in items, and returned for
 * every later getView call. Binding marks a pack already found in VoiceCache as complete.
 * Otherwise it attaches a click handler, registers a DownloadHandler on the pack, records the pack
 * in the shared packMap and adds it to the DownloadManager. Downloads start only on Wi-Fi or after
 * the user agrees, and the handler turns the manager's status messages into row updates and
 * toasts.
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
import com.dalvelix.pyrus.callback.DialogItemListener;
import com.dalvelix.pyrus.db.storage.VoiceCache;
import com.dalvelix.pyrus.lib.packdoanload.manager.DownloadManager;
import com.dalvelix.pyrus.lib.packdoanload.model.PackInfo;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.ui.dialog.MiddleChooseDialog;
import com.dalvelix.pyrus.ui.view.RoundProgressBar;
import com.dalvelix.pyrus.util.ItemBackgroundHelper;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.List;
import java.util.Map;

public class PackListAdapter extends BaseAdapter {

    private Activity activity;
    private List<PackInfo> packs;
    private Map<String, PackInfo> packMap;
    private DownloadManager downloadManager;
    /**
     * Holds one cached row per pack position and is sized once here, so the packs list must not
     * change size after construction.
     */
    private DownloadItem[] items;

    public PackListAdapter(Activity activity, DownloadManager downloadManager, List<PackInfo> packs, Map<String, PackInfo> packMap) {
        this.activity = activity;
        this.packs = packs;
        this.packMap = packMap;
        this.downloadManager = downloadManager;
        items = new DownloadItem[packs.size()];
    }

    @Override
    public int getCount() {
        return packs.size();
    }

    @Override
    public Object getItem(int i) {
        return getPack(i);
    }

    public PackInfo getPack(int index) {
        return packs.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {

        // The recycled view argument is ignored. A row is built only the first time its position
        // is asked for and is then returned unchanged, so bindItem runs at most once per position
        // for this adapter.
        if (items[index] == null) {
            View v = LayoutInflater.from(activity).inflate(R.layout.view_download_item, null);
            final PackHolder packItemHolder = new PackHolder();
            packItemHolder.nameTv = (TextView) v.findViewById(R.id.download_item_name);
            packItemHolder.nameTv.setEllipsize(TextUtils.TruncateAt.END);
            packItemHolder.descriptionTv = (TextView) v.findViewById(R.id.download_item_description);
            packItemHolder.descriptionTv.setEllipsize(TextUtils.TruncateAt.END);
            packItemHolder.sizeTv = (TextView) v.findViewById(R.id.download_item_size);
            packItemHolder.divider = (TextView) v.findViewById(R.id.item_divider);
            packItemHolder.downloadBtn = (ImageView) v.findViewById(R.id.download_item_img);

            packItemHolder.roundProgressBar = (RoundProgressBar) v.findViewById(R.id.download_item_progressbar);
            packItemHolder.layout = (LinearLayout) v.findViewById(R.id.download_item_layout);
            // Background and divider depend on the row's position and the total count.
            ItemBackgroundHelper.applyWhiteBackground(getCount(), index, packItemHolder.layout, packItemHolder.divider);
            items[index] = new DownloadItem(v, packItemHolder);
            bindItem(items[index], packs.get(index));
        }



        return items[index].getConvertView();
    }

    private void bindItem(final DownloadItem item, final PackInfo pack) {

        item.getPackHolder().nameTv.setText(pack.getName());
        item.getPackHolder().descriptionTv.setText(pack.getDescription());

        // Converts bytes to megabytes shown with two decimals, so 5,767,168 bytes gives 5.50M.
        double size = pack.getSize() / 1024d / 1024d;
        item.getPackHolder().sizeTv.setText(String.format("%.2f", size) + "M");

        // A pack counts as present when the voice cache holds any file whose name starts with its
        // key. Such a row gets no click listener, handler, packMap entry or manager registration.
        if (VoiceCache.getInstance().hasFilesWithPrefix(pack.getKey())) {
            item.getPackHolder().downloadBtn.setClickable(false);
            item.getPackHolder().downloadBtn.setImageResource(R.drawable.pack_download_complete);
        } else {
            item.getPackHolder().downloadBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // On Wi-Fi the download starts at once. Otherwise a dialog asks first: option
                    // index 1 starts the download, and either option closes the dialog.
                    if (NetworkChecker.getInstance(activity).isWifi()) {
                        startDownload(item, pack);
                    } else {
                        new MiddleChooseDialog(activity, new String[]{"取消", "继续"}, 0, new DialogItemListener() {

                            @Override
                            public void onItemClick(Dialog dialog, int arg1) {
                                if (arg1 == 1) {
                                    startDownload(item, pack);
                                }
                                dialog.dismiss();
                            }
                        }, "提示", "小熊发现你不在WIFI环境下，是否继续下载？").show();
                    }
                }
            });

            // The handler is created on the thread running getView, normally the UI thread, so its
            // message handling may update views.
            pack.setHandler(new DownloadHandler(item.getPackHolder()));
            // packMap is shared with the pager and the other pages and keyed by pack key, so a
            // later pack with the same key replaces the earlier entry.
            packMap.put(pack.getKey(), pack);


            // Registration happens at bind time, before any click. download() is only called from
            // startDownload.
            downloadManager.addPack(pack);
        }
    }

    private void startDownload(DownloadItem item, PackInfo pack) {
        // The button is swapped for the progress ring at once, before the manager reports that the
        // download started.
        downloadManager.download(activity, pack);
        item.getPackHolder().downloadBtn.setVisibility(View.GONE);
        item.getPackHolder().roundProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the status code in msg.what to row changes. Every branch checks holder for null before
     * touching views, while toasts and logs run either way.
     */
    class DownloadHandler extends Handler {

        private PackHolder holder;

        public DownloadHandler(PackHolder holder) {
            this.holder = holder;
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2: // download started
                    if (holder != null) {
                        holder.downloadBtn.setVisibility(View.GONE);
                        holder.roundProgressBar.clearAnimation();
                        holder.roundProgressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1: // download complete
                    String completeName = msg.getData().getString("file_name");
                    if (holder != null) {

                        // After a finished download the ring is set to offset 20 and progress 80
                        // and spun at a constant rate by a rotate animation with a linear
                        // interpolator.
                        holder.roundProgressBar.clearAnimation();
                        holder.roundProgressBar.setOffset(20);
                        holder.roundProgressBar.setProgress(80);
                        Animation installAnimation = AnimationUtils.loadAnimation(activity,
                                R.anim.rotate);
                        installAnimation.setInterpolator(new LinearInterpolator());
                        holder.roundProgressBar.startAnimation(installAnimation);
                    }

                    Toast.makeText(activity, completeName + "下载成功", Toast.LENGTH_SHORT).show();
                    LogUtil.logError("SUCCESSED fileName = " + completeName);

                    break;

                case -1: // download failed
                    String errorName = msg.getData().getString("file_name");
                    Toast.makeText(activity, errorName + "下载失败，请确保网络连接正常，并保证sd卡有足够的可用空间！",
                            Toast.LENGTH_SHORT).show();
                    LogUtil.logError("FAILED fileName = " + errorName);
                    if (holder != null) {
                        // A failed download restores the not-downloaded image and shows the button
                        // again. The click listener from bindItem is still attached, so another
                        // tap retries.
                        holder.downloadBtn.setImageResource(R.drawable.pack_not_download);
                        holder.downloadBtn.setVisibility(View.VISIBLE);
                        holder.roundProgressBar.setVisibility(View.GONE);
                    }

                    break;
                case 4: // download progress
                    if (holder != null) {
                        Bundle data = msg.getData();
                        // Progress is the ratio of the two floats as a truncated percentage, so
                        // process 3.0 of all_process 12.0 gives 25.
                        holder.roundProgressBar.setProgress((int) (data.getFloat("process")
                                / data.getFloat("all_process") * 100));
                    }
                    break;
                case 16: // installing
                    if (holder != null) {
                        holder.downloadBtn.setVisibility(View.GONE);

                        // Uses the same ring setup as the download-complete case, but without
                        // setting a linear interpolator on the loaded animation.
                        holder.roundProgressBar.setOffset(20);
                        holder.roundProgressBar.setProgress(80);

                        holder.roundProgressBar.clearAnimation();
                        Animation installAnimation = AnimationUtils.loadAnimation(activity,
                                R.anim.rotate);
                        holder.roundProgressBar.startAnimation(installAnimation);
                        holder.roundProgressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case 14: // install complete

                    String installCompleteName = msg.getData().getString("file_name");
                    Toast.makeText(activity, installCompleteName + "装载成功", Toast.LENGTH_SHORT)
                            .show();

                    LogUtil.logError("SUCCESSED fileName = " + installCompleteName);
                    if (holder != null) {
                        // The row becomes unclickable and shows the complete image, matching rows
                        // that bindItem found already present in VoiceCache.
                        holder.downloadBtn.setClickable(false);
                        holder.downloadBtn.setImageResource(R.drawable.pack_download_complete);
                        holder.downloadBtn.setVisibility(View.VISIBLE);

                        holder.roundProgressBar.clearAnimation();
                        holder.roundProgressBar.setVisibility(View.GONE);
                    }
                    break;
                case 15: // install failed
                    String installErrorName = msg.getData().getString("file_name");

                    Toast.makeText(activity, installErrorName + "装载失败，请确保网络连接正常，并保证sd卡有足够的可用空间！",
                            Toast.LENGTH_SHORT).show();

                    LogUtil.logError("FAILED fileName = " + installErrorName);
                    if (holder != null) {
                        // Applies the same reset as a failed download, and also stops the rotation
                        // started while installing.
                        holder.downloadBtn.setImageResource(R.drawable.pack_not_download);
                        holder.downloadBtn.setVisibility(View.VISIBLE);
                        holder.roundProgressBar.clearAnimation();
                        holder.roundProgressBar.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
