/*
 * Keeps a few flags and strings in one private SharedPreferences file named by FILE_NAME, reached
 * through a lazily created singleton. Each public setter/getter pair maps to exactly one key
 * constant and goes through private typed helpers. Those helpers reject a null context or key,
 * open the file by name on every call, and either write with commit or read with a default.
 * Booleans read as false and strings as null when nothing has been stored. The singleton holds no
 * data of its own, so any Context from the same app sees the same values.
 */
package com.velralio.merchant.funtion.pay;

import android.content.Context;
import android.content.SharedPreferences;

public class WXSharedPreferencesTools {
    /**
     * These are keys inside the one file. Note the pairing: isWXResult and setIsWX share wxKey,
     * while isWXPaySuccess and setWXPayResult share wxResult.
     */
    private static final String wxiSFromLogin = "WX.from_login";
    private static final String wxiSWeiXinPay = "WX.weixin_pay";
    private static final String wxToken = "WX.token";
    private static final String wxOpenId = "WX.openId";
    private static final String wxRefreshToken = "WX.refrsh_token";
    private static final String wxKey = "WX.weixin_status";
    private static final String wxResult = "WX.weixin_result";
    private static final String wxCode = "WX.code";

    private static final String FILE_NAME = "WXSharedPreferencesTools";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static WXSharedPreferencesTools instance;

    private WXSharedPreferencesTools() {

    }

    /**
     * synchronized so that two threads making the first call cannot each build an instance.
     */
    public static synchronized WXSharedPreferencesTools getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new WXSharedPreferencesTools();
        return instance;
    }

    public void setIsWeiXinPay(Context context, boolean value) {
        saveBoolean(context, wxiSWeiXinPay, value);
    }

    public boolean isWeiXinPay(Context context) {
        return getBoolean(context, wxiSWeiXinPay);
    }

    public void setIsFromLogin(Context context, boolean isFromLogin) {
        saveBoolean(context, wxiSFromLogin, isFromLogin);
    }

    public boolean isFromLogin(Context context) {
        return getBoolean(context, wxiSFromLogin);
    }

    public void saveToken(Context context, String token) {
        saveString(context, wxToken, token);
    }

    public void saveRefreshToken(Context context, String token) {
        saveString(context, wxRefreshToken, token);
    }

    public String getToken(Context context) {
        return getString(context, wxToken);
    }

    public String getRefreshToken(Context context) {
        return getString(context, wxRefreshToken);
    }

    /**
     * 读取微信支付返回状态标记
     */
    public boolean isWXResult(Context context) {
        return getBoolean(context, wxKey);
    }

    /**
     * Writes the same key that isWXResult reads.
     */
    public void setIsWX(Context context, boolean value) {
        saveBoolean(context, wxKey, value);
    }

    /**
     * Returns false both when false was stored and when nothing was ever stored.
     */
    public boolean isWXPaySuccess(Context context) {
        return getBoolean(context, wxResult);
    }

    public void setWXPayResult(Context context, boolean result) {
        saveBoolean(context, wxResult, result);
    }

    public void saveWXCode(Context context, String value) {
        saveString(context, wxCode, value);
    }

    public String getWXCode(Context context) {
        return getString(context, wxCode);
    }

    private void saveBoolean(Context context, String key, boolean value) {
        if (context == null || key == null) {
            throw new IllegalArgumentException(
                    "SharePreferedTools.saveBoolean context or key is null");
        }
        SharedPreferences preference = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(key, value);
        // commit writes to disk before returning. Its boolean success result is discarded.
        editor.commit();
    }

    /**
     * Returns defaultValue when the key is absent. SharedPreferences throws ClassCastException if
     * the key holds a non-boolean value.
     */
    private boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context == null || key == null) {
            throw new IllegalArgumentException(
                    "SharePreferedTools.getInt context or key is null");
        }
        SharedPreferences preference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return preference.getBoolean(key, defaultValue);
    }

    private boolean getBoolean(Context context, String key) {
        return this.getBoolean(context, key, false);
    }

    /**
     * Follows the same pattern as the boolean helpers. The two-argument form below reads an absent
     * key as 0.
     */
    private int getInt(Context context, String key, int defValue) {
        if (context == null || key == null) {
            throw new IllegalArgumentException(
                    "SharePreferedTools.getInt context or key is null");
        }
        SharedPreferences preference = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return preference.getInt(key, defValue);
    }

    private int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    private void saveInt(Context context, String key, int value) {
        if (context == null || key == null) {
            throw new IllegalArgumentException(
                    "SharePreferedTools.saveInt context or key is null");
        }
        SharedPreferences preference = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns def when the key is absent. The two-argument form passes null, so getToken,
     * getRefreshToken and getWXCode return null until something is saved.
     */
    private String getString(Context context, String key, String def) {
        if (context == null || key == null) {
            throw new IllegalArgumentException(
                    "SharePreferedTools.getString context or key is null");
        }
        SharedPreferences preference = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return preference.getString(key, def);
    }

    private String getString(Context context, String key) {
        return getString(context, key, null);
    }

    private void saveString(Context context, String key, String value) {
        if (context == null || key == null) {
            throw new IllegalArgumentException(
                    "SharePreferedTools.saveString context or key is null");
        }
        SharedPreferences preference = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // In SharedPreferences, putString with a null value removes the key, so saving null makes
        // later reads return the default.
        editor.putString(key, value);
        editor.commit();
    }
}
