/*
 * Runs each pack's download on one background thread shared by every manager, tracked in tasks by
 * the pack key from download() until the task's run ends. Task.run calls fetch, which streams the
 * zip to disk while hashing it. On COMPLETE, run extracts the zip, and every outcome is handed to
 * report. report posts each event to the main thread and calls every listener there. Cancelling a
 * task only sets a flag and aborts its HTTP call, and fetch picks that up as CANCEL.
 */
package com.dalvelix.pyrus.lib.packdoanload.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvelix.pyrus.lib.packdoanload.callback.download.DownloadCallback;
import com.dalvelix.pyrus.lib.packdoanload.model.PackInfo;
import com.dalvelix.pyrus.util.HttpClientHolder;
import com.dalvelix.pyrus.util.ZipExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads packs one at a time on a worker thread, checks each zip's md5, unzips it into the pack's
 * unzip folder and deletes the zip. Every step reaches this manager's callbacks on the main thread,
 * by the pack's key. When the last callback leaves, this manager's unfinished downloads are
 * cancelled and their partial zips deleted.
 */
public class DownloadManager {
    /**
     * Event codes that report's switch turns into callback methods; any code it does not list,
     * including UNZIP_FAILED, goes to onUnzipFailed through the default branch.
     */
    private static final int PROGRESS = 0, START = 1, COMPLETE = 2, FAILED = 3, CANCEL = 4,
            UNZIP_START = 5, UNZIP_COMPLETE = 6, UNZIP_FAILED = 7;
    /** One queue for the whole app, so packs download in turn. */
    private static final ExecutorService queue = Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread calls report.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets report iterate on the main thread while listeners are added or removed
     * without a ConcurrentModificationException.
     */
    private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * A key is present from download() until Task.run's finally block, so presence means queued or
     * running.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    /**
     * The contains check keeps a callback from being added twice, which would deliver every event
     * to it twice.
     */
    public void addListener(Context context, DownloadCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeListener(Context context, DownloadCallback callback) {
        callbacks.remove(callback);
        // A queued task that is cancelled returns CANCEL as soon as it starts, and a running one
        // has its call aborted. Both stay in tasks until their run finishes.
        if (callbacks.isEmpty()) {
            for (Task task : tasks.values()) {
                task.cancel();
            }
        }
    }

    /** A row that shows the pack anew hears at once that its download already runs. */
    public void addPack(PackInfo pack) {
        if (tasks.containsKey(pack.getKey())) {
            report(START, pack.getKey(), 0, 0);
        }
    }

    /** Queues the pack, unless it is queued or downloading already. */
    public void download(Context context, PackInfo pack) {
        // The task is put in the map before it is queued, so the entry exists when run starts and
        // is removed in its finally block.
        if (!tasks.containsKey(pack.getKey())) {
            Task task = new Task(pack);
            tasks.put(pack.getKey(), task);
            queue.execute(task);
        }
    }

    private void report(final int event, final String key, final float current, final float max) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the post runs, not when report is called, so a callback
                // added in between also hears the event.
                for (DownloadCallback callback : callbacks) {
                    switch (event) {
                        case PROGRESS: callback.onProgress(key, current, max); break;
                        case START: callback.onDownloadStart(key); break;
                        case COMPLETE: callback.onDownloadComplete(key); break;
                        case FAILED: callback.onDownloadFailed(key); break;
                        case CANCEL: callback.onDownloadCancel(key); break;
                        case UNZIP_START: callback.onUnzipStart(key); break;
                        case UNZIP_COMPLETE: callback.onUnzipComplete(key); break;
                        default: callback.onUnzipFailed(key); break;
                    }
                }
            }
        });
    }

    private class Task implements Runnable {
        private final PackInfo pack;
        /**
         * Both fields are volatile because cancel runs on the caller's thread while fetch reads
         * them on the worker thread.
         */
        private volatile boolean cancelled;
        private volatile Call call;

        Task(PackInfo pack) {
            this.pack = pack;
        }

        void cancel() {
            cancelled = true;
            // If the call has not been created yet, the flag alone stops fetch at its next check.
            if (call != null) {
                call.cancel();
            }
        }

        @Override
        public void run() {
            String key = pack.getKey();
            File zip = new File(pack.getSaveFolder(), pack.getFileName());
            try {
                // fetch returns only COMPLETE, FAILED or CANCEL.
                int event = fetch(key, zip);
                // A verified download produces three events: COMPLETE, then UNZIP_START, then
                // UNZIP_COMPLETE or UNZIP_FAILED. Any other result is reported once.
                if (event == COMPLETE) {
                    report(COMPLETE, key, 0, 0);
                    report(UNZIP_START, key, 0, 0);
                    try {
                        // Only an IOException is caught here. Any other exception leaves run, but
                        // the finally block still runs.
                        ZipExtractor.extractAll(zip.getPath(), pack.getUnZipFolderPath());
                        event = UNZIP_COMPLETE;
                    } catch (IOException e) {
                        e.printStackTrace();
                        event = UNZIP_FAILED;
                    }
                }
                report(event, key, 0, 0);
            } finally {
                // The zip is deleted on every outcome, partial or extracted. Removing the key lets
                // download() queue this pack again.
                zip.delete();
                tasks.remove(key);
            }
        }

        /** Saves the zip with progress; COMPLETE only when its md5 is the pack's. */
        private int fetch(String key, File zip) {
            // A task cancelled while still queued reports no START.
            if (cancelled) {
                return CANCEL;
            }
            report(START, key, 0, 0);
            // The call is stored so that cancel() can abort execute() or the body read.
            call = HttpClientHolder.getClient().newCall(new Request.Builder().url(pack.getUrl()).build());
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    return FAILED;
                }
                long length = response.body().contentLength();
                // contentLength is -1 when the server sends no length, so the pack's listed size
                // is the fallback.
                float max = length > 0 ? length : pack.getSize();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] buf = new byte[8192];
                long done = 0;
                // Starting at -1 makes the first chunk always report.
                int percent = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
                    for (int n; (n = in.read(buf)) != -1 && !cancelled; ) {
                        out.write(buf, 0, n);
                        md5.update(buf, 0, n);
                        done += n;
                        // A report goes out only when the whole percent changes. With max
                        // 1,000,000, 8,192 bytes gives 0 and reports, and 16,384 bytes gives 1 and
                        // reports again.
                        if ((int) (done * 100 / max) != percent) {
                            percent = (int) (done * 100 / max);
                            report(PROGRESS, key, done, max);
                        }
                    }
                }
                if (cancelled) {
                    return CANCEL;
                }
                // BigInteger(1, …) reads the digest as positive, and %032x restores the leading
                // zeros it drops. The case-insensitive compare accepts an upper-case md5.
                return String.format("%032x", new BigInteger(1, md5.digest())).equalsIgnoreCase(pack.getMd5())
                        ? COMPLETE : FAILED;
            } catch (Exception e) {
                e.printStackTrace();
                // Aborting the call makes execute or read throw, and the cancelled flag turns that
                // into CANCEL rather than FAILED.
                return cancelled ? CANCEL : FAILED;
            }
        }
    }
}
