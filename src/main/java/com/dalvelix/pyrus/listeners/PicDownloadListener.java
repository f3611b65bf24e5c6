package com.dalvelix.pyrus.listeners;

/**
 * A picture download's end: the file is in place, or the download failed; each gives the
 * source URL.
 */
public interface PicDownloadListener {

	public void onDownloaded(String url);

	public void onDownloadFailed(String url);

}
