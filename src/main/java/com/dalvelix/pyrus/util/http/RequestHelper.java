package com.dalvelix.pyrus.util.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalvelix.pyrus.util.image.LruBitmapCache;

import java.util.Map;

/**
 * The app's one Volley queue: form-encoded POSTs whose string reply reaches the listener on the
 * main thread, and the image loader with its memory cache.
 */
public class RequestHelper {

    private static RequestHelper instance;

    private final RequestQueue queue;
    private final LruBitmapCache imageCache = new LruBitmapCache();
    private final ImageLoader imageLoader;

    private RequestHelper(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(queue, imageCache);
    }

    public static synchronized RequestHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RequestHelper(context);
        }
        return instance;
    }

    public void request(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                        Map<String, String> params) {
        request(url, listener, errorListener, params, null);
    }

    /** The tag lets {@link #cancel(String)} drop the request. */
    public void request(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                        final Map<String, String> params, String tag) {
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // replies depend on the parameters, which the cache key leaves out
        request.setShouldCache(false);
        request.setTag(tag);
        queue.add(request);
    }

    public void cancel(String tag) {
        queue.cancelAll(tag);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public LruBitmapCache getImageCache() {
        return imageCache;
    }
}
