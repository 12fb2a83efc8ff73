/*
 * Lazily created singleton that stores WeChat login and payment state in one private
 * SharedPreferences file named FILE_NAME. Each public setter or getter passes a fixed key to a
 * private typed helper. The helper checks the context and key, opens the file, and either writes
 * with commit or reads with a default of false for booleans and null for strings. The object
 * itself holds no fields besides the instance, so all state lives in the file and survives process
 * restarts.
 */
package com.velralio.merchant.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

public class WXSharedPreferencesTools {

	/**
	 * Each constant is the key used inside the preferences file; renaming a value leaves data
	 * stored under the old key unreadable.
	 */
	private static final String wxiSWeiXinPay = "WX.weixin_pay";// 判断是否是微信支付
	private static final String wxiSFromLogin = "WX.from_login";
	private static final String wxToken = "WX.token";
	private static final String wxOpenId = "WX.openId";
	private static final String wxRefreshToken = "WX.refrsh_token";
	/**
	 * Backs isWXResult and setIsWX, separate from wxResult, which holds the payment success flag.
	 */
	private static final String wxKey = "WX.weixin_status";
	private static final String wxResult = "WX.weixin_result";
	private static final String wxCode = "WX.code";

	private static final String FILE_NAME = "WXSharedPreferencesTools";

	private static WXSharedPreferencesTools instance;

	private WXSharedPreferencesTools() {
	}

	/**
	 * Synchronized so that two threads making the first call together still end up sharing a
	 * single instance.
	 */
	public synchronized static WXSharedPreferencesTools getInstance() {
		if (instance != null)
			return instance;

		instance = new WXSharedPreferencesTools();
		return instance;
	}

	/**
	 * 设置是否是微信支付
	 * 
	 * @param context
	 * @param paramBoolean
	 */
	public void setIsWeiXinPay(Context context, boolean paramBoolean) {
		saveBoolean(context, wxiSWeiXinPay, paramBoolean);
	}

	/**
	 * 检查是否是微信支付
	 * 
	 * @param context
	 * @return
	 */
	public boolean isWeiXinPay(Context context) {
		// A flag that was never written reads as false, the same as one explicitly set to false.
		return getBoolean(context, wxiSWeiXinPay);
	}

	/**
	 * 是否是来自登陆
	 * 
	 * @param context
	 * @param isFromLogin
	 */
	public void setIsFromLogin(Context context, boolean isFromLogin) {
		saveBoolean(context, wxiSFromLogin, isFromLogin);
	}

	public boolean isFromLogin(Context context) {
		return getBoolean(context, wxiSFromLogin);
	}

	/**
	 * 保存token
	 * 
	 * @param context
	 * @param token
	 */
	public void saveToken(Context context, String token) {
		saveString(context, wxToken, token);
	}

	/**
	 * 保存刷新token
	 * 
	 * @param context
	 * @param refreshToken
	 *            刷新token
	 */
	public void saveRefreshToken(Context context, String refreshToken) {
		saveString(context, wxRefreshToken, refreshToken);
	}

	public String getToken(Context context) {
		// Returns null when no token has been saved.
		return getString(context, wxToken, null);
	}

	public String getRefreshToken(Context context) {
		return getString(context, wxRefreshToken, null);
	}

	public boolean isWXResult(Context context) {
		return getBoolean(context, wxKey);
	}

	public void setIsWX(Context context, boolean isWeixin) {
		saveBoolean(context, wxKey, isWeixin);
	}

	/**
	 * 是否微信支付成功
	 * 
	 * @param context
	 * @return
	 */
	public boolean isWXPaySuccess(Context context) {
		return getBoolean(context, wxResult);
	}

	/**
	 * 设置微信支付结果
	 * 
	 * @param context
	 * @param result
	 */
	public void setWXPayResult(Context context, boolean result) {
		saveBoolean(context, wxResult, result);
	}

	/**
	 * 保存微信返回的code
	 * 
	 * @param context
	 * @param wxCodes
	 */
	public void saveWXCode(Context context, String wxCodes) {
		saveString(context, wxCode, wxCodes);
	}

	/**
	 * 获取微信返回的code
	 * 
	 * @param context
	 * @return
	 */
	public String getWXCode(Context context) {
		return getString(context, wxCode, null);
	}

	/**
	 * A null context or key throws IllegalArgumentException before storage is touched; commit
	 * writes synchronously and its boolean result is ignored.
	 */
	private void saveBoolean(Context context, String key, boolean value) {
		if (context == null || key == null) {
			throw new IllegalArgumentException(
					"SharePreferedTools.saveBoolean context or key is null");
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Returns defValue when the key is absent; a key holding a non-boolean value makes
	 * SharedPreferences throw ClassCastException.
	 */
	private boolean getBoolean(Context context, String key, boolean defValue) {
		if (context == null || key == null) {
			throw new IllegalArgumentException(
					"SharePreferedTools.getInt context or key is null");
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

	private boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	/**
	 * Reads from the same file as the other helpers; an absent key yields defValue, which is 0 in
	 * the two-argument form.
	 */
	private int getInt(Context context, String key, int defValue) {
		if (context == null || key == null) {
			throw new IllegalArgumentException(
					"SharePreferedTools.getInt context or key is null");
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}

	private int getInt(Context context, String key) {
		return getInt(context, key, 0);
	}

	private void saveInt(Context context, String key, int value) {
		if (context == null || key == null) {
			throw new IllegalArgumentException(
					"SharePreferedTools.saveInt context or key is null");
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = sp.edit();
		edt.putInt(key, value);
		edt.commit();
	}

	/**
	 * An absent key yields defValue, which every public getter here passes as null.
	 */
	private String getString(Context context, String key, String defValue) {
		if (context == null || key == null) {
			throw new IllegalArgumentException(
					"SharePreferedTools.getString context or key is null");
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	private String getString(Context context, String key) {
		return getString(context, key, null);
	}

	/**
	 * Passing a null value makes putString act like remove, so a later read returns the default.
	 */
	private void saveString(Context context, String key, String value) {
		if (context == null || key == null) {
			throw new IllegalArgumentException(
					"SharePreferedTools.saveString context or key is null");
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

}
