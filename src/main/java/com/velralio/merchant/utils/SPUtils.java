/*
 * Static pass-through to BaseSPConfig. Every call fetches BaseSPConfig.getInstance() and reads or
 * writes one key there, so values are shared with any other code using that store. Nulls are
 * turned into empty values on the way in and out, so callers of the string and JSON array methods
 * never receive null for keys written here.
 */
package com.velralio.merchant.utils;

import com.velralio.merchant.base.sp.BaseSPConfig;

import java.util.ArrayList;

/**
 * The app's key-value settings, kept in the default file of BaseSPConfig. Getters without a
 * default give "", 0, 0L or false for a missing key.
 */
public class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private static BaseSPConfig store() {
        return BaseSPConfig.getInstance();
    }

    public static void putString(String key, String value) {
        // Null is stored as "", so reading it back gives "" rather than the caller's default.
        store().putString(key, value == null ? "" : value);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        store().putInt(key, value);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return store().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        store().putLong(key, value);
    }

    public static long getLong(String key) {
        // There is no overload with a default; a missing key gives 0L.
        return store().getLong(key, 0L);
    }

    public static void putBoolean(String key, boolean value) {
        store().putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return store().getBoolean(key, defaultValue);
    }

    /**
     * Stores the list as a JSON array.
     */
    @SuppressWarnings("rawtypes")
    public static void putJSONArray(String key, ArrayList list) {
        // Both array methods name the DEFAULT_CONFIG file explicitly; a null list is stored as an
        // empty array.
        store().putJSONArray(store().DEFAULT_CONFIG, key, list == null ? new ArrayList() : list);
    }

    /**
     * The list stored under the key, read as elements of the given class; an empty list when
     * there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getJSONArray(String key, Class<T> elementClass) {
        ArrayList<T> list = store().getJSONArray(store().DEFAULT_CONFIG, key, elementClass);
        // Never null for the caller.
        return list == null ? new ArrayList<T>() : list;
    }
}
