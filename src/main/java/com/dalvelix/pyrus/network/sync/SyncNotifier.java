/*
 * Broadcasts sync progress to registered SyncListener objects through one shared instance. The
 * sync code in this package calls a notify method from any thread, and each call posts a Runnable
 * to the main looper. That Runnable calls the matching callback on every listener present when it
 * runs. Listeners sit in a CopyOnWriteArrayList, so adding or removing one from another thread
 * during a broadcast only affects later broadcasts. The Handler delivers events in the order they
 * were posted.
 */
package com.dalvelix.pyrus.network.sync;

import android.os.Handler;
import android.os.Looper;

import com.dalvelix.pyrus.listeners.SyncListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of the sync, told on the main thread: onSyncStarted, onSyncRunning (a sync is
 * already running), onSyncSucceeded, onSyncFailed(2) when failed, onSyncFailed(3) when offline.
 */
public class SyncNotifier {

    /**
     * Reason codes for notifyFailure, passed unchanged to onSyncFailed.
     */
    static final int FAILED = 2;
    static final int OFFLINE = 3;

    private static final SyncNotifier instance = new SyncNotifier();

    private final List<SyncListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SyncNotifier getInstance() {
        return instance;
    }

    public void addListener(SyncListener listener) {
        // Registering the same listener again is ignored, so it hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SyncListener listener) {
        listeners.remove(listener);
    }

    void notifyStart() {
        post(new Event() {
            public void tell(SyncListener l) {
                l.onSyncStarted();
            }
        });
    }

    void notifySyncing() {
        post(new Event() {
            public void tell(SyncListener l) {
                l.onSyncRunning();
            }
        });
    }

    void notifySuccess() {
        post(new Event() {
            public void tell(SyncListener l) {
                l.onSyncSucceeded();
            }
        });
    }

    void notifyFailure(final int reason) {
        post(new Event() {
            public void tell(SyncListener l) {
                l.onSyncFailed(reason);
            }
        });
    }

    private interface Event {
        void tell(SyncListener listener);
    }

    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the Runnable runs on the main thread, not when it was
                // posted, so a listener added in between still hears the event.
                for (SyncListener listener : listeners) {
                    event.tell(listener);
                }
            }
        });
    }
}
