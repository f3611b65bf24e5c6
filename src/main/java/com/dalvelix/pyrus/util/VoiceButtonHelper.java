/*
 * Wires a pronunciation icon and its trigger view to audio playback, either for a word or for its
 * collocation audio. Each bind call stores the context, views and icon resources in the singleton
 * and hides the icon when no such audio exists. Otherwise it may auto-play, then sets click
 * listeners and a normal or grey icon. Playback prefers a local file and goes remote only when
 * connected, reporting progress to a VoiceStateHandler that swaps the icon and download view.
 */
package com.dalvelix.pyrus.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.storage.VoiceCache;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.network.NetworkChecker;

/**
 * 处理单词及例句的发音按钮
 * 
 */
public class VoiceButtonHelper {

	private static VoiceButtonHelper	instance;

	/**
	 * Every bind call overwrites these. The click listeners read context from here when clicked,
	 * so they use the most recently bound context.
	 */
	private Context						context;
	private ImageView					voiceIcon;
	private View						downloadView;
	private int							iconRes;
	private int							grayIconRes;

	private VoiceButtonHelper() {
	}

	public static VoiceButtonHelper getInstance() {
		if (instance == null) {
			synchronized (VoiceButtonHelper.class) {
				if (instance == null) {
					instance = new VoiceButtonHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * @param trigger
	 *            触发点击发音的控件
	 * @param icon
	 *            显示发音状态的图标
	 * @param download
	 *            用于展示下载动画/显示的View
	 * @param iconRes
	 *            图标资源（-1则使用默认）
	 * @param grayIconRes
	 *            灰色图标资源（-1则使用默认）
	 */
	public void bindVoice(Context context, View trigger, final ImageView icon, View download, final long wordId, boolean autoPlay, int iconRes, int grayIconRes) {
		this.context = context;
		this.voiceIcon = icon;
		this.downloadView = download;
		// The handler is created after voiceIcon and downloadView are set because it copies them
		// at construction; later binds do not redirect an earlier button's updates.
		final VoiceStateHandler stateHandler = new VoiceStateHandler();

		// -1 selects the default normal or grey icon; any other value is used as a drawable id.
		if (-1 == iconRes) {
			this.iconRes = R.drawable.ico_voice;
		} else {
			this.iconRes = iconRes;
		}
		if (-1 == grayIconRes) {
			this.grayIconRes = R.drawable.ico_voice_gray;
		} else {
			this.grayIconRes = grayIconRes;
		}

		// 检查软件是否拥有该单词的发音
		boolean hasVoice = WordScheduler.getInstance().hasVoice(this.context, wordId);

		if (!hasVoice) {
			if (null != icon) {
				icon.setVisibility(View.GONE);
			}
		} else {
			// 发音按钮的点击操作
			final View.OnClickListener voiceClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cache is checked again at click time, so audio saved after binding plays
					// locally; if it is missing while offline, a toast is shown instead.
					if (VoiceCache.getInstance().hasWordVoice(VoiceButtonHelper.this.context, wordId)) {
						// 缓存文件
						AudioPlayer.getInstance(VoiceButtonHelper.this.context).playCacheFile(VoiceButtonHelper.this.context, wordId);
					} else {
						if (NetworkChecker.getInstance(VoiceButtonHelper.this.context).isDisconnected()) {
							// 无网络连接
							Toast.makeText(VoiceButtonHelper.this.context, "小蓝找不到网络，下载资源包可以离线学习哦", Toast.LENGTH_SHORT).show();
						} else {
							// 远端文件
							AudioPlayer.getInstance(VoiceButtonHelper.this.context).playRemoteWord(VoiceButtonHelper.this.context, stateHandler, wordId);
						}
					}
				}
			};

			// This is sampled once at bind time and drives both auto-play and the grey icon.
			final boolean exists = VoiceCache.getInstance().hasWordVoice(context, wordId);

			// Auto-play needs both the caller's flag and the user preference; a missing file is
			// fetched only when isAutoDownloadAllowed allows it, otherwise nothing plays.
			if (autoPlay && AppPreferences.isPlayVocAuto(context)) {
				if (exists) {
					AudioPlayer.getInstance(VoiceButtonHelper.this.context).playCacheFile(VoiceButtonHelper.this.context, wordId);
				} else {
					if (NetworkChecker.getInstance(context).isAutoDownloadAllowed()) {
						AudioPlayer.getInstance(context).playRemoteWord(context, stateHandler, wordId);
					}
				}
			}
			// The icon is grey only when no local file exists and the device is offline; it keeps
			// its click listener.
			boolean shouldBeGrey = !exists && NetworkChecker.getInstance(context).isDisconnected();
			applyState(trigger, icon, voiceClickListener, shouldBeGrey);
		}
	}

	/**
	 * 本地资源包单词同义词/短语/例句的播放
	 * 
	 * @param download
	 *            用于展示下载动画/显示的View
	 * @param iconRes
	 *            图标资源（-1则使用默认）
	 * @param grayIconRes
	 *            灰色图标资源（-1则使用默认）
	 */
	public void bindDownloaded(Context context, View trigger, final ImageView icon, View download, final long wordId, boolean autoplay, int iconRes, int grayIconRes) {
		// Same flow as bindVoice, but it checks the collocation audio and plays through
		// playDownloadedFile or playRemoteSentence.
		this.context = context;
		this.voiceIcon = icon;
		this.downloadView = download;
		final VoiceStateHandler stateHandler = new VoiceStateHandler();

		if (-1 == iconRes) {
			this.iconRes = R.drawable.ico_voice;
		} else {
			this.iconRes = iconRes;
		}
		if (-1 == grayIconRes) {
			this.grayIconRes = R.drawable.ico_voice_gray;
		} else {
			this.grayIconRes = grayIconRes;
		}

		boolean hasSentenceVoice = WordScheduler.getInstance().hasCollocVoice(this.context, wordId);

		if (!hasSentenceVoice) {
			if (null != icon) {
				icon.setVisibility(View.GONE);
			}
		} else {

			// 发音按钮的点击操作
			final View.OnClickListener voiceClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 检查软件是否拥有该单词的下载包
					if (VoiceCache.getInstance().hasSentenceVoice(VoiceButtonHelper.this.context, wordId)) {
						// 缓存文件
						AudioPlayer.getInstance(VoiceButtonHelper.this.context).playDownloadedFile(VoiceButtonHelper.this.context, wordId);
					} else {
						if (NetworkChecker.getInstance(VoiceButtonHelper.this.context).isDisconnected()) {
							// 无网络连接
							Toast.makeText(VoiceButtonHelper.this.context, "小蓝找不到网络，下载资源包可以离线学习哦", Toast.LENGTH_SHORT).show();
						} else {
							// 远端文件
							AudioPlayer.getInstance(VoiceButtonHelper.this.context).playRemoteSentence(VoiceButtonHelper.this.context, stateHandler, wordId);
						}
					}
				}
			};

			final boolean exists = VoiceCache.getInstance().hasSentenceVoice(context, wordId);

			if (autoplay && AppPreferences.isPlayVocAuto(context)) {
				if (exists) {
					AudioPlayer.getInstance(VoiceButtonHelper.this.context).playDownloadedFile(VoiceButtonHelper.this.context, wordId);
				} else {
					if (NetworkChecker.getInstance(context).isAutoDownloadAllowed()) {
						AudioPlayer.getInstance(context).playRemoteSentence(context, stateHandler, wordId);
					}
				}
			}
			boolean shouldBeGrey = !exists && NetworkChecker.getInstance(context).isDisconnected();
			applyState(trigger, icon, voiceClickListener, shouldBeGrey);
		}
	}

	/**
	 * Either view may be null. A non-null icon is made visible, which undoes a GONE left on the
	 * same view by an earlier bind.
	 */
	private void applyState(View trigger, ImageView icon, View.OnClickListener listener, boolean shouldBeGreyIcon) {
		if (null != trigger) {
			trigger.setOnClickListener(listener);
		}
		if (null != icon) {
			icon.setOnClickListener(listener);
			icon.setVisibility(View.VISIBLE);
			if (shouldBeGreyIcon) {
				icon.setImageResource(grayIconRes);
			} else {
				icon.setImageResource(iconRes);
			}
		}
	}

	/**
	 * display the status of audio player each time it plays something<br>
	 * 创建控件状态发生变化的处理类
	 * 
	 */
	class VoiceStateHandler extends Handler {
		/**
		 * Copied at construction, so each handler updates the views of the bind call that created
		 * it.
		 */
		private final ImageView	voiceIcon		= VoiceButtonHelper.this.voiceIcon;
		private final View		downloadView	= VoiceButtonHelper.this.downloadView;

		@Override
		public void handleMessage(Message msg) {
			// Code 2 shows the download view in place of the icon; 1 and -1 restore the icon;
			// other codes are ignored.
			switch (msg.what) {
				case -1:
					if (null != voiceIcon)
						voiceIcon.setVisibility(View.VISIBLE);
					if (null != downloadView)
						downloadView.setVisibility(View.GONE);
					break;
				case 1:
					if (null != voiceIcon)
						voiceIcon.setVisibility(View.VISIBLE);
					if (null != downloadView)
						downloadView.setVisibility(View.GONE);
					break;
				case 2:
					if (null != voiceIcon)
						voiceIcon.setVisibility(View.GONE);
					if (null != downloadView)
						downloadView.setVisibility(View.VISIBLE);
					break;
			}
		}
	}
}
