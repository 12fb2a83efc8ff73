/*
 * Supplies the SharedPreferences that BaseSPConfig uses: an encrypted SecurePreferencesUtils when
 * AppUtils.getAppVersionCode returns 19 or more, and a plain private file otherwise. The public
 * getters share static caches, mSecurePrefs, built by whichever secure getter runs first, and
 * mNormalPrefs, so the tag or pin of that first call fixes the instance every later call receives.
 * getSecurePreferencesWithKey keeps its AES keys in a separate plain file and reads them back in
 * later processes. The pin getter sets userPined, which gates changeUserPrefPassword.
 */
package com.velralio.merchant.base.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.velralio.merchant.CEQApplication;
import com.velralio.merchant.utils.AppUtils;
import com.velralio.merchant.utils.LogUtils;

import java.security.GeneralSecurityException;

public class BaseSecuritySPConfig {
    private static final String TAG = "BaseSecuritySPConfig";

    /**
     * Read once when the class is first loaded; every later call uses this value.
     */
    private static Context context = CEQApplication.getInstance();

    private static SecurePreferencesUtils mSecurePrefs;
    private static SharedPreferences mNormalPrefs;

    private static boolean userPined = false;

    public static SharedPreferences getSharedPreferences(String tag) {
        if (AppUtils.getAppVersionCode(context) >= 19) {
            return getSecurePreferences(tag);
        } else {
            return getNormalPrefs(tag);
        }
    }

    public static SharedPreferences getSharedPreferencesWithKey(String sharedConfig) {
        if (AppUtils.getAppVersionCode(context) >= 19) {
            return getSecurePreferencesWithKey(sharedConfig);
        } else {
            return getNormalPrefs(sharedConfig);
        }
    }

    public static SharedPreferences getSharedPreferencesUserPined(String userPin, String tag) {
        if (AppUtils.getAppVersionCode(context) >= 19) {
            return getSecurePreferencesUserPin(userPin, tag);
        } else {
            return getNormalPrefs(tag);
        }
    }

    private static SharedPreferences getNormalPrefs(String tag) {
        if (mNormalPrefs == null) {
            mNormalPrefs = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        }
        return mNormalPrefs;
    }

    private static SharedPreferences getSecurePreferences(String tag) {
        if (mSecurePrefs == null) {
            mSecurePrefs = new SecurePreferencesUtils(context, "", tag);
            SecurePreferencesUtils.setLoggingEnabled(true);
        }
        return mSecurePrefs;
    }

    /**
     * Opens the key file on every call but reads it only while mSecurePrefs is null; after that,
     * the cached instance is returned for any tag.
     */
    private static SharedPreferences getSecurePreferencesWithKey(String tag) {
        SharedPreferences securePrefs = getSharedPreferenceFile(context, "bms_1");
        try {
            if (mSecurePrefs == null) {
                // The entry name joins a fixed prefix with a generated name; with no stored entry,
                // keys are derived from the package name and a new salt.
                String keyPrefsKey = "BMSAPPLICATION" + SecurePreferencesUtils.generateAesKeyName(context);
                String keyPrefsValue = securePrefs.getString(keyPrefsKey, null);
                AesCbcWithIntegrityUtils.SecretKeys keys;
                if (keyPrefsValue == null) {
                    keys = AesCbcWithIntegrityUtils.generateKeyFromPassword(context.getPackageName(),
                            AesCbcWithIntegrityUtils.generateSalt());
                    boolean result = securePrefs
                            .edit()
                            .putString(keyPrefsKey,
                                    keys.toString()).commit();
                    // A failed commit is only logged; the keys still serve this process, but a
                    // later process finding no entry derives keys again with a new salt.
                    if (!result) {
                        Log.e(TAG, "Key not committed to prefs");
                    }
                } else {
                    keys = AesCbcWithIntegrityUtils.keys(keyPrefsValue);
                }
                mSecurePrefs = new SecurePreferencesUtils(context, keys, tag);
                SecurePreferencesUtils.setLoggingEnabled(true);
            }
            return mSecurePrefs;
        } catch (GeneralSecurityException se) {
            Log.e(TAG, "Failed to create custom key for SecurePreferences", se);
            return null;
        }

    }

    private static SharedPreferences getSecurePreferencesUserPin(String userPin, String tag) {
        // Set before the cache check, so the flag becomes true even when an existing instance is
        // returned and userPin goes unused.
        setUserPined(true);
        if (mSecurePrefs == null) {
            mSecurePrefs = new SecurePreferencesUtils(context, userPin, tag);
        }
        return mSecurePrefs;
    }

    /**
     * An empty or null name selects the app's default preferences file.
     */
    private static SharedPreferences getSharedPreferenceFile(Context context, String sharedPrefFile) {
        SharedPreferences mSharedPreference = null;
        if (TextUtils.isEmpty(sharedPrefFile)) {
            mSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            mSharedPreference = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE);
        }
        return mSharedPreference;
    }


    /**
     * Re-keys the cached secure store only when LogUtils.debug is true, a pin getter has run and
     * an instance exists; otherwise, or if handlePasswordChange throws, it returns false.
     */
    public boolean changeUserPrefPassword(String pin) {
        boolean changedSuccessfully = false;
        if (LogUtils.debug && isUserPined() && mSecurePrefs != null) {
            try {
                mSecurePrefs.handlePasswordChange(pin, context);
                changedSuccessfully = true;
            } catch (GeneralSecurityException se) {
                Log.e(TAG, "Error during password change", se);
                changedSuccessfully = false;
            }
        }
        return changedSuccessfully;
    }

    public static boolean isUserPined() {
        return userPined;
    }

    public static void setUserPined(boolean userPined) {
        BaseSecuritySPConfig.userPined = userPined;
    }

}
