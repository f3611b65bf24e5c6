package com.dalvelix.pyrus.lib.svg;

import android.content.Context;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that shows an {@link SvgDocument}. With a callback set, the callback first hears
 * the picture's size and then asks for {@link #refresh()}; without one the picture shows at once.
 */
public class SVGImageView extends ImageView {

    private Picture picture;
    private SvgCallback callback;

    public SVGImageView(Context context) {
        super(context);
    }

    public SVGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSvgCallback(SvgCallback callback) {
        this.callback = callback;
    }

    public void setSVG(SvgDocument document) {
        picture = document.svg.renderToPicture();
        if (callback != null) {
            callback.onLoaded(true, picture.getWidth(), picture.getHeight());
        } else {
            refresh();
        }
    }

    public void refresh() {
        // a Picture is drawn only in software
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setImageDrawable(new PictureDrawable(picture));
    }
}
