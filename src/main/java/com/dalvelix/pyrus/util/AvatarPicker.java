/*
 * Lets the user replace their avatar with a gallery image or a camera photo, crops it to 320x320,
 * uploads it, and keeps a local copy. showPicker opens a bottom dialog, and either choice starts
 * an activity with request code 6. The host activity must forward onActivityResult here: request 6
 * starts a crop with request code 7, and request 7 loads the cropped bitmap and sends message 0
 * through the handler. The host must also forward that handler's messages to handleMessage, which
 * starts the upload on 0 and shows the outcome on the other codes. Static helpers load the avatar
 * from the saved file or the network, and save a bitmap to app-private storage.
 */
package com.dalvelix.pyrus.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.callback.DialogItemListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.network.profile.AvatarUploader;
import com.dalvelix.pyrus.ui.dialog.BottomChooseDialog;
import com.dalvelix.pyrus.util.image.BitmapDecoder;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.lang3.StringUtils;

public class AvatarPicker {

	/**
	 * Order matters: index 0 opens the gallery and index 1 the camera in showPicker's switch.
	 */
	private String[] pickerOptions = { "选择图片", "拍照" };
	private Activity activity;
	/**
	 * Set by takePhoto to the camera's output target, or replaced by the Uri returned from the
	 * gallery.
	 */
	private Uri pictureUri;
	/**
	 * Crop output target; it is read back on request 7, and its path is what gets uploaded.
	 */
	private Uri cropUri;
	private Bitmap avatarBitmap;

	private ViewFlipper viewFlipper;
	private ImageView avatarView;
	private Handler handler;

	private Dialog dialog;

	public AvatarPicker(Activity activity, ViewFlipper viewFlipper,
			ImageView avatarView, Handler handler) {
		this.activity = activity;
		this.viewFlipper = viewFlipper;
		this.avatarView = avatarView;
		this.handler = handler;
	}

	public void showPicker() {

		new BottomChooseDialog(activity, pickerOptions, new DialogItemListener() {

			@Override
			public void onItemClick(Dialog dialog, int position) {
				// Kept so onActivityResult can dismiss the dialog once the picked image comes
				// back.
				AvatarPicker.this.dialog = dialog;
				switch (position) {
				case 0:
					pickFromGallery();
					break;
				case 1:
					takePhoto();
					break;
				}
			}
		});
	}

	private void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Gallery and camera share request code 6, so onActivityResult handles both the same way.
		activity.startActivityForResult(intent, 6);

	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		pictureUri = BitmapDecoder.newImageUri();
		// The camera writes the photo to pictureUri, so a result without a data Uri still leaves a
		// usable source.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
		activity.startActivityForResult(intent, 6);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		switch (requestCode) {
		case 6:
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			// A gallery pick returns its Uri in data; otherwise the earlier camera target in
			// pictureUri is kept.
			if (data != null && data.getData() != null) {
				pictureUri = data.getData();
			}
			if (pictureUri != null) {
				cropUri = BitmapDecoder.newImageUri();
				// Crops to 320x320 and uses request code 7, so the cropped result arrives in case
				// 7.
				BitmapDecoder.cropImage(activity, pictureUri, cropUri, 320, 320, 7);
			}
			break;
		case 7:
			// Reads whatever the crop wrote to cropUri; a null bitmap means nothing is sent for
			// upload.
			avatarBitmap = BitmapDecoder.loadBitmap(cropUri);
			if (avatarBitmap != null) {
				sendUploadMessage();
			}
			break;
		default:
			break;
		}
	}

	private void sendUploadMessage() {
		// Message 0 comes back into handleMessage through the host's handler, which shows the
		// progress view and starts the upload.
		handler.sendEmptyMessage(0);
	}

	// 0: 上传中, 1: 上传成功, 2: 上传失败, 3: 网络异常
	public void handleMessage(Message msg) {

		// Child 1 of the flipper is shown only while uploading; every other code returns to child
		// 0.
		if (msg.what == 0) {
			viewFlipper.setDisplayedChild(1);
		} else {
			viewFlipper.setDisplayedChild(0);
		}
		switch (msg.what) {
		case 0:
			// 执行上传头像操作
			AvatarUploader avatarUploader = AvatarUploader.getInstance();
			// The same handler is passed to the uploader for its reply.
			avatarUploader.uploadAvatar(handler, cropUri.getPath());
			break;
		case 1:
			// 显示新头像
			avatarView.setImageBitmap(avatarBitmap);
			AvatarPicker.saveAvatar(avatarBitmap);
			// The avatar URL is the token plus "_h" on a fixed host. It is saved to preferences so
			// loadAvatarFromNetwork fetches it next time.
			String avatar = "http://avatar-store.example/"
					+ AppPreferences.getToken(activity) + "_h";

			AppPreferences.setAvatar(activity, avatar);

			// When the image cache has an entry tied to this URL, the new bitmap replaces it, so
			// later loads through the cache show the new picture instead of the old one.
			String cacheKey = RequestHelper.getInstance(activity)
					.getImageCache().findKeyBySuffix(avatar);

			LogUtil.logDebug("找到的cacheKey:" + cacheKey);

			if (cacheKey != null) {
				RequestHelper.getInstance(activity)
						.getImageCache().putBitmap(cacheKey, avatarBitmap);
			}
			break;
		case 2:
			Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity, activity.getString(R.string.bad_network),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Prefers the file URI stored by saveAvatar and falls back to the network when that preference
	 * is empty.
	 */
	public static void loadAvatar(final ImageView avatarView) {
		String local = AppPreferences.getLocalAvatar(ZMApplication.context);
		if(StringUtils.isEmpty(local)){
			loadAvatarFromNetwork(avatarView);
		}else{
			Uri uri = Uri.parse(local);
			//清理一下图片缓存
			avatarView.setImageURI(null);
			avatarView.setImageURI(uri);
		}
	}

	private static void loadAvatarFromNetwork(final ImageView avatarView) {
		ImageLoader imageLoader = RequestHelper
				.getInstance(ZMApplication.context).getImageLoader();
		// Volley can call onResponse at once with a null bitmap before the fetch finishes, so the
		// default image shows until the real bitmap arrives. A received bitmap is also saved, so
		// the next loadAvatar uses the local file.
		ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				if (bitmap != null) {
					avatarView.setImageBitmap(bitmap);
					AvatarPicker.saveAvatar(bitmap);
				} else {
					avatarView.setImageResource(R.drawable.default_avatar);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				avatarView.setImageResource(R.drawable.default_avatar);
			}
		};
		imageLoader.get(
				AppPreferences.getAvatar(ZMApplication.context),
				listener);
	}

	/**
	 * Overwrites avatar.jpg in app-private storage (mode 0) as a quality-100 JPEG. The file URI is
	 * stored only after a successful write; an exception returns silently, and running out of
	 * memory shows a toast.
	 */
	public static void saveAvatar(Bitmap avatar) {
		Context context= ZMApplication.context;
		try {	
			//保存头像
			FileOutputStream out = context.openFileOutput("avatar.jpg", 0);
			try {
				avatar.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			return;
		}catch (OutOfMemoryError e) {
			Toast.makeText(context, "图像处理失败，请选择大小合适的图像", Toast.LENGTH_SHORT).show();
			return;
		}

		File file = new File(context.getFilesDir(), "avatar.jpg");
		Uri avatarUri = Uri.fromFile(file);
		String avatarUriStr = "file://" + avatarUri.getPath();
		AppPreferences.setLocalAvatar(context, avatarUriStr);
	}
}
