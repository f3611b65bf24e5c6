/*
 * Shows images from URLs in ImageViews through Universal Image Loader's shared ImageLoader, using
 * one fixed set of display options. A placeholder fills the view while loading and after a
 * failure. getInstance creates the single instance on first use, and deleteDiskCache removes a
 * URL's cached file.
 */
package com.dalvelix.pyrus.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalvelix.pyrus.R;

public class ImageDisplayer
{

	private static ImageDisplayer instance;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private ImageDisplayer()
	{
		imageLoader = ImageLoader.getInstance();
		// Empty URIs and failures fall back to R.drawable.default_image; loaded images are cached
		// in memory and on disk, scaled to the exact target size and faded in over 100 ms.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();

	}

	public static ImageDisplayer getInstance()
	{
		if(instance == null)
			instance = new ImageDisplayer();
		return instance;
	}

	public void displayImage(String url, final ImageView imageView, final int defaultResId)
	{
		imageLoader.displayImage(url, imageView, displayOptions, new ImageLoadingListener()
		{
			@Override
			public void onLoadingCancelled(String imageUri, View view) { }
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
				// A defaultResId of -1 means no placeholder resource, so the view is filled with
				// opaque white instead; onLoadingFailed uses the same rule.
				if (defaultResId == -1)
					imageView.setImageDrawable(new ColorDrawable(0xffffffff));
				else
					imageView.setImageResource(defaultResId);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason reason)
			{
				if (defaultResId == -1)
					imageView.setImageDrawable(new ColorDrawable(0xffffffff));
				else
					imageView.setImageResource(defaultResId);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
			{
				// The listener sets the bitmap itself in addition to the loader's fade-in
				// displayer.
				imageView.setImageBitmap(bitmap);
			}
		});
	}

	public void deleteDiskCache(String url)
	{
		// Only the file in the disk cache is deleted; any copy held in the memory cache stays.
		imageLoader.getDiskCache().get(url).delete();
	}

}
