package com.dalvelix.pyrus;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: makes its context reachable under the static names the code reads and sets up
 * the image loader.
 */
public class ZMApplication extends Application {

    public static Context context;
    public static Context appContext;
    public static Context a;
    public static ZMApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = appContext = a = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
