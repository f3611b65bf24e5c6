/*
 * Creates file Uris for new photos, launches the system crop activity, decodes a Bitmap from a
 * content Uri or an HTTP URL, and writes a Bitmap to a file. Every method is static and they share
 * no state. Failures are printed and reported as null, false or a toast; no exception reaches the
 * caller.
 */
package com.dalvelix.pyrus.util.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapDecoder
{

	/**
	 * Returns null only when the folder was missing and could not be created; otherwise it returns
	 * a name of the form IMG_yyyyMMdd_HHmmss.jpg, so two calls within the same second give the
	 * same Uri.
	 */
	public static Uri newImageUri()
	{
		Uri fileUri = null;
		File mediaStorageDir = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"ZM");
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists())
			if (!mediaStorageDir.mkdirs())
				LogUtil.logDebug("failed to create directory");
			else
			{
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
						.format(new Date());
				String mediaFileName = mediaStorageDir.getPath()
						+ File.separator + "IMG_" + timeStamp + ".jpg";
				fileUri = Uri.fromFile(new File(mediaFileName));
			}
		else
		{
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			String mediaFileName = mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg";
			// Only the path is built here; the file itself is not created.
			fileUri = Uri.fromFile(new File(mediaFileName));
		}
		return fileUri;
	}

	public static void cropImage(Activity activity, Uri srcUri, Uri dstUri,
			int width, int height, int requestCode)
	{
		try
		{
			// Any exception while building or starting the crop intent is caught and shown as a
			// short toast, so in that case no activity result follows.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(srcUri, "image/*");
			intent.putExtra("crop", "true");
			// Equal aspect values ask for a square crop, and width and height set the output size
			// in pixels.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
			// With return-data false the result is expected in the file at dstUri, given through
			// EXTRA_OUTPUT, rather than in the result intent.
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(activity, "无法裁剪图片", Toast.LENGTH_SHORT).show();
		}
		return;
	}

	public static Bitmap loadBitmap(Uri uri)
	{
		Bitmap bmp = null;
		// Uses the application-wide context from ZMApplication.instance, so the application object
		// must already exist; it returns null when the Uri cannot be read.
		ContentResolver resolver = ZMApplication.instance.getContentResolver();
		try {
			bmp = MediaStore.Images.Media.getBitmap(resolver, uri);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	public static Bitmap downloadBitmap(String url)
	{
		Bitmap bitmap = null;  
		try {  
			URL urlConnection = new URL(url);    
			// Runs the whole download on the calling thread.
			HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();    
			connection.setDoInput(true);    
			connection.connect();    
			InputStream inputStream = connection.getInputStream();    
			// decodeStream gives null for data it cannot decode; network and I/O errors also end
			// in null through the catch.
			bitmap = BitmapFactory.decodeStream(inputStream);  
			inputStream.close();
		} catch (Exception e) {    
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
		
	public static boolean saveBitmap(Bitmap bmp, File file)
	{
		boolean needDestroyImage;
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			LogUtil.logError("saveFile = " + file.toURI().toString());
			// The format follows the end of the file URI: names ending in jpg get JPEG at quality
			// 100, and everything else, including .jpeg, gets PNG.
			if (file.toURI().toString().endsWith("jpg"))
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			else
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			// True means compress ran without throwing; the stream is closed in finally on both
			// paths.
			needDestroyImage = true;
		} catch (Exception e)
		{
			e.printStackTrace();
			needDestroyImage = false;
		} finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return needDestroyImage;
	}

}
