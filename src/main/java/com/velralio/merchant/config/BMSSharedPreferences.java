package com.velralio.merchant.config;

import com.velralio.baseframe.config.BaseSPConfig;

import java.io.Serializable;

/**
 * SharedPreferences 工具类
 * 
 */
public class BMSSharedPreferences
{
	/**
	 * Every value in this class lives in the one "bms" store, so keys must be unique across all
	 * callers.
	 */
	public static final String NAME = "bms";

	/**
	 * 
	 * @param key
	 * @param Value
	 */
	public static void putString(String key, String Value)
	{
		BaseSPConfig.getInstance().putString(NAME, key, Value);
	}

	/**
	 * 
	 * @param key
	 * @return
	 */
	public static String getString(String key)
	{
		// A missing key returns an empty string rather than null, so callers can compare or pass
		// it without a null check.
		return BaseSPConfig.getInstance().getString(NAME, key, "");
	}

	/**
	 * 
	 * @param key
	 * @param Value
	 */
	public static void putInt(String key, int Value)
	{
		BaseSPConfig.getInstance().putInt(NAME, key, Value);
	}

	/**
	 * 
	 * @param key
	 * @return
	 */
	public static int getInt(String key)
	{
		// Missing int and long keys both read as 0, which cannot be told apart from a stored 0.
		return BaseSPConfig.getInstance().getInt(NAME, key, 0);
	}

	/**
	 * 
	 * @param key
	 * @param Value
	 */
	public static void putLong(String key, long Value)
	{
		BaseSPConfig.getInstance().putLong(NAME, key, Value);
	}

	/**
	 * 
	 * @param key
	 * @return
	 */
	public static long getLong(String key)
	{
		return BaseSPConfig.getInstance().getLong(NAME, key, 0);
	}

	/**
	 * 
	 * @param key
	 * @param Value
	 */
	public static void putBoolean(String key, boolean Value)
	{
		BaseSPConfig.getInstance().putBoolean(NAME, key, Value);
	}

	/**
	 * 
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(String key)
	{
		// A missing boolean reads as true, unlike the other getters, so an unset flag such as
		// "isNotify" counts as enabled.
		return BaseSPConfig.getInstance().getBoolean(NAME, key, true);
	}

	/**
	 * getBoolean
	 * @param key
	 * @param defaultBoolean
	 * @return
	 */
	public static boolean getBoolean(String key, boolean defaultBoolean) {
		return BaseSPConfig.getInstance().getBoolean(NAME, key, defaultBoolean);
	}
	
	/**
	 * putSerializable
	 * @param key
	 * @param value
	 */
	public static void putSerializable(String key, Serializable value)
	{
		BaseSPConfig.getInstance().putSerializable(NAME, key, value);
	}

	/**
	 * getSerializable
	 * @param key
	 * @return
	 */
	public static Serializable getSerializable(String key)
	{
		// Returns null when the key is absent, so callers must check before casting.
		return BaseSPConfig.getInstance().getSerializable(NAME, key, null);
	}
}
