/*
 * Collects a URL, form parameters and the two Volley callbacks through chained setters that each
 * return this. execute then passes them to the shared RequestHelper, which queues the POST.
 */
package com.dalvelix.pyrus.util.http;

import android.content.Context;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * One form POST, built step by step and sent through {@link RequestHelper}.
 */
public class PostRequest {

    private String url;
    /**
     * A second addParam with the same key replaces the first value, and the HashMap keeps no
     * parameter order.
     */
    private final Map<String, String> params = new HashMap<>();
    private Response.Listener<String> listener;
    private Response.ErrorListener errorListener;

    public PostRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public PostRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest setListener(Response.Listener<String> listener) {
        this.listener = listener;
        return this;
    }

    public PostRequest setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    /**
     * Any field that was not set is passed on as null.
     */
    public void execute(Context context) {
        RequestHelper.getInstance(context).request(url, listener, errorListener, params);
    }
}
