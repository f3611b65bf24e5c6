/*
 * Hands a file name to SvgLoader's downloadIfMissing and leaves both callbacks empty, so nothing
 * further happens when the file is ready or a bitmap loads.
 */
package com.dalvelix.pyrus.util.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalvelix.pyrus.svg.loader.SvgLoader;

public class PictureDownloader extends SvgLoader {
    
    public void load(Context context, String fileName) {
        downloadIfMissing(context, fileName);
    }

    @Override
    protected void onFileReady(String path) {
        
    }

    @Override
    protected void onBitmapLoaded(Bitmap b) {
        
    }

}
