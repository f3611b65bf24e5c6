/*
 * Uploads a local file as the user's avatar with a multipart POST through the shared OkHttp
 * client, and reports the result to a Handler as an empty message. The codes are 3 when offline
 * (no request is made), 1 for a successful HTTP status, and 2 for a transport failure or any other
 * status. One instance is created lazily on the first getInstance call and reused after that.
 */
package com.dalvelix.pyrus.network.profile;

import android.os.Handler;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.util.HttpClientHolder;
import com.dalvelix.pyrus.util.LogUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AvatarUploader {

    private static AvatarUploader instance;
    private static final MediaType JPG_MEDIA_TYPE = MediaType.parse("image/jpg");

    public static AvatarUploader getInstance() {
        if (instance == null) {
            instance = new AvatarUploader();
        }
        return instance;
    }

    public void uploadAvatar(final Handler handler, String path) {
        if (NetworkChecker.getInstance(ZMApplication.context).isOffline()) {
            handler.sendEmptyMessage(3);
            return;
        }
        // The form has two parts: the session token with "_h" appended, under "key", and the file
        // under "Filedata" with the name avatar.jpg and the image/jpg type. OkHttp reads the file
        // when it writes the request body, not here.
        RequestBody fileBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", AppPreferences.getToken(ZMApplication.context) + "_h")
                .addFormDataPart("Filedata", "avatar.jpg", RequestBody.create(JPG_MEDIA_TYPE, new File(path)))
                .build();

        Request request = new Request.Builder()
                .url(ApiUrls.AVATAR_UPLOAD_URL)
                .post(fileBody)
                .build();
        // enqueue runs both callbacks on an OkHttp worker thread, so results reach the caller only
        // through the Handler's message queue.
        HttpClientHolder.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(2);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full only for logging. The outcome depends on the HTTP
                // status alone, never on what the body contains.
                String res = response.body().string();
                LogUtil.logDebug("上传头像返回:" + res);
                if (response.isSuccessful()) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

}
