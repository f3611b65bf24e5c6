/*
 * Builds a personal share link from the stored nickname, student id, avatar and token, tries to
 * shorten it through a remote JSON service, and shows the result as a QR code. Control runs from
 * onCreate to buildShareUrl, then shortenShareUrl, then showQrCode. Each failure on the way falls
 * back either to the long link or to showQrError. The shareUrl field is shared state: it starts as
 * the long link and showQrCode overwrites it with whichever link gets encoded, so long-press
 * copying and the error path both put that link on the clipboard. bindViews must run before
 * buildShareUrl, which touches both views.
 */
package com.dalvelix.pyrus.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.util.TextUtil;
import com.dalvelix.pyrus.util.http.PostRequest;
import com.dalvelix.pyrus.util.qrcode.QRCodeGenerator;
import com.dalvelix.pyrus.util.qrcode.QrCodeException;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SupportGroupActivity extends BaseActivity2 implements View.OnLongClickListener {

    private ImageView qrCodeView;

    private RelativeLayout waitingView;

    /**
     * Holds the link that the QR code encodes and the clipboard receives; it is null until
     * buildShareUrl runs.
     */
    private String shareUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_group);
        bindViews();
        buildShareUrl();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setToolbarColor(R.color.white);
        setToolbarTitle("后援团");
        setToolbarTitleColor(R.color.lemma);
        return super.onCreateOptionsMenu(menu);
    }

    private void bindViews() {
        qrCodeView = (ImageView) findViewById(R.id.support_group_qr_code);
        waitingView = (RelativeLayout) findViewById(R.id.support_group_waiting);
    }

    private void buildShareUrl() {
        // Shows the waiting view and hides the QR view until a bitmap is ready; the long-click
        // listener is attached now but can only fire once the image becomes visible.
        waitingView.setVisibility(View.VISIBLE);
        qrCodeView.setVisibility(View.GONE);
        qrCodeView.setOnLongClickListener(this);
        String nickName = AppPreferences.getNickName(this);
        // A null or empty nickname becomes "Guest" before URL-encoding, so the nick parameter is
        // never empty.
        if (nickName == null || nickName.length() <= 0) {
            nickName = "Guest";
        }
        nickName = TextUtil.urlEncode(nickName);
        String uid = String.valueOf(AppPreferences.getStudentId(this));
        String pic = AppPreferences.getAvatar(this);
        String token = AppPreferences.getToken(this);
        shareUrl = "http://class.vocab-app.example/mBind.html?nick=" + nickName + "&pic=" + pic
                + "&uid=" + uid + "&token=" + token;
        shortenShareUrl();
    }

    // 通过新浪短链接接口缩短链接，失败时直接使用原链接
    private void shortenShareUrl() {
        String url = "http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_WEIBO_APP_KEY&url_long="
                + TextUtil.urlEncode(shareUrl);
        // Both callbacks end in showQrCode, so a QR code is attempted whether or not shortening
        // succeeds.
        new PostRequest().setUrl(url).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showQrCode(shareUrl);
            }

        }).setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects a JSON array whose first object carries url_short; an empty array or
                    // a missing key throws JSONException and falls back to the long link.
                    JSONArray array = new JSONArray(response);
                    JSONObject object = array.getJSONObject(0);
                    showQrCode(object.getString("url_short"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showQrCode(shareUrl);
                }
            }
        }).execute(SupportGroupActivity.this);
    }

    private void showQrCode(String url) {
        // Overwrites shareUrl first so that a later copy, from the error path or a long press,
        // matches the link being encoded.
        shareUrl = url;
        // Bitmap generation runs on the IO scheduler and the result is delivered on the main
        // thread, where the views are changed.
        Observable.just(url).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String shareUrl) {
                Bitmap qrCode = null;
                try {
                    QRCodeGenerator generator = new QRCodeGenerator();
                    qrCode = generator.createQrCode(shareUrl, DensityUtils.dp2px(context, 200.0F));
                } catch (QrCodeException e) {
                    e.printStackTrace();
                }
                return qrCode;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showQrError();
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap != null) {
                            waitingView.setVisibility(View.GONE);
                            qrCodeView.setVisibility(View.VISIBLE);
                            qrCodeView.setImageBitmap(bitmap);
                        } else {
                            showQrError();
                        }
                    }
                });
    }

    private void showQrError() {
        // Hides both views so neither the spinner nor an empty image stays on screen, then copies
        // the link so it can still be shared.
        waitingView.setVisibility(View.GONE);
        qrCodeView.setVisibility(View.GONE);
        copyToClipboard();
        toastHelper.show("生成二维码失败,已复制到剪切板,请直接在微信粘贴分享");
    }

    @Override
    public boolean onLongClick(View view) {
        if (view == qrCodeView) {
            copyToClipboard();
            toastHelper.show("已复制到剪切板");
        }
        // Returning false leaves the long press unconsumed, so the framework may still run its
        // default long-click handling.
        return false;
    }

    private void copyToClipboard() {
        // Copies shareUrl as plain text and gives a 20 ms vibration as feedback; both the long
        // press and the error path use this.
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("text", shareUrl);
        manager.setPrimaryClip(data);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(20);
    }
}
