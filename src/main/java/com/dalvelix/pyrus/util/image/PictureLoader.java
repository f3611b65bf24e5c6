/*
 * Shows a picture, chosen by file name, inside a caller's container by inflating R.layout.view_pic
 * and passing its SVGImageView to SvgPicLoader. show loads only when VipManager reports a valid
 * state and otherwise hides the container. showInLayout always tries to load and also grows the
 * container open once the picture has been measured. The single instance keeps the context, name,
 * container and mode of the latest call in fields, and loadPicture acts on those.
 */
package com.dalvelix.pyrus.util.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.lib.svg.SVGImageView;
import com.dalvelix.pyrus.lib.svg.SvgCallback;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.VipManager;
import com.dalvelix.pyrus.util.ViewAnimUtil;

public class PictureLoader {
    
    /**
     * Set by show and showInLayout and read by loadPicture; each call overwrites them.
     */
    private Context context;
    private String fileName;
    private boolean useSvg;
    private ViewGroup container;
    
    private static PictureLoader instance;
    
    private PictureLoader() {
    }
    
    public static PictureLoader getInstance() {
        if (instance == null) {
            synchronized(PictureLoader.class) {
                if (instance == null) {
                    instance = new PictureLoader();
                }
            }
        }
        return instance;
    }
    
    public void show(Context context, String fileName, ViewGroup container) {
        LogUtil.logError("pic file name = " + fileName);
        this.context = context;
        this.fileName = fileName;
        this.container = container;
        this.useSvg = false;
        boolean isValid = VipManager.getInstance(context).isValid();
        if (isValid)
            loadPicture();
        else
            hideContainer();
    }
    
    public void showInLayout(Context context, String fileName, ViewGroup container) {
        LogUtil.logError("pic file name = " + fileName);
        this.context = context;
        this.fileName = fileName;
        this.container = container;
        this.useSvg = true;
        loadPicture();
    }
    
    public void loadPicture() {
        PictureCache cache = PictureCache.getInstance();
        String path = cache.resolvePath(fileName);
        // Loads when the file already has a local path or the network is connected; with neither,
        // the container is hidden.
        if (path != null || NetworkChecker.getInstance(context).isConnected()) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_pic, null);
            final SVGImageView picView = (SVGImageView) view.findViewById(R.id.view_pic_pic);
            if (useSvg) {
                // Captured locally so the animation targets this call's container even if a later
                // call replaces the field.
                final ViewGroup target = container;
                picView.setSvgCallback(new SvgCallback() {
                    @Override
                    public void onLoaded(boolean success, int w, int h) {
                        picView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Removed on the first pre-draw so the expansion runs once, after
                                // picView has been measured with the loaded picture, and the
                                // container then grows from its collapsed height to that measured
                                // height.
                                picView.getViewTreeObserver().removeOnPreDrawListener(this);
                                ViewAnimUtil.expandToHeight(target, 600, picView.getMeasuredHeight());
                                return true;
                            }
                        });
                        picView.refresh();
                    }
                });
                // start collapsed; expanded once the picture has been measured
                container.getLayoutParams().height = 1;
                container.requestLayout();
            }
            // The load starts before the view is attached; showView then replaces whatever the
            // container held before with this view.
            SvgPicLoader.getInstance().load(context, picView, fileName);
            showView(view);
        }
        else {
            hideContainerQuietly();
        }
    }
    
    private void hideContainer() {
        container.setVisibility(View.GONE);
    }
    
    private void hideContainerQuietly() {
        container.setVisibility(View.GONE);
    }
    
    private void showView(View view) {
        if (view == null) {
            container.setVisibility(View.GONE);
        }
        else {
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            container.addView(view);
        }
    }
    
}
