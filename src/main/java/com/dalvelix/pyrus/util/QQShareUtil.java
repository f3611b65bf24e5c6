/*
 * Shares a link with a title, summary and image through the Tencent SDK, either to a QQ chat or to
 * Qzone. Each call creates a Tencent instance for the activity, fills a Bundle of share parameters
 * and hands it to the SDK along with a listener. On completion the listener logs the result and
 * its openid field. Errors and cancellation are ignored.
 */
package com.dalvelix.pyrus.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QQShareUtil {
	
	public static void shareToQQ(Activity activity,String title,String summary,String targetUrl,String imageUrl)
	{
		// A fresh Tencent instance is created on every call, and nothing is kept between shares.
		final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);	
		
		final Bundle params = new Bundle();

		params.putInt("req_type", 1); 
		
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		params.putString("imageUrl", imageUrl);
		params.putString("appName", "中学单词宝");
		
		mTencent.shareToQQ(activity, params, new IUiListener() {
			
			@Override
			public void onError(UiError arg0) {
				
			}
			
			@Override
			public void onComplete(Object arg0) {
				try {
					Log.i("qq_login","-------------"+arg0.toString());
					// The result is cast to JSONObject. A result without an openid key throws
					// JSONException, which is only printed.
					Log.i("qq_login","-------------"+((JSONObject) arg0).getString("openid"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onCancel() {
				
			}
		});		

	}
	
	   /**
	    * Same as shareToQQ, except that Qzone takes imageUrl as a list holding the single URL.
	    */
	   public static void shareToQzone(Activity activity,String title,String summary,String targetUrl,String imageUrl){		   
			final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);	
		
	        final Bundle params = new Bundle();
	        params.putInt("req_type", 1);
	        params.putString("title", title);
	        params.putString("summary", summary);
	        params.putString("targetUrl", targetUrl);
	        ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(imageUrl);
	        params.putStringArrayList("imageUrl", imageUrls);
	        params.putString("appName", "中学单词宝");

	    	// This listener matches the chat-share one, so a change to result handling must be
	    	// made in both.
	    	mTencent.shareToQzone(activity, params, new IUiListener() {
				
				@Override
				public void onError(UiError arg0) {
					
				}
				
				@Override
				public void onComplete(Object arg0) {
					try {
						Log.i("qq_login","-------------"+arg0.toString());
						Log.i("qq_login","-------------"+((JSONObject) arg0).getString("openid"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onCancel() {
					
				}
			});		                   
	   }

}
