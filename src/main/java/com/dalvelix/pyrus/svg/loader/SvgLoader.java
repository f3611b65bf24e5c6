/*
 * Fetches a named picture for a subclass, first as an .svg file through PicDownloader, and on
 * failure by decoding the same name with .gpj and then .gnp extensions into a Bitmap. The url and
 * name fields carry the current attempt from download() into the listener callbacks, and a second
 * download() on the same instance replaces them. Subclasses receive onFileReady for the .svg file
 * or onBitmapLoaded for a decoded fallback.
 */
package com.dalvelix.pyrus.svg.loader;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.download.PicDownloader;
import com.dalvelix.pyrus.listeners.PicDownloadListener;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.image.BitmapDecoder;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class SvgLoader implements PicDownloadListener {
	private String url, name;

	/**
	 * Skips null or empty names and any name PictureCache already resolves to a path, so only
	 * uncached pictures reach download().
	 */
	protected void downloadIfMissing(Context ctx, String name) {
		if (name != null && name.length() > 0) {
			if (PictureCache.getInstance().resolvePath(name) == null) {
				download(ctx, name);
			}
		}
	}

	protected void download(Context ctx, String name) {
		LogUtil.logError("下载图片：" + name);
		this.name = name;
		url = AppPreferences.getPicOnline(ctx) + "/" + name + ".svg";
		// Whitespace runs become %20 after the URL is built, so a name such as "red fish" is
		// requested as ".../red%20fish.svg".
		url = url.replaceAll("\\s+", "%20");
		// The hash directory string is joined directly to the name, so any path separator has to
		// come from getHashDir.
		File file = new File(PictureCache.getInstance().getHashDir(name) + name + ".svg");

		PicDownloader.addListener(this);
		new PicDownloader(url, name, file);
	}

	@Override
	public void onDownloaded(String url) {
		// Events for other urls are ignored. The listener is removed before onFileReady, so this
		// loader hears nothing further.
		if (this.url.equals(url)) {
			PicDownloader.removeListener(this);
			onFileReady(url);
		}
	}

	@Override
	public void onDownloadFailed(String url) {
		if (this.url.equals(url)) {
			PicDownloader.removeListener(this);
			// A failed .svg switches url to .gpj and decodes it, and a failed .gpj switches to
			// .gnp. A failed .gnp matches neither branch, so the chain stops. decodeAndCache
			// reports failures back here with the updated url, which lets the chain advance.
			if (this.url.endsWith(".svg")) {
				// try gpj
				this.url = this.url.replace(".svg", ".gpj");
				File file = new File(PictureCache.getInstance().getHashDir(name) + name + ".gpj");
				decodeAndCache(this.url, file);
			} else if (this.url.endsWith(".gpj")) {
				// try gnp
				this.url = this.url.replace(".gpj", ".gnp");
				File file = new File(PictureCache.getInstance().getHashDir(name) + name + ".gnp");
				decodeAndCache(this.url, file);
			}
		}
	}

	/**
	 * Decodes the path on the io scheduler and delivers the result on the main thread. A null
	 * bitmap or an error goes to onDownloadFailed with the same path, which moves on to the next
	 * extension. A decoded bitmap is handed to onBitmapLoaded first, then saved to file on a
	 * separate thread.
	 */
	private void decodeAndCache(final String path, final File file) {
		Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				subscriber.onNext(path);
			}

		}).map(new Func1<String, Bitmap>() {
			@Override
			public Bitmap call(String url) {
				return decodeBitmap(url);
			}

			public Bitmap decodeBitmap(String path) {
				return BitmapDecoder.downloadBitmap(path);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Bitmap>() {
					@Override
					public void onCompleted() {}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						onDownloadFailed(path);
					}

					@Override
					public void onNext(Bitmap bitmap) {
						handleBitmap(bitmap);
					}

					public void handleBitmap(final Bitmap bitmap) {
						if (bitmap == null) {
							onDownloadFailed(path);
						} else {
							onBitmapLoaded(bitmap);
							new Thread(new Runnable() {
								@Override
								public void run() {
									BitmapDecoder.saveBitmap(bitmap, file);
								}
							}).start();
						}
					}
				});
	}

	protected abstract void onBitmapLoaded(Bitmap bitmap);

	protected abstract void onFileReady(String url);
}
