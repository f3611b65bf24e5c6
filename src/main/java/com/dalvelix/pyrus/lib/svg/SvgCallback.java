package com.dalvelix.pyrus.lib.svg;

/**
 * Told the picture's size once an {@link SVGImageView} has its document; the view draws it on
 * {@link SVGImageView#refresh()}.
 */
public interface SvgCallback {

    void onLoaded(boolean success, int width, int height);
}
