package com.dalvelix.pyrus.lib.packdoanload.callback.download;

/**
 * The steps of one pack's download and install, on the main thread. packName is the pack's key.
 */
public interface DownloadCallback {

    void onProgress(String packName, float current, float max);

    void onDownloadStart(String packName);

    void onDownloadComplete(String packName);

    void onDownloadFailed(String packName);

    void onDownloadCancel(String packName);

    void onUnzipStart(String packName);

    void onUnzipComplete(String packName);

    void onUnzipFailed(String packName);
}
