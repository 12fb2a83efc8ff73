/*
 * A BaseConfigurable that holds no state. Every put discards its arguments, and every get returns
 * a fixed 0, 0L, 0f, false or null without reading the store name, key or default.
 */
package com.velralio.baseframe.config;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.HashMap;

public class BaseDBConfig implements BaseConfigurable{
	
	public void putObject(String prefsName, String key, Object o) {	
	}
	
	public void putInt(String prefsName, String key, int i) {
		
	}

	public void putLong(String prefsName, String key, long l) {	
	}

	public void putString(String prefsName, String key, String s){	
	}

	public void putFloat(String prefsName, String key, float f){		
	}

	public void putBoolean(String prefsName, String key, boolean b) {	
	}

	public void putMap(String prefsName, HashMap<String, Object> kMap) {	
	}

	public void putContentValues(String prefsName, ContentValues cValues) {
	}

	/**
	 * defaultValue is not read: getInt("x", "k", 5) returns 0 and getBoolean(..., true) returns
	 * false, so callers cannot spot an absent key by getting their default back.
	 */
	public int getInt(String prefsName, String key, int defaultValue) {
		return 0;
	}

	public long getLong(String prefsName, String key, long defaultValue) {
		return 0;
	}

	public String getString(String prefsName, String key, String defaultValue) {
		return null;
	}

	public float getFloat(String prefsName, String key, float defaultValue) {
		return 0;
	}

	public boolean getBoolean(String prefsName, String key, boolean defaultValue) {
		return false;
	}

	@Override
	public void putSerializable(String prefsName, String key, Serializable value) {
	}

	@Override
	public Serializable getSerializable(String prefsName, String key,
			Serializable defaultValue) {
		return null;
	}
	
}
