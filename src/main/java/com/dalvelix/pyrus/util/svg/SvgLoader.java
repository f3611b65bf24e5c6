package com.dalvelix.pyrus.util.svg;

import android.content.Context;
import android.view.ViewGroup;

import com.dalvelix.pyrus.lib.svg.SVGImageView;
import com.dalvelix.pyrus.util.image.SvgPicLoader;

/**
 * Puts a picture into a container as its own SVGImageView child, fetching it when it is not cached.
 */
public class SvgLoader {

    private static final SvgLoader instance = new SvgLoader();

    public static SvgLoader getInstance() {
        return instance;
    }

    public void load(Context context, String key, ViewGroup container) {
        SVGImageView view = new SVGImageView(context);
        container.addView(view);
        SvgPicLoader.getInstance().load(context, view, key);
    }
}
