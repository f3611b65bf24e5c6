/*
 * Wraps a WebView in an inflated screen layout that has a title bar, a progress bar, a fullscreen
 * container and a pop-up share menu. initViews() puts the WebView inside that layout, so hosts
 * must insert getLayout() rather than the view itself, and the context must be an Activity.
 * CustomChromeClient swaps between the WebView and the page's fullscreen video view, reporting
 * each swap to the host's Handler. The JavaScript bridge is registered just before the first load.
 * Link and download handling either keeps navigation inside this view or hands the URI to another
 * app.
 */
package com.dalvelix.pyrus.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.OnTextValueListener;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.util.QQShareUtil;

import java.util.Map;

/**
 * A {@link WebView} with a title bar, a share menu and support for playing HTML5 videos in fullscreen.
 * <p>
 * Use {@link #getLayout()} to get the layout you need to insert in your view hierarchy.
 */
public class VideoEnabledWebView extends WebView {
    /**
     * Width and height of -1 equal MATCH_PARENT, so the inflated screen fills the wrapper.
     */
    static final FrameLayout.LayoutParams LAYOUT_MATCH_PARENT = new FrameLayout.LayoutParams(-1, -1);

    /**
     * Replaced by each page title that the chrome client receives.
     */
    private String pageTitle = "词汇助手";
    private LinearLayout titleBar;
    private ImageView backButton;
    private TextView titleView;
    private OnTextValueListener titleListener;
    private ImageView moreButton;

    private PopupWindow morePopup;
    /**
     * Recorded on loadUrl() and refreshed from getUrl() when a share item is tapped; it is the
     * link passed to the share helper.
     */
    private String currentUrl;

    private Context context;
    private FrameLayout contentContainer;
    private ProgressBar progressBar;
    private FrameLayout wrapperLayout;
    private FrameLayout screenLayout;

    /**
     * Must be set through setHandler() before the page shows or hides fullscreen video, because
     * the chrome client sends messages to it without checking it.
     */
    private Handler handler;//收到0表示显示全屏视图，收到1表示隐藏全屏视图

    /**
     * The view that is currently fullscreen (or null if not fullscreen).
     */
    private View customView;

    /**
     * {@link FrameLayout} that holds the fullscreen custom view.
     */
    private FrameLayout customViewContainer;

    /**
     * The {@link WebChromeClient.CustomViewCallback} received when entering fullscreen, used to notify the <code>WebView</code> about leaving fullscreen.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Kept in a field so hideCustomView() and the JavaScript bridge can reach the same client that
     * owns the fullscreen state.
     */
    private CustomChromeClient chromeClient;
    /**
     * Keeps track of whether the JavaScript bridge has been added to the <code>WebView</code>.
     */
    private boolean jsInterfaceAdded = false;


    /**
     * Main constructor of {@link VideoEnabledWebView}.
     *
     * @param context A reference to the <code>Activity</code> which is hosting the control.
     */
    public VideoEnabledWebView(final Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The listener gets each page title as it arrives, after the title bar text has been updated.
     */
    public void setOnReceivedTitle(OnTextValueListener titleListener){
        this.titleListener = titleListener;
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    /**
     * Initializes the <code>VideoEnabledWebView</code>: builds the surrounding layout, configures the settings and the clients.
     *
     * @param context A reference to the <code>Activity</code> which is hosting the control.
     */
    private void initViews(final Context context) {
    	// The Activity cast means construction fails with any context that is not an Activity; the
    	// back button and share actions rely on it too.
    	this.context = context;
        // Create the view that will be used to display HTML normally and fullscreen
        Activity activity = (Activity)this.context;
        
        wrapperLayout = new FrameLayout(context);
        
        // The inflated screen holds the content container, the fullscreen container, the progress
        // bar and the title bar widgets; every lookup below depends on these ids existing in
        // custom_screen.
        screenLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.custom_screen, null);
        contentContainer = (FrameLayout) screenLayout.findViewById(R.id.main_content);
        customViewContainer = (FrameLayout) screenLayout.findViewById(R.id.fullscreen_custom_content);
        progressBar = (ProgressBar) screenLayout.findViewById(R.id.webview_pb);
        
        titleBar = (LinearLayout) screenLayout.findViewById(R.id.webview_title_bar);
        backButton = (ImageView) screenLayout.findViewById(R.id.webview_back);
        titleView = (TextView) screenLayout.findViewById(R.id.webview_title_tv);
        moreButton = (ImageView) screenLayout.findViewById(R.id.webview_more);
        
        
        wrapperLayout.addView(screenLayout,LAYOUT_MATCH_PARENT);

        chromeClient = new CustomChromeClient();
        setWebChromeClient(chromeClient);

        setWebViewClient(new UrlOverrideClient());

        // 设置WebView的设置
        WebSettings webSettings = getSettings();

        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);  //设置支持缩放  
        webSettings.setDefaultTextEncodingName("UTF-8");
        
        // Wide viewport together with overview mode lays the page out at its own width and zooms
        // out to fit the screen; zoom stays possible, but without on-screen controls.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setGeolocationEnabled(true);
        // Geolocation needs a database path on older WebView versions; this one points into the
        // app's own databases directory.
        webSettings.setGeolocationDatabasePath("/data/data/com.dalvelix.pyrus/databases/");  
        webSettings.setDomStorageEnabled(true);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setDownloadListener(new DownloadStartListener());

        // Index 0 puts the WebView first in main_content, beneath any sibling declared in that
        // layout.
        contentContainer.addView(this, 0);
        
        // 点击返回按钮监听器
        backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				((Activity)VideoEnabledWebView.this.context).finish();
			}
		});
        // 点击更多按钮监听器
        moreButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Shifts the drop-down left by the popup's width minus nine tenths of the button's
				// width, so the menu opens toward the screen's inner side instead of past the
				// right edge.
				morePopup.showAsDropDown(moreButton, -(int)(morePopup.getWidth()-moreButton.getWidth()*9.0/10), 0);
			}
		});

        // 创建moreButton的PopupWindow
        initMorePopup();
    }

    /**
     * GONE rather than INVISIBLE, so the title bar's space is given back to the page.
     */
    public void hideTitleBar(){
        titleBar.setVisibility(GONE);
    }

    public FrameLayout getLayout() {
        return wrapperLayout;
    }

    /**
     * Checks whether the video is played in fullscreen or not.
     * <p>
     * This method doesn't take into account whether the specific video is actually playing (e.g. it might be reloading because of bad reception).
     *
     * @return <code>true</code> if video is fullscreen, <code>false</code> if not.
     */
    public boolean hasCustomView() {
        // True from the moment a fullscreen view is accepted until onHideCustomView() clears it,
        // whether or not the video is playing.
        return (customView != null);
    }

    /**
     * Try to hide the custom view
     */
    public void hideCustomView() {
    	// Safe to call when nothing is fullscreen, because the client returns early, though it
    	// still sends the hide message to the handler.
    	chromeClient.onHideCustomView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back goes through page history only while no fullscreen view is shown. With no history
        // left, or during fullscreen, the default key handling runs instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && customView == null) {
            if (canGoBack()) {
            	goBack();
            	ret = true;
            } else {
            	ret = super.onKeyDown(keyCode, event);
            }
        } else {
        	ret = super.onKeyDown(keyCode, event);
        }
		return ret;
    }


    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Every load path registers the bridge first, so the page can call it from its very first
        // script.
        ensureJsInterface();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        ensureJsInterface();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
    	// Both loadUrl overloads record the requested URL before loading, as a share fallback for
    	// when getUrl() returns null.
    	currentUrl = url;
        ensureJsInterface();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    	currentUrl = url;
        ensureJsInterface();
        super.loadUrl(url, additionalHttpHeaders);
    }

    private void ensureJsInterface(){
        System.out.println(jsInterfaceAdded);
        // The flag keeps the bridge from being added more than once, although every load override
        // calls this method.
        if (!jsInterfaceAdded) {
            // The page reaches the bridge as window._VideoEnabledWebView and can call
            // notifyVideoEnd() to leave fullscreen.
            addJavascriptInterface(new JsVideoBridge(chromeClient), "_VideoEnabledWebView");
            jsInterfaceAdded = true;
        }
    }


    /**
     * Chrome client that shows and hides fullscreen custom views, updates the title and the load progress.
     */
    private class CustomChromeClient extends WebChromeClient {
        private View loadingView;
		private Bitmap defaultPoster;
    	
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.i("HTML5WebView", "here in on ShowCustomView");

            // The fullscreen message is sent and the WebView is hidden before the duplicate check.
            // So when a second view is rejected, the WebView stays hidden and the handler still
            // gets 0.
            handler.sendMessage(handler.obtainMessage(0));
          setVisibility(View.GONE);

            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                // A view that cannot be shown is ended at once through its own callback, so the
                // page does not wait on it.
                callback.onCustomViewHidden();
                return;
            }

            // Add the custom view to its container.
            customViewContainer.addView(view);
            customView = view;
            customViewCallback = callback;

            // Finally show the custom view container.
            customViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            Log.i("HTML5WebView", "set it to webVew");
            // Message 1 goes out even when nothing is fullscreen; only the teardown below is
            // skipped.
            handler.sendMessage(handler.obtainMessage(1));
            if (customView == null) {
                return;
            }

            // Hide the custom view.
            customView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            customViewContainer.removeView(customView);
            // customView is cleared before the callback runs, so hasCustomView() already returns
            // false while the page reacts to leaving fullscreen.
            customView = null;
            customViewContainer.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();

            // Show the content view.
            setVisibility(View.VISIBLE);

        }

		@Override
		public Bitmap getDefaultVideoPoster() {
		    // Decoded once and reused for every video that has no poster of its own.
		    if (defaultPoster == null) {
		        defaultPoster = BitmapFactory.decodeResource(getResources(), R.drawable.default_video_poster);
		    }
		    return defaultPoster;
		}
		
		
		@Override
		public View getVideoLoadingProgressView() {
		    // Inflated once and reused for every video while it buffers.
		    if (loadingView == null) {
		        loadingView = LayoutInflater.from(VideoEnabledWebView.this.context).inflate(R.layout.video_loading_progress, null);
		    }
		    return loadingView;
		}
		
        @Override
        public void onReceivedTitle(WebView view, String title) {
        	titleView.setText(title);
            pageTitle = title;

            if(titleListener != null)titleListener.onValue(title);

        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
            	// At 100 the bar is hidden. Any lower value shows it again if it was hidden, so a
            	// new page load brings the bar back.
            	if(newProgress == 100){
            		progressBar.setVisibility(GONE);
            	}else{
            		if(progressBar.getVisibility() == GONE){
            			progressBar.setVisibility(VISIBLE);
            		}
            		progressBar.setProgress(newProgress);
            	}
			} catch (Exception e) {
				e.printStackTrace();
			}
            // The superclass is called even if updating the bar threw, because the catch above
            // only prints the error.
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            new AlertDialog.Builder(VideoEnabledWebView.this.context)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The third argument false means the choice is not remembered, so the
                            // same origin is asked again next time.
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the dialog counts as refusal, so the page always receives
                            // an answer.
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

    }

    /**
     * Logs every URL and loads web URLs in this <code>WebView</code>; other schemes are handed to the system.
     */
    private class UrlOverrideClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("HTML5WebView", "shouldOverrideUrlLoading: " + url);
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Schemes that WebView renders itself, and URLs with no scheme, are loaded here.
            // Returning true means WebView never loads them on its own, so this view decides every
            // navigation.
            if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                    || "file".equalsIgnoreCase(scheme) || "about".equalsIgnoreCase(scheme)
                    || "data".equalsIgnoreCase(scheme) || "javascript".equalsIgnoreCase(scheme)) {
                view.loadUrl(url);
                return true;
            }
            try {
                // Any other scheme, such as tel: or mailto:, goes to another app as a VIEW intent.
                // If no app can handle it, it is only logged and the page stays where it is.
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Log.i("HTML5WebView", "No activity for: " + url);
            }
            return true;
        }

    }

    private class DownloadStartListener implements DownloadListener {
        /**
         * The download is not saved here; its URL is handed to whatever app handles a VIEW intent
         * for it, such as a browser.
         */
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.i("HTML5WebView", "No activity for download: " + url);
            }
        }
    }

    /**
     * Bridge exposed to the page's JavaScript so it can report the end of a video.
     */

    class JsVideoBridge {

        /**
         * Holds the chrome client passed in by ensureJsInterface(), so ending a video runs the
         * same teardown as hideCustomView().
         */
        WebChromeClient chromeClient;

        public JsVideoBridge(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
        }

        /**
         * This is not called on the UI thread. Post a runnable to hide the custom view on the UI thread.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void notifyVideoEnd() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // The post moves the call onto the main looper, because the teardown changes
                    // views.
                    if (chromeClient != null) {
                        chromeClient.onHideCustomView();
                    }
                }
            });
        }

    }

    @SuppressLint("NewApi")
    private void initMorePopup() {
        View popview = null;

        // Builds the share menu once, during initViews(), so the more button and showMorePopup()
        // always have a popup ready.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        popview = inflater.inflate(R.layout.popmenu_webview, null);

        // The popup is sized to its content.
        morePopup = new PopupWindow(popview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Focus, outside touches and a non-null transparent background together let the popup
        // close when the user taps outside it.
        morePopup.setFocusable(true);
        morePopup.setTouchable(true);
        morePopup.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(0x00000000);

        morePopup.setBackgroundDrawable(dw);

        morePopup.update();

        // Without focus in touch mode the popup view would not receive the menu key handled below.
        popview.setFocusableInTouchMode(true);

        popview.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The menu key closes the open popup and is consumed; any other key passes
                // through.
                if ((keyCode == KeyEvent.KEYCODE_MENU) && (morePopup.isShowing())) {
                    morePopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        LinearLayout wechatRL = (LinearLayout) popview.findViewById(R.id.share_wechat);
        LinearLayout circleLayout = (LinearLayout) popview.findViewById(R.id.share_circle);
        LinearLayout browserRL = (LinearLayout) popview.findViewById(R.id.browser_layout);
        LinearLayout copyRL = (LinearLayout) popview.findViewById(R.id.copyurl_layout);
        LinearLayout qqRL = (LinearLayout) popview.findViewById(R.id.share_qq);
        LinearLayout weiboRL = (LinearLayout) popview.findViewById(R.id.share_weibo);

        wechatRL.setOnClickListener(new OnClickListener() {
        	
            public void onClick(View v) {
            	// Prefers the URL the WebView is showing now, which may differ from the last
            	// loadUrl() after in-page navigation; if getUrl() is null, the recorded currentUrl
            	// is kept.
            	if(getUrl() != null){
            		currentUrl = getUrl();
            	}
            	
            	morePopup.dismiss();
            }
        });
        circleLayout.setOnClickListener(new OnClickListener() {
        	
            public void onClick(View v) {
            	if(getUrl() != null){
            		currentUrl = getUrl();
            	}
            	
            	morePopup.dismiss();
            }
        });
        qqRL.setOnClickListener(new OnClickListener() {
        	
            public void onClick(View v) {
            	if(getUrl() != null){
            		currentUrl = getUrl();
            	}
            	
            	// Shares the page title and currentUrl with an empty summary.
            	QQShareUtil.shareToQQ((Activity)context, getTitle(), "", currentUrl, "http://c.hiphotos.baidu.com/baike/c0%3Dbaike80%2C5%2C5%2C80%2C26/sign=9d2785cd99504fc2b652b85784b48c74/d01373f082025aaf1606770ef9edab64034f1a3a.jpg");
            	morePopup.dismiss();
            }
        });
        weiboRL.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (getUrl() != null) {
                    currentUrl = getUrl();
                }

                morePopup.dismiss();
            }
        });
        browserRL.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
            
                // A missing browser or a null URL both end here, and the user is shown a toast
                // suggesting the link be copied by hand.
                try {
                    Intent viewIntent = new Intent();
                    viewIntent.setAction(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse(getUrl()));
                    context.startActivity(viewIntent);
                } catch (Exception e) {
                    Log.i("errorUrl", String.valueOf(getUrl()));
                    Toast.makeText(context, "打开失败，请手动复制链接到浏览器", Toast.LENGTH_SHORT).show();
                }

                morePopup.dismiss();
            }
        });
        copyRL.setOnClickListener(new OnClickListener() {
        	
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                
                // Copies the current URL as plain text, then confirms with a toast.
                clip.setText(getUrl());
                
                Toast.makeText(context, "链接已经复制到剪贴板", Toast.LENGTH_SHORT).show();
                morePopup.dismiss();
            }
        });
    }

    public void showMorePopup(View anchor){
    	// Opens the menu below the given anchor, offset right by half the anchor's width and 10 dp
    	// down.
    	morePopup.showAsDropDown(anchor, anchor.getWidth()/2, DensityUtils.dp2px(context, 10.0F));
    }
}
