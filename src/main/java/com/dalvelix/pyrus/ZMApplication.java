package com.dalvelix.pyrus;

import android.app.Application;
import android.content.Context;

import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: makes its context reachable under the static names the code reads, sets up
 * the image loader and records the install time.
 */
public class ZMApplication extends Application {

    public static Context context;
    public static Context appContext;
    public static ZMApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = appContext = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The first run records the install time, which the statistics count days from.
        if (AppPreferences.getInstallTime(this) == 0) {
            AppPreferences.setInstallTime(this, DateUtil.nowMillis());
        }
    }
}
