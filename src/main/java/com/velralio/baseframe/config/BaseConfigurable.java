/*
 * Storage contract for backends. It covers typed puts and gets addressed by a store name plus a
 * key, bulk puts from a map or ContentValues, and Serializable objects.
 */
package com.velralio.baseframe.config;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @Description <默认，存储数据的接口，任何存储方式，比如SP，sqlite，最终都需要实现该接口，才能运用更广泛的方式去存储>
 */
public interface BaseConfigurable {

	public void putObject(String prefsName, String key, Object value);

	public void putInt(String prefsName, String key, int value);

	public void putLong(String prefsName, String key, long value);

	public void putString(String prefsName, String key, String value);

	public void putFloat(String prefsName, String key, float value);

	public void putBoolean(String prefsName, String key, boolean value);

	/**
	 * No single key is given, so each entry's own key names the value it carries.
	 */
	public void putMap(String prefsName, HashMap<String, Object> kMap);

	public void putContentValues(String prefsName, ContentValues cValues);
	
	/**
	 * 不需要提供可用性判断了，如果该方法返回默认值，代表没有该属性
	 */
	public int getInt(String prefsName, String key, int defaultValue);

	public long getLong(String prefsName, String key, long defaultValue);

	public String getString(String prefsName, String key, String defaultValue);

	public float getFloat(String prefsName, String key, float defaultValue);

	public boolean getBoolean(String prefsName, String key, boolean defaultValue);
	
	/**
	 * Pairs with getSerializable, which must be called with the same store name and key to read
	 * the object back.
	 */
	public void putSerializable(String prefsName, String key, Serializable value);
	
	public Serializable getSerializable(String prefsName, String key, Serializable defaultValue);
	
}
