/*
 * Plays word and sentence voice clips through one shared MediaPlayer, either from files in the
 * voice cache or from a remote URL built from preferences. Local clips are played on a new thread
 * through the synchronized playFile. Remote clips are played only when the device is connected: a
 * new thread points the player at the URL, and the URL, key and cache file are also handed to
 * PicDownloader. When a clip finishes, each listener in the static list gets onConfirm. For remote
 * clips the caller's Handler gets 1 when playback starts and -1 on error or no connection.
 */
package com.dalvelix.pyrus.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;

import com.dalvelix.pyrus.listeners.OnConfirmListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.storage.VoiceCache;
import com.dalvelix.pyrus.download.PicDownloader;
import com.dalvelix.pyrus.network.NetworkChecker;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioPlayer {
	private MediaPlayer player;
	private Context context;
	private static AudioPlayer instance;

	/**
	 * Copy-on-write lets the completion callback iterate while other threads change the list.
	 * Being static, it outlives a reset of the singleton.
	 */
	private static List<OnConfirmListener> listeners = new CopyOnWriteArrayList<OnConfirmListener>();

	private void notifyListeners() {
		for (OnConfirmListener listener : listeners)
			listener.onConfirm();
	}

	private AudioPlayer(Context context) {
		this.context = context;
		this.player = new MediaPlayer();
	}

	/**
	 * Lazily creates the single instance, and the first caller's context is kept for later
	 * connectivity checks. After stopPlayback clears instance, the next call builds a fresh
	 * MediaPlayer.
	 */
	public static AudioPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new AudioPlayer(context);
		}
		return instance;
	}

	/**
	 * Resolves the cached word voice file on a background thread, so the blocking prepare in
	 * playFile stays off the caller's thread.
	 */
	public void playCacheFile(final Context context, final long id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				playFile(VoiceCache.getInstance()
						.getWordVoiceFile(context, id).getAbsolutePath());
			}
		}).start();
	}

	/**
	 * Same as playCacheFile, but it reads the sentence voice file for the id.
	 */
	public void playDownloadedFile(final Context context, final long id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				playFile(VoiceCache.getInstance()
						.getSentenceVoiceFile(context, id).getAbsolutePath());
			}
		}).start();
	}

	public void playRemoteWord(final Context context, final Handler handler,
			long id) {
		// The key names both the remote .mp3 and the local cache file for this word.
		final String key = VoiceCache.getInstance().wordKey(context, id);
		String url = AppPreferences.getVoiceType(context) ? AppPreferences
				.getVocOnlineWordUs(context) + "/"
				: AppPreferences.getVocOnlineWordUk(context) + "/";
		// Each run of whitespace becomes %20, so a key such as "look up" becomes
		// ".../look%20up.mp3".
		String value = (url + key + ".mp3").replaceAll("\\s+", "%20");
		playNetworkAudio(value, key, handler);
	}

	public void playRemoteSentence(final Context context,
			final Handler handler, long id) {
		final String key = VoiceCache.getInstance().sentenceKey(context, id);
		String url = AppPreferences.getVoiceType(context) ? AppPreferences
				.getVocOnlineCollocUs(context) + "/"
				: AppPreferences.getVocOnlineCollocUk(context) + "/";
		String value = (url + key + ".mp3").replaceAll("\\s+", "%20");
		playNetworkAudio(value, key, handler);
	}

	/**
	 * Synchronized so local-play threads and stopPlayback do not interleave on the shared player.
	 * It returns quietly once the player has been released. reset clears the previous data source
	 * so a new one can be set; errors are only printed, and no listener is notified.
	 */
	private synchronized void playFile(final String filePath) {
		if (player == null)
			return;
		LogUtil.logError("本地播放音频");
		try {
			player.reset();
			player.setDataSource(filePath);
			player.prepare();

			player.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					notifyListeners();
				}
			});
			player.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void playNetworkAudio(final String url, final String key,
			final Handler handler) {
		LogUtil.logError("网络播放音频");
		if (NetworkChecker.getInstance(context).isConnected()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs on a new thread because prepare blocks while the stream is fetched.
						player.reset();
						player.setDataSource(url);
						player.prepare();
						player.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								notifyListeners();
							}
						});
						player.setOnPreparedListener(new OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								mp.start();
								// what=1 tells the caller that remote playback has started.
								handler.sendEmptyMessage(1);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						// -1 reports any setup failure to the caller.
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();
			// Runs whenever the device is connected, independent of whether the streaming thread
			// succeeds.
			new PicDownloader(url, key, VoiceCache.getInstance().getFile(key));
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	/**
	 * Acts only while audio is playing. It then releases the player and clears both player and
	 * instance, so playFile returns early and the next getInstance creates a new player.
	 */
	public synchronized void stopPlayback() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
				player.release();
				player = null;
				instance = null;
			}
		}
	}

}
