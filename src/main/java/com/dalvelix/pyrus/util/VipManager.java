/*
 * Decides whether the VIP service is available and for how long, keeping the result in a
 * process-wide singleton. A user with a token is checked against the server and falls back to the
 * remaining time cached under the token when offline or on a bad reply. A user without a token
 * gets a fixed trial counted from a stored server timestamp. Each path ends in activate or
 * deactivate, which set valid, clear checking and call onRetry on every listener.
 */
package com.dalvelix.pyrus.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvelix.pyrus.listeners.OnRetryListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.util.crypto.CipherUtil;
import com.dalvelix.pyrus.util.http.RequestHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于控制会员服务的工具类
 * 
 */
public class VipManager {

	private static VipManager			instance		= null;
	private static List<OnRetryListener>	listeners		= new CopyOnWriteArrayList<>();

	private boolean						valid			= true;
	private long						remainingMillis	= 0;
	/**
	 * Set by init and cleared only in activate or deactivate, so init starts at most one check
	 * until the current one finishes.
	 */
	private boolean						checking		= false;

	/**
	 * 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms.
	 */
	public final long					trialDuration	= 15 * 24 * 60 * 60 * 1000L;

	private VipManager() {
	}

	/**
	 * The first caller's context starts the check; later contexts are ignored. After resetInstance
	 * the next call builds a new instance and runs a new check.
	 */
	public static VipManager getInstance(Context context) {
		if (instance == null) {
			synchronized (VipManager.class) {
				if (instance == null) {
					instance = new VipManager();
					instance.init(context);
				}
			}
		}
		return instance;
	}

	public static void resetInstance() {
		instance = null;
	}

	/**
	 * 会员/用户是否可以使用VIP服务
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * 会员/用户的剩余VIP服务天数
	 * 
	 * @return (int)天数
	 */
	public int getRemainingDays() {
		// Partial days round up: 36 hours (129,600,000 ms) is 1.5 days, giving 2.
		return (int) Math.ceil(remainingMillis * 1f / 86400000f);
	}

	/**
	 * 会员/用户的剩余VIP服务时长
	 * 
	 * @return (long)毫秒
	 */
	public long getRemainingMillis() {
		return remainingMillis;
	}

	/**
	 * 设置vip服务状态
	 */
	private void setValid(boolean valid) {
		this.valid = valid;
		notifyListeners();
	}

	public synchronized void init(Context context) {
		if (!checking) {
			checking = true;
			checkVip(context);
		}
	}

	/**
	 * 利用token去服务器查询会员是否在有效期内 <br>
	 * 或，如果是未登录用户，则返回用户的试用期
	 */
	private void checkVip(final Context context) {
		final String token = AppPreferences.getToken(context);
		if (StringUtils.isEmpty(token)) { // 未登录用户
			checkTrialUser(context);
		} else {
			boolean noNetwork = NetworkChecker.getInstance(context).isDisconnected();
			if (noNetwork) {
				checkCachedVip(context);
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.put("t", token);
				RequestHelper.getInstance(context).request(ApiUrls.VIP_STATUS_URL, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								if (response != null) {
									// A null response, failed decryption, success false or
									// malformed JSON falls back to the cached value. A well-formed
									// reply that is invalid or names a different token
									// deactivates.
									String decryptJson = CipherUtil.getInstance().decrypt(response);
									if (decryptJson != null) {
										try {
											JSONObject json = new JSONObject(decryptJson);
											boolean success = json.getBoolean("success");
											if (success) {
												String tFromServer = json.getString("t");
												boolean isValidVip = json.getBoolean("valid");
												if (isValidVip && tFromServer.equals(token)) {
													long current = json.getLong("current");
													long vipExpire = json.getLong("vipend");
													// Uses the server's own clock; for example, vipend
													// 1,000,000 and current 400,000 leave 600,000 ms.
													// The result is cached even when it is not positive,
													// so later offline checks deactivate too.
													remainingMillis = vipExpire - current;
													AppPreferences.setTokenBoundLong(context, remainingMillis);
													if (remainingMillis > 0) {
														activate(remainingMillis);
													} else {
														deactivate();
													}
												} else {
													deactivate();
												}
											} else {
												checkCachedVip(context);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											checkCachedVip(context);
										}
									} else {
										checkCachedVip(context);
									}
								} else {
									checkCachedVip(context);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								error.printStackTrace();
								checkCachedVip(context);
							}
						}, params);
			}
		}
	}

	/**
	 * 检查本地缓存的vip状态
	 */
	private void checkCachedVip(Context context) {
		// The cached value is used as stored, without subtracting the time passed since it was
		// saved.
		long cachedRemain = AppPreferences.getTokenBoundLong(context);
		if (cachedRemain > 0) {
			activate(cachedRemain);
		} else {
			deactivate();
		}
	}

	/**
	 * 查询未登录用户是否已经用完了试用期
	 */
	private void checkTrialUser(Context context) {
		LogUtil.logError("检查是否为试用用户");
		fetchTrialStart(context);
	}

	private void fetchTrialStart(final Context context) {
		// A negative saved time means no trial start is stored yet. The server time is then
		// fetched, saved as the start and checked at once; any failure here deactivates instead of
		// falling back.
		long savedTime = AppPreferences.getTimestampForUser(context);
		if (savedTime < 0) {
			HashMap<String, String> params = new HashMap<String, String>();
			RequestHelper.getInstance(context).request(ApiUrls.SERVER_TIME_URL, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					LogUtil.logError("response = " + response);
					try {
						JSONObject json = new JSONObject(response);
						boolean success = json.getBoolean("success");
						if (success) {
							long timeStamp = json.getLong("time");
							AppPreferences.setTimestampForUser(context, timeStamp);
							checkTrialExpiry(context, timeStamp);
						} else {
							deactivate();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						deactivate();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					deactivate();
				}
			}, params);
		} else {
			checkTrialExpiry(context, savedTime);
		}
	}

	/**
	 * 检查免费试用是否过期 <br>
	 * 有网络时和服务器交互，无网络或失败的话对比本地时间
	 * 
	 * @param trialStart
	 *            开始试用的时间
	 */
	private void checkTrialExpiry(final Context context, final long trialStart) {
		boolean noNetwork = NetworkChecker.getInstance(context).isDisconnected();
		if (noNetwork) {
			calcRemaining(context, trialStart);
		} else {
			final HashMap<String, String> params = new HashMap<String, String>();
			RequestHelper.getInstance(context).request(ApiUrls.SERVER_TIME_URL, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					LogUtil.logError("response = " + response);
					try {
						JSONObject json = new JSONObject(response);
						boolean success = json.getBoolean("success");
						if (success) {
							long current = json.getLong("time");
							// 计算剩余时间
							remainingMillis = trialDuration - (current - trialStart);
							if (remainingMillis <= 0 || remainingMillis > trialDuration) {
								expire(context);
							} else {
								activate(remainingMillis);
							}
						} else {
							calcRemaining(context, trialStart);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						calcRemaining(context, trialStart);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					calcRemaining(context, trialStart);
				}
			}, params);
		}
	}

	/**
	 * 计算剩余时间
	 */
	private void calcRemaining(Context context, long trialStart) {
		// This offline fallback uses the device clock, and only a non-positive result expires.
		remainingMillis = trialDuration - (System.currentTimeMillis() - trialStart);
		if (remainingMillis <= 0) {
			expire(context);
		} else {
			activate(remainingMillis);
		}
	}

	/**
	 * 用户服务已经失效
	 */
	private void expire(Context context) {
		deactivate();
	}

	/**
	 * 激活VIP
	 */
	private void activate(long remaining) {
		if (remaining > 0) {
			// remainingMillis is set before setValid, so listeners see the new value during
			// onRetry.
			this.remainingMillis = remaining;
			setValid(true);
			LogUtil.logError("会员剩余时间：" + this.remainingMillis * 1.0f / (1000 * 60 * 60 * 24));
			LogUtil.logError("会员剩余时间(天）：" + (int) Math.ceil(this.remainingMillis * 1f / 86400000f));
		} else {
			deactivate();
		}
		this.checking = false;
	}

	/**
	 * 关闭VIP权限
	 */
	private void deactivate() {
		// Listeners are notified before remainingMillis is zeroed, so getRemainingMillis still
		// returns the old value inside onRetry.
		setValid(false);
		this.remainingMillis = 0;
		this.checking = false;
	}

	/**
	 * The list is static and copy-on-write, so notifyListeners iterates a snapshot and a listener
	 * may remove itself inside onRetry.
	 */
	public void addListener(OnRetryListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(OnRetryListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	private void notifyListeners() {
		for (OnRetryListener listener : listeners) {
			listener.onRetry();
		}
	}
}
