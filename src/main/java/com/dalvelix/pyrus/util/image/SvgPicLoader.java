/*
 * Loads a picture by name into an SVGImageView from PictureCache, first downloading it through
 * SvgLoader when the cache cannot resolve a local path. Paths ending in svg are read as an
 * SvgDocument and others as a Drawable; the cache read runs on an RxJava io thread and the view is
 * set on the main thread. Views waiting on a download sit in a weak map from view to name, and
 * each onFileReady call retries all of them.
 */
package com.dalvelix.pyrus.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.lib.svg.SVGImageView;
import com.dalvelix.pyrus.lib.svg.SvgDocument;
import com.dalvelix.pyrus.svg.loader.SvgLoader;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SvgPicLoader extends SvgLoader {

    private static SvgPicLoader instance;

    /**
     * Only the view from the most recent load; onBitmapLoaded writes here whichever download
     * produced the bitmap.
     */
    private SVGImageView svgView;
    /**
     * Weak keys let a discarded view drop out without being loaded, and a view keeps only its
     * latest name, so a second load for it replaces the earlier pending name.
     */
    private final Map<SVGImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<SVGImageView, String>());

    private SvgPicLoader() {
    }

    public static SvgPicLoader getInstance() {
        if (instance == null) {
            instance = new SvgPicLoader();
        }
        return instance;
    }

    private void loadImage(SVGImageView view, String url) {
        // Chosen by suffix alone: "a/b.svg" goes to loadSvg, while "a/b.png" and "c.svgz" go to
        // loadDrawable.
        if (url.endsWith("svg"))
            loadSvg(view, url);
        else
            loadDrawable(view, url);
    }

    private void loadSvg(final SVGImageView view, final String url) {
        // The source emits url once without completing, and observeOn moves the map step to an io
        // thread, so the cache read never runs on the caller's thread.
        Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> sub) {
                sub.onNext(url);
            }
        })
                .observeOn(Schedulers.io())
                .map(new Func1<String, SvgDocument>() {

                    @Override
                    public SvgDocument call(String url) {
                        return fetchSvg(url);
                    }

                    public SvgDocument fetchSvg(String url) {
                        SvgDocument doc = PictureCache.getInstance().loadSvg(url);
                        return doc;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SvgDocument>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SvgDocument svg) {
                        applySvg(svg);
                    }

                    public void applySvg(SvgDocument svg) {
                        // A null document leaves the view as it was; exceptions from setSVG are
                        // printed, not passed on.
                        if (svg != null && view != null) {
                            try {
                                view.setSVG(svg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void loadDrawable(final SVGImageView view, final String url) {
        Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> sub) {
                sub.onNext(url);
            }
        })
                .observeOn(Schedulers.io())
                .map(new Func1<String, Drawable>() {

                    @Override
                    public Drawable call(String url) {
                        return fetchDrawable(url);
                    }

                    public Drawable fetchDrawable(String url) {
                        Drawable drawable = PictureCache.getInstance().loadDrawable(url);
                        return drawable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Drawable>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Drawable d) {
                        applyDrawable(d);
                    }

                    public void applyDrawable(Drawable drawable) {
                        if (drawable != null && view != null) {
                            view.setImageDrawable(drawable);
                        }
                    }
                });
    }

    public void load(Context context, SVGImageView view, String url) {
        this.svgView = view;
        // A null or empty url loads nothing, though svgView has already been replaced above.
        if (url != null && url.length() > 0) {
            String resolvedPath = PictureCache.getInstance().resolvePath(url);
            if (resolvedPath == null) {
                // Registered before the download starts so that onFileReady can find this view
                // when the file arrives.
                pending.put(view, url);
                download(context, url);
            } else {
                // Clears any older pending name for this view so that a later download does not
                // overwrite this picture.
                pending.remove(view);
                loadImage(view, resolvedPath);
            }
        }
    }

    @Override
    protected void onFileReady(String path) {
        synchronized (pending) {
            // Each entry is resolved again because pending holds names while the callback gives a
            // path; entries still unresolved wait for a later call, and iterating a synchronized
            // map needs the lock taken above.
            Iterator<Map.Entry<SVGImageView, String>> it = pending.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<SVGImageView, String> entry = it.next();
                String resolved = PictureCache.getInstance().resolvePath(entry.getValue());
                if (resolved != null) {
                    it.remove();
                    // loadImage only schedules the work, so the lock is not held while the picture
                    // is read.
                    loadImage(entry.getKey(), resolved);
                }
            }
        }
    }

    @Override
    protected void onBitmapLoaded(Bitmap b) {
        svgView.setImageBitmap(b);
    }

}
