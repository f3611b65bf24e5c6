/*
 * Shows the UK and US voice packs from PackCatalog on two pager pages and passes download and
 * unzip events on to each pack's row. Loading waits behind a wait dialog until the catalog has
 * both voice lists, and onChecked then retries the load or reveals a tap-to-reload layout. Once
 * both lists exist, showTabPacks gives a new DownloadManager, the two lists and the shared tasks
 * map to PackPagerAdapter, then swaps the title for a UK/US indicator. Page 0 is always UK and
 * page 1 US, and loadPacks, onPageSelected and switchPage all keep that mapping. Each
 * DownloadCallback method posts a Message to the Handler of the matching pack in tasks.
 */
package com.dalvelix.pyrus.ui.activity.download;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.PackPagerAdapter;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.PackCatalog;
import com.dalvelix.pyrus.lib.packdoanload.manager.DownloadManager;
import com.dalvelix.pyrus.lib.packdoanload.model.PackInfo;
import com.dalvelix.pyrus.lib.packdoanload.callback.download.DownloadCallback;
import com.dalvelix.pyrus.listeners.OnCheckedListener;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音包下载界面
 */
public class VocDownloadActivity extends BaseActivity2 implements OnCheckedListener, ZMClickListener,
		DownloadCallback {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_voc);
		// initViews must come before setupReloadView and loadPacks, which both use the pager and
		// reload layout it finds.
		initViews();
		setupReloadView();
		loadPacks();
	}

	/**
	 * Both tabs stay null until setupTabs runs, and onZMClick matches clicks against them by
	 * identity.
	 */
	private ZMTextView usTab;
	private ZMTextView ukTab;

	/** 语音包下载任务池 **/
	private Map<String, PackInfo> tasks;

	/**
	 * Null until both voice lists load; onDestroy relies on that null check.
	 */
	private DownloadManager downloader;
	private ZMViewPager viewPager;
	private ZMLinearLayout unloadLayout;
	private WaitDialog loadingDialog;

	private void initViews() {
		viewPager = (ZMViewPager) findViewById(R.id.download_voc_viewpager);
		unloadLayout = (ZMLinearLayout) findViewById(R.id.download_voc_unload_list_layout);
	}

	private void setupReloadView() {
		viewPager.setVisibility(View.GONE);
		unloadLayout.setOnZMClickListener("重新加载-语音包下载资源", this);
	}

	private void showTabPacks(List<List<PackInfo>> tabs) {
		downloader = new DownloadManager();
		downloader.addListener(this, this);
		viewPager.setVisibility(View.VISIBLE);
		// The same map goes to the pager adapter, so the rows on both pages and these callbacks
		// share one lookup table.
		tasks = new HashMap<String, PackInfo>();

		PackPagerAdapter pagerAdapter = new PackPagerAdapter(VocDownloadActivity.this, downloader, tabs, tasks);
		viewPager.setAdapter(pagerAdapter);
		// With only two pages, a limit of 2 keeps both in memory, so neither page is torn down
		// while the other is shown.
		viewPager.setOffscreenPageLimit(2);
		// The adapter is set before setupTabs because setupTabs calls switchPage, which selects a
		// pager item.
		setupTabs();

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Example: selecting page 1 highlights the US tab; any index other than 0 counts
				// as US.
				updateTabs(arg0 == 0 ? AccentType.uk : AccentType.us);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public void onProgress(String packName, float process, float allProcess) {
		// Unknown pack names are ignored here and in every callback below.
		PackInfo pack = tasks.get(packName);
		if (pack != null) {
			// The message has no target until sendMessage on the pack's Handler makes that Handler
			// deliver it.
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
		// This is logged for every start, before the lookup, even when the pack is not in the
		// map.
		LogUtil.logError(packName + " exist in download list");
		PackInfo pack = tasks.get(packName);
		if (pack != null) {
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
		List<PackInfo> usList = PackCatalog.getInstance().getUsVoiceList();
		List<PackInfo> ukList = PackCatalog.getInstance().getUkVoiceList();
		// Both lists must be present; if only one has loaded, the screen still waits for the
		// catalog instead of showing one page.
		if (usList == null || ukList == null) {
			showLoading();
			PackCatalog.addLoadListener(this);
		} else {
			List<List<PackInfo>> tabs = new ArrayList<List<PackInfo>>();
			// UK is added first so it lands on page 0, matching switchPage and onPageSelected.
			tabs.add(ukList);
			tabs.add(usList);
			showTabPacks(tabs);
		}
	}

	@Override
	public void onChecked(boolean isSuccess) {
		// Removing the listener first limits each catalog result to one retry; success reruns
		// loadPacks, which waits again if a list is still null.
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
		// Only the bar colour is set here, because setupTabs clears and hides the text title.
		setActionBarColor(R.color.download_activity_bg);
		return result;
	}

	private void setupTabs() {
		// The text title is cleared and hidden and customTitleLayout is emptied before the
		// indicator is added, so it never holds more than one indicator.
		setTitleText("");
		titleView.setVisibility(View.GONE);
		View view = LayoutInflater.from(this).inflate(R.layout.view_download_voc_indicator, null);
		ukTab = (ZMTextView) view.findViewById(R.id.download_voc_indicator_uk);
		usTab = (ZMTextView) view.findViewById(R.id.download_voc_indicator_us);
		ukTab.setTrackedClickListener("语音包-切换为英音", this);
		usTab.setTrackedClickListener("语音包-切换为美音", this);
		customTitleLayout.removeAllViews();
		customTitleLayout.addView(view);
		customTitleLayout.setVisibility(View.VISIBLE);

		// A true voice type means US. Example: true highlights the US tab and moves the pager to
		// page 1, false gives UK and page 0.
		updateTabs(AppPreferences.getVoiceType(this) ? AccentType.us : AccentType.uk);
		switchPage(AppPreferences.getVoiceType(this) ? AccentType.us : AccentType.uk);
	}

	private void updateTabs(AccentType accentType) {
		// Exactly one tab is selected and white, and the other gets the muted colour.
		if (accentType == AccentType.us) {
			ukTab.setSelected(false);
			usTab.setSelected(true);
			usTab.setTextColor(Color.WHITE);
			ukTab.setTextColor(Color.parseColor("#527392"));
		} else {
			ukTab.setSelected(true);
			usTab.setSelected(false);
			ukTab.setTextColor(Color.WHITE);
			usTab.setTextColor(Color.parseColor("#527392"));
		}
	}

	private void switchPage(AccentType accentType) {
		if (accentType == AccentType.us) {
			// The true flag scrolls smoothly, and when the page really changes, the page listener
			// updates the tabs to the same accent.
			viewPager.setCurrentItem(1, true);
		} else {
			viewPager.setCurrentItem(0, true);
		}
	}

	@Override
	public void onZMClick(View v) {
		// Tab taps update the indicator directly, so it changes even when the tapped page is
		// already showing and no page-change event fires.
		if (v == ukTab) {
			switchPage(AccentType.uk);
			updateTabs(AccentType.uk);
		} else if (v == usTab) {
			switchPage(AccentType.us);
			updateTabs(AccentType.us);
		} else if (v == unloadLayout) {
			loadPacks();
		}
	}

	private void showLoading() {
		if (loadingDialog == null) {
			// Created once and reused on later waits.
			loadingDialog = new WaitDialog(activity);
			loadingDialog.setMessage("正在加载资源包，请稍候...");
		}
		loadingDialog.show();
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering keeps catalog results from reaching this activity after it is destroyed.
		PackCatalog.removeLoadListener(this);
		// downloader is null when the packs never loaded, so there is then no download listener to remove.
		if (downloader != null) {
			downloader.removeListener(this, this);
		}
	}

	/**
	 * The ordinals do not match page indexes (us is ordinal 0 but page 1), so pages are always
	 * chosen by explicit comparison.
	 */
	private enum AccentType {
		us, uk
	}
}
