/*
 * Downloads one picture per instance on its own thread and reports the outcome to listeners kept
 * in a static list shared by all instances. The constructor rejects a URL without an http or https
 * scheme at once. Otherwise a DownloadTask writes the response body to a hidden part file next to
 * the target and then renames it onto the target. Both success and failure call back with the
 * source URL, and any part file left behind is deleted.
 */
package com.dalvelix.pyrus.download;

import com.dalvelix.pyrus.listeners.PicDownloadListener;
import com.dalvelix.pyrus.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PicDownloader {
    /**
     * CopyOnWriteArrayList lets a listener be added or removed while a download thread is
     * iterating over the list in the notify methods.
     */
    public static List<PicDownloadListener> listeners = new CopyOnWriteArrayList<PicDownloadListener>();


    public PicDownloader(String url, String picName, File target) {

        // A bad scheme fails synchronously, before the constructor returns, so a listener must
        // already be registered to receive that failure.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            notifyError(url);
            LogUtil.logError("findpage下载图片网址有误" + url);
        } else {
            DownloadTask task = new DownloadTask(url, picName, target);
            task.start();
        }

    }

    public static boolean addListener(PicDownloadListener listener) {
        // Returns false and adds nothing when the same listener is already registered.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            return true;
        }
        return false;
    }

    public static void removeListener(PicDownloadListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Runs only after the target file is fully written and both streams are closed. Listeners
     * receive onDownloaded with the source URL.
     */
    private void notifyDownloaded(String url) {

        for (PicDownloadListener listener : listeners) {
            listener.onDownloaded(url);
        }

    }

    /**
     * Every failure path ends here and calls onDownloadFailed with the source URL. It runs on the
     * caller's thread for a bad URL and on the download thread otherwise.
     */
    private void notifyError(String url) {

        for (PicDownloadListener listener : listeners) {
            listener.onDownloadFailed(url);
        }
    }

    public class DownloadTask extends Thread {
        private String url;
        private String name;
        private File target;
        public boolean running = false;


        public DownloadTask(String url, String name, File target) {

            this.url = url;
            this.target = target;
            this.name = name;
        }

        @Override
        public void run() {
            download();
        }

        private void download() {
            InputStream is = null;
            BufferedOutputStream bos = null;
            File tmp = null;
            running = true;
            try {

                HttpURLConnection conn = (HttpURLConnection) new URL(url)
                        .openConnection();
                // Connect timeout is 5 s and read timeout is 10 s. A timeout throws and ends in
                // notifyError.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10 * 1000);
                conn.connect();
                is = conn.getInputStream();
                // A missing or zero Content-Length, as with a chunked response, is treated as a
                // failure through the exception in the else branch.
                if (conn.getContentLength() > 0) {
                    if (is == null) {
                        throw new FileNotFoundException("没有下载流");
                    }
                    // An HTTP error status already makes getInputStream throw IOException, which
                    // goes to the catch below, so this check only rejects other statuses below
                    // 400.
                    int code = conn.getResponseCode();
                    if (code != 200) {
                        LogUtil.logError("返回不是200");
                        notifyError(url);
                        return;
                    }
                    // Each download writes its own part file, so two downloads of one picture
                    // never share it.
                    tmp = File.createTempFile("." + target.getName(), ".part", target.getParentFile());
                    bos = new BufferedOutputStream(new FileOutputStream(tmp));
                    byte[] bt = new byte[1024 * 2];
                    int len = 0;
                    while ((len = is.read(bt)) != -1) {
                        bos.write(bt, 0, len);
                    }
                    // Both streams are closed and set to null before the rename. This ensures the
                    // part file is complete and released, and keeps the finally block from closing
                    // them a second time.
                    bos.flush();
                    if (bos != null) {
                        bos.close();
                        bos = null;
                    }
                    if (is != null) {
                        is.close();
                        is = null;
                    }
                    // When the first rename fails, the existing target is deleted and the rename
                    // is tried once more. A second failure throws and is reported through
                    // notifyError.
                    if (!tmp.renameTo(target)) {
                        target.delete();
                        if (!tmp.renameTo(target)) {
                            throw new IOException("rename failed: " + target);
                        }
                    }
                    notifyDownloaded(url);


                } else {
                    throw new Exception("无法获知文件大小 ");
                }
            } catch (Exception e) {

                e.printStackTrace();
                notifyError(url);
            } finally {
                if (bos != null)
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                // After a successful rename, tmp no longer exists, so this deletes only a part
                // file left behind by a failure.
                if (tmp != null && tmp.exists()) {
                    tmp.delete();
                }

            }

        }

    }
}
