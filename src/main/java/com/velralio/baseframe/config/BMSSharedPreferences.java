/*
 * Static wrappers that read and write one preference store named "bms" through the imported
 * BaseSPConfig singleton. Each call passes NAME as the store name, so callers supply only a key.
 * Each getter fixes its own fallback, so absent keys read as "", 0, 0L, true or null.
 */
package com.velralio.baseframe.config;

import com.velralio.merchant.base.sp.BaseSPConfig;

import java.io.Serializable;

@SuppressWarnings("unused")
public class BMSSharedPreferences {

	/**
	 * Store name passed first on every delegated call, so all keys written here share one
	 * namespace.
	 */
	public final static String NAME = "bms";

	public BMSSharedPreferences() {

	}

	public static void putString(String key, String Value) {
		BaseSPConfig.getInstance().putString(NAME, key, Value);
	}

	public static String getString(String key) {
		return BaseSPConfig.getInstance().getString(NAME, key, "");
	}

	public static void putInt(String key, int Value) {
		BaseSPConfig.getInstance().putInt(NAME, key, Value);
	}

	public static int getInt(String key) {
		return BaseSPConfig.getInstance().getInt(NAME, key, 0);
	}
	
	public static void putLong(String key, long Value) {
		BaseSPConfig.getInstance().putLong(NAME, key, Value);
	}

	public static long getLong(String key) {
		return BaseSPConfig.getInstance().getLong(NAME, key, 0);
	}

	public static void putBoolean(String key, boolean Value) {
		BaseSPConfig.getInstance().putBoolean(NAME, key, Value);
	}

    /**
     * Absent keys read as true here, unlike the other getters; use the two-argument overload when
     * false is the wanted fallback.
     */
    public static boolean getBoolean(String key) {
        return BaseSPConfig.getInstance().getBoolean(NAME, key, true);
    }

	public static boolean getBoolean(String key, boolean defaultBoolean) {
		return BaseSPConfig.getInstance().getBoolean(NAME, key, defaultBoolean);
	}

	public static void putSerializable(String key, Serializable value) {
		BaseSPConfig.getInstance().putSerializable(NAME, key, value);
	}

	public static Serializable getSerializable(String key) {
		return BaseSPConfig.getInstance().getSerializable(NAME, key, null);
	}
	
    public static void cleanSharedPreference() {
    	BaseSPConfig.getInstance().cleanSharedPreference(NAME);
    }
    
    public static void initSharedPrefences() {
        BaseSPConfig.getInstance().initSharedPrefences(NAME);
    }
}
