/*
 * Returns a new ARGB_8888 copy of a bitmap drawn through a zero-saturation color matrix, leaving
 * the source unchanged.
 */
package com.dalvelix.pyrus.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GrayscaleUtil {

	public static Bitmap toGrayscale(Bitmap bitmap) {
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		Bitmap bmpGrayscale = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 maps each pixel to a luminance-weighted gray and keeps its alpha.
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bitmap, 0, 0, paint);
		return bmpGrayscale;
	}
}
