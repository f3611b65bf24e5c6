/*
 * Every call to getInstance or from builds a new checker around the system ConnectivityManager.
 * Each answer comes from the private isConnected(type): the public methods either call it
 * directly, repeat another method, or negate isConnected().
 */
package com.dalvelix.pyrus.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device is online, and over which kind of network. Callers use several
 * names for the same answers.
 */
public class NetworkChecker {

    private final ConnectivityManager manager;

    private NetworkChecker(Context context) {
        // The application context is used so the checker holds no reference to an activity.
        manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkChecker getInstance(Context context) {
        return new NetworkChecker(context);
    }

    public static NetworkChecker from(Context context) {
        return getInstance(context);
    }

    private boolean isConnected(int type) {
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A negative type accepts any kind of network. With no active network, info is null and
        // the answer is false.
        return info != null && info.isConnected() && (type < 0 || info.getType() == type);
    }

    public boolean isConnected() {
        return isConnected(-1);
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }

    public boolean isDisconnected() {
        return !isConnected();
    }

    public boolean isOffline() {
        return !isConnected();
    }

    public boolean isNetworkUnavailable() {
        return !isConnected();
    }

    public boolean isWifi() {
        return isConnected(ConnectivityManager.TYPE_WIFI);
    }

    public boolean isWifiConnected() {
        return isWifi();
    }

    public boolean isMobileConnected() {
        return isConnected(ConnectivityManager.TYPE_MOBILE);
    }

    /** Voice is fetched by itself only over Wi-Fi. */
    public boolean isAutoDownloadAllowed() {
        // The same as isWifi, so a mobile-only connection returns false.
        return isWifi();
    }
}
