/*
 * Declares typed key-value storage in which each call names a store by keyword and an entry by
 * key, and each reader takes a default for a missing entry. Besides primitives and strings, it
 * covers whole maps, ContentValues, and objects or lists kept as JSON.
 */
package com.velralio.merchant.base.sp;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every put has a matching get except putObject, putMap and putContentValues, which only write.
 */
public interface BaseConfigurable {
    void putObject(String keyword, String key, Object value);

    void putInt(String keyword, String key, int value);

    int getInt(String keyword, String key, int defaultValue);

    void putLong(String keyword, String key, long value);

    long getLong(String keyword, String key, long defaultValue);

    void putString(String keyword, String key, String value);

    String getString(String keyword, String key, String defaultValue);

    void putFloat(String keyword, String key, float value);

    float getFloat(String keyword, String key, float defaultValue);

    void putBoolean(String keyword, String key, boolean value);

    boolean getBoolean(String keyword, String key, boolean defaultValue);

    void putMap(String keyword, HashMap<String, Object> params);

    void putContentValues(String keyword, ContentValues values);

    void putJSONObject(String keyword, String key, Object model);

    Object getJSONObject(String keyword, String key, Class c, Object object);

    void putJSONArray(String keyword, String key, ArrayList list);

    ArrayList getJSONArray(String keyword, String key, Class c);
}
