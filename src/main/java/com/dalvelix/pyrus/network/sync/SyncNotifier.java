package com.dalvelix.pyrus.network.sync;

import android.os.Handler;
import android.os.Looper;

import com.dalvelix.pyrus.listeners.OnPageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of the sync, told on the main thread: onRefresh = started, onNext2 = a sync is
 * already running, onPrevious = done, onPageSelected(2) = failed, onPageSelected(3) = offline.
 */
public class SyncNotifier {

    static final int FAILED = 2;
    static final int OFFLINE = 3;

    private static final SyncNotifier instance = new SyncNotifier();

    private final List<OnPageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SyncNotifier getInstance() {
        return instance;
    }

    public void addListener(OnPageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnPageListener listener) {
        listeners.remove(listener);
    }

    void notifyStart() {
        post(new Event() {
            public void tell(OnPageListener l) {
                l.onRefresh();
            }
        });
    }

    void notifySyncing() {
        post(new Event() {
            public void tell(OnPageListener l) {
                l.onNext2();
            }
        });
    }

    void notifySuccess() {
        post(new Event() {
            public void tell(OnPageListener l) {
                l.onPrevious();
            }
        });
    }

    void notifyFailure(final int reason) {
        post(new Event() {
            public void tell(OnPageListener l) {
                l.onPageSelected(reason);
            }
        });
    }

    private interface Event {
        void tell(OnPageListener listener);
    }

    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnPageListener listener : listeners) {
                    event.tell(listener);
                }
            }
        });
    }
}
