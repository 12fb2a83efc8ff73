/*
 * Hands out the SharedPreferences used for storage, choosing by the value
 * BMSUtils.getAppVersionCode returns. At 19 or more it gives an encrypted SecurePreferencesUtils
 * store; below that, a plain private file. All state is static: one secure instance shared by the
 * three secure paths, one plain instance, and the name each was built for. The keyed path keeps
 * its key material in a separate plain file, "bms_1".
 */
package com.velralio.baseframe.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.merchant.Log;
import com.velralio.merchant.utils.AesCbcWithIntegrityUtils;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.SecurePreferencesUtils;

import java.security.GeneralSecurityException;

/**
 * 通过判断版本号去判断是使用加密的配置，还是普通的配置
 */
public class BaseSecuritySPConfig {

    /**
     * Read once when the class is first loaded, so BaseConfig must already hold the application
     * context at that point.
     */
    private static Context context = BaseConfig.getApplicationContext();
    private static SecurePreferencesUtils mSecurePrefs;
    private static String mSecurePrefsName;
    private static SharedPreferences mNormalPrefs;
    private static String mNormalPrefsName;
    private static boolean userPined = false;
    private static final String TAG = "BaseSecuritySPConfig";

    /**
     * The preference objects below are cached in single static fields; the secure paths without a
     * key do no name check, so after the first call they ignore a later preferenceName.
     */
    public static SharedPreferences getSharedPreferences(String preferenceName) {
        // 应用版本号达到19时使用加密配置，否则采用原生配置
        if (BMSUtils.getAppVersionCode(context) >= 19) {
            return getSecurePreferences(preferenceName);
        } else {
            return getNormalPrefs(preferenceName);
        }
    }

    /**
     * BaseSPConfig routes every read and write through here; at or above the threshold this can
     * return null when key setup fails.
     */
    public static SharedPreferences getSharedPreferencesWithKey(String preferenceName) {
        if (BMSUtils.getAppVersionCode(context) >= 19) {
            return getSecurePreferencesWithKey(preferenceName);
        } else {
            return getNormalPrefs(preferenceName);
        }
    }
    
    public static SharedPreferences getSharedPreferencesUserPined(String pin, String preferenceName) {
        if (BMSUtils.getAppVersionCode(context) >= 19) {
            return getSecurePreferencesUserPin(pin, preferenceName);
        } else {
            return getNormalPrefs(preferenceName);
        }
    }

    /**
     * Caches the last file opened; a call with a different name opens and caches that file.
     */
    private static SharedPreferences getNormalPrefs(String preferenceName) {
        if (mNormalPrefs == null || !TextUtils.equals(mNormalPrefsName, preferenceName)) {
            mNormalPrefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            mNormalPrefsName = preferenceName;
        }
        return mNormalPrefs;
    }

    /**
     * Builds the secure instance only when none is cached, so preferenceName matters only on that
     * first call.
     */
    private static SharedPreferences getSecurePreferences(String preferenceName) {
        if (mSecurePrefs == null) {
            mSecurePrefs = new SecurePreferencesUtils(context, "", preferenceName);
            SecurePreferencesUtils.setLoggingEnabled(true);
        }
        return mSecurePrefs;
    }

    private static SharedPreferences getSecurePreferencesWithKey(String preferenceName) {
        SharedPreferences securePrefs = null;
        SharedPreferences prefs = getSharedPreferenceFile(context, "bms_1");
        try {
            if (mSecurePrefs == null || !TextUtils.equals(mSecurePrefsName, preferenceName)) {
                // The entry name does not depend on preferenceName, so all store names share one
                // key. Switching from "bms" to "elong" rebuilds the secure instance but reads the
                // same key string back.
                String key = "BMSAPPLICATION" + SecurePreferencesUtils.generateAesKeyName(context);
                String keyAsString = prefs.getString(key, null);
                AesCbcWithIntegrityUtils.SecretKeys myKey;

                // On first use, derives a key from the package name with a fresh random salt and
                // saves its string form, so later calls parse the same key with keys(). If the
                // commit fails, the key is still used for this instance.
                if (keyAsString == null) {
                    String password = context.getPackageName();
                    byte[] salt = AesCbcWithIntegrityUtils.generateSalt();
                    myKey = AesCbcWithIntegrityUtils.generateKeyFromPassword(password, salt);

                    boolean committed = prefs.edit().putString(key, myKey.toString()).commit();
                    if (!committed) {
                        Log.e(TAG, "Key not committed to prefs");
                    }
                } else {
                    myKey = AesCbcWithIntegrityUtils.keys(keyAsString);
                }

                // Created only when no instance is cached for this name, so a secure instance already
                // built by another path is reused without using this key.
                mSecurePrefs = new SecurePreferencesUtils(context, myKey, preferenceName);
                mSecurePrefsName = preferenceName;
                SecurePreferencesUtils.setLoggingEnabled(true);
            }
            // On GeneralSecurityException the cache and its name stay unchanged and null is
            // returned.
            securePrefs = mSecurePrefs;
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "Failed to create custom key for SecurePreferences", e);
        }
        return securePrefs;
    }


    /**
     * The pin takes effect only if no secure instance exists yet; otherwise the cached one is
     * returned as it is.
     */
    private static SharedPreferences getSecurePreferencesUserPin(String pin, String preferenceName) {
        userPined = true;
        if (mSecurePrefs == null) {
            mSecurePrefs = new SecurePreferencesUtils(context, pin, preferenceName);
        }
        return mSecurePrefs;
    }

    /**
     * A null or empty name selects the app's default preferences file; the only caller passes
     * "bms_1".
     */
    private static SharedPreferences getSharedPreferenceFile(Context context, String prefFilename) {
        return TextUtils.isEmpty(prefFilename) ? PreferenceManager.getDefaultSharedPreferences(context) : context.getSharedPreferences(prefFilename, Context.MODE_PRIVATE);
    }

    /**
     * Returns false for every pin and changes nothing.
     */
    public boolean changeUserPrefPassword(String newPin) {
        return false;
    }

}
