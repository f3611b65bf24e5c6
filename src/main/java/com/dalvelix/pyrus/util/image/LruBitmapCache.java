/*
 * Holds Volley's decoded bitmaps in an LruCache limited to 5 MiB of pixel data, which evicts the
 * least recently used entries first, and can look up a key by its suffix.
 */
package com.dalvelix.pyrus.util.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class LruBitmapCache implements ImageLoader.ImageCache
{

	private LruCache<String, Bitmap>
		cache = new LruCache<String, Bitmap>(5 * 1024 * 1024)
		{
			@Override
			protected int sizeOf(String key, Bitmap bitmap)
			{
				return computeSize(key, bitmap);
			}

			protected int computeSize(String key, Bitmap bitmap)
			{
				// Bytes per row times height, so a 100x100 ARGB_8888 bitmap counts 400 * 100 =
				// 40,000 bytes toward the limit.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}

		};

	@Override
	public Bitmap getBitmap(String url)
	{
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap)
	{
		cache.put(url, bitmap);
	}

	public String findKeyBySuffix(String suffix)
	{
		String keyStr = null;
		// Scans a snapshot, oldest access first, and returns the first match, or null when none
		// matches.
		for(String key : cache.snapshot().keySet())
			if(key.endsWith(suffix))
			{
				keyStr = key;
				break;
			}
		return keyStr;
	}

}
