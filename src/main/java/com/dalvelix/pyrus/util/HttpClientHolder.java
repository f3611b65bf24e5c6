/*
 * Holds one OkHttpClient, built when the class loads, so every caller shares its connection pool.
 */
package com.dalvelix.pyrus.util;

import okhttp3.OkHttpClient;

/**
 * The app's one OkHttp client.
 */
public class HttpClientHolder {

    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getClient() {
        return client;
    }
}
