/*
 * Implements BaseConfigurable as a process-wide singleton over Android SharedPreferences; most
 * methods get the store for a keyword from BaseSecuritySPConfig.getSharedPreferencesWithKey and
 * then read or write one entry. putString, the JSON methods and putSerializable Base64-encode the
 * key and store an encoded value, while the other typed puts, putObject included, use the raw key,
 * so an entry can be read back only through the family that wrote it. The typed, map and
 * ContentValues methods have keyword-less overloads that pass the literal "mofun". Typed puts
 * commit synchronously, while the JSON puts use apply.
 */
package com.velralio.merchant.base.sp;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.CEQApplication;
import com.velralio.merchant.utils.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BaseSPConfig implements BaseConfigurable {
    /**
     * Set only by getInstance, on its first call.
     */
    private static BaseSPConfig instance = null;
    /**
     * Application context from CEQApplication, used only by initSharedPrefences.
     */
    private Context context;
    /**
     * Same literal that the keyword-less overloads pass directly; they don't read this field.
     */
    public final String DEFAULT_CONFIG = "mofun";
    /**
     * Name of the flag that initSharedPrefences keeps in the plain file to record that its
     * one-time clear has run.
     */
    public final String KEY_SECURITY_SP_CLEAN = "SPclean";

    private BaseSPConfig() {
    }

    /**
     * Synchronised so that concurrent first calls create one instance, with its context set before
     * any caller receives it.
     */
    public static synchronized BaseSPConfig getInstance() {
        if (instance == null) {
            instance = new BaseSPConfig();
            instance.context = CEQApplication.getInstance();
        }
        return instance;
    }

    private void verify() {
        if (instance == null) {
            throw new RuntimeException("EConfig hasn't been inited");
        }
    }

    /**
     * Picks the editor call by runtime type; null or any other type, such as Double or byte[],
     * throws IllegalArgumentException before the commit, so nothing is written. A String goes in
     * under the plain key, and getString, which encodes the key, won't find it.
     */
    public void putObject(String keyword, String key, Object object) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        SharedPreferences.Editor edit = prefs.edit();
        if (object instanceof Integer) {
            edit.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            edit.putLong(key, (Long) object);
        } else if (object instanceof String) {
            edit.putString(key, (String) object);
        } else if (object instanceof Float) {
            edit.putFloat(key, (Float) object);
        } else if (object instanceof Boolean) {
            edit.putBoolean(key, (Boolean) object);
        } else {
            throw new IllegalArgumentException("not supported type");
        }
        edit.commit();
    }

    public void putObject(String key, Object object) {
        putObject("mofun", key, object);
    }

    public void putInt(String keyword, String key, int value) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public void putInt(String key, int value) {
        putInt("mofun", key, value);
    }

    public int getInt(String keyword, String key, int defaultValue) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        return prefs.getInt(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getInt("mofun", key, defaultValue);
    }

    public void putLong(String keyword, String key, long value) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public void putLong(String key, long value) {
        putLong("mofun", key, value);
    }

    public long getLong(String keyword, String key, long defaultValue) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        return prefs.getLong(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getLong("mofun", key, defaultValue);
    }

    /**
     * A null key or value throws NullPointerException from getBytes in encodeBase64 before
     * anything is written.
     */
    public void putString(String keyword, String key, String value) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        SharedPreferences.Editor edit = prefs.edit();
        // both key and value are stored Base64-encoded
        edit.putString(encodeBase64(key), encodeBase64(value));
        edit.commit();
    }

    public void putString(String key, String value) {

        putString("mofun", key, value);
    }

    /**
     * For example, putString("a", "b") stores the encodings of "a" and "b"; getString("a", d)
     * re-encodes "a" to find that entry and decodes the stored value back to "b".
     */
    public String getString(String keyword, String key, String defaultValue) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        String encodeKey = encodeBase64(key);
        // A missing key gives the default as it is, null included.
        String stored = prefs.getString(encodeKey, null);
        return stored == null ? defaultValue : decodeBase64(stored);
    }

    public String getString(String key, String defaultValue) {
        return getString("mofun", key, defaultValue);
    }

    public void putFloat(String keyword, String key, float value) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(key, value);
        edit.commit();
    }

    public void putFloat(String key, float value) {
        putFloat("mofun", key, value);
    }

    public float getFloat(String keyword, String key, float defaultValue) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        return prefs.getFloat(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return getFloat("mofun", key, defaultValue);
    }

    public void putBoolean(String keyword, String key, boolean value) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public void putBoolean(String key, boolean value) {
        putBoolean("mofun", key, value);
    }

    public boolean getBoolean(String keyword, String key, boolean defaultValue) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean("mofun", key, defaultValue);
    }

    /**
     * Each entry is written through putObject with its own commit, so an unsupported value throws
     * partway and leaves earlier entries saved; HashMap iteration order decides which entries
     * those are.
     */
    public void putMap(String keyword, HashMap<String, Object> params) {
        if (params == null) {
            throw new IllegalArgumentException("map params can't be null");
        }
        Set<Map.Entry<String, Object>> sets = params.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = sets.iterator();
        this.putIterator(keyword, iterator);
    }

    public void putMap(HashMap<String, Object> params) {
        putMap("mofun", params);
    }

    private void putIterator(String keyword, Iterator<Map.Entry<String, Object>> iterator) {
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            this.putObject(keyword, entry.getKey(), entry.getValue());
        }
    }

    /**
     * ContentValues may hold types putObject rejects, such as Double, Short or byte[], which throw
     * as in putMap; a null contentValues throws NullPointerException.
     */
    public void putContentValues(String keyword, ContentValues contentValues) {
        Set<Map.Entry<String, Object>> sets = contentValues.valueSet();
        Iterator<Map.Entry<String, Object>> iterator = sets.iterator();
        putIterator(keyword, iterator);
    }

    public void putContentValues(ContentValues contentValues) {
        putContentValues("mofun", contentValues);
    }

    /**
     * getBytes uses the platform default charset, and decodeBase64 rebuilds the string with that
     * same default, so both must run under one charset for text to come back unchanged.
     */
    public String encodeBase64(String str) {
        return Base64.encode(str.getBytes());
    }

    public String decodeBase64(String str) {
        byte[] source = Base64.decode(str);
        return new String(source);
    }

    @Override
    public void putJSONObject(String keyword, String key, Object obj) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(encodeBase64(key), encodeBase64(JSONObject.toJSONString(obj)));
        edit.apply();
        Log.i("BaseSPConfig", "对象存储成功");
    }

    @Override
    public Object getJSONObject(String keyword, String key, Class c, Object object) {
        Object obj = new Object();
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        String jsonstr = decodeBase64(prefs.getString(encodeBase64(key), ""));
        if (!jsonstr.equals("")) {
            obj = JSONObject.parseObject(jsonstr, c);
        }
        return obj;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void putJSONArray(String keyword, String key, ArrayList list) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(encodeBase64(key), encodeBase64(JSONArray.toJSONString(list)));
        edit.apply();
        Log.i("BaseSPConfig", "对象存储成功");
    }

    @SuppressWarnings("rawtypes")
    @Override
    public ArrayList getJSONArray(String keyword, String key, Class c) {
        ArrayList list = new ArrayList();
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        String jsonstr = prefs.getString(encodeBase64(key), "");
        if (!jsonstr.equals("")) {
            list = (ArrayList) JSONArray.parseArray(decodeBase64(jsonstr), c);
        }
        return list;
    }

    /**
     * Stores a Java-serialised object, Base64-encoded (the old screens' search history).
     */
    public void putSerializable(String keyword, String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
        } catch (IOException e) {
            // If serialising fails, for example on a field that isn't serializable, the method
            // returns without writing and without telling the caller.
            return;
        }
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        // Only the key goes through encodeBase64; the value is Base64 of the raw serialised bytes,
        // which getSerializable decodes directly.
        prefs.edit().putString(encodeBase64(key), Base64.encode(bytes.toByteArray())).commit();
    }

    /**
     * The object putSerializable stored, or defaultValue when there is none or it can't be read.
     */
    public Serializable getSerializable(String keyword, String key, Serializable defaultValue) {
        SharedPreferences prefs = BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword);
        String stored = prefs.getString(encodeBase64(key), "");
        if (stored.equals("")) {
            return defaultValue;
        }
        try {
            // Decodes the text back to bytes and rebuilds the object with Java deserialisation.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored)));
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return defaultValue;
        }
    }

    /**
     * Removes every entry from the keyword's store, whatever form it was written in, and commits
     * synchronously.
     */
    public void cleanSharedPreference(String keyword) {
        BaseSecuritySPConfig.getSharedPreferencesWithKey(keyword).edit().clear().commit();
    }

    /**
     * The flag defaults to true, so the first call for a name wipes that store and marks the flag
     * false, and later calls skip the wipe; the flag is read from context.getSharedPreferences
     * directly, not through BaseSecuritySPConfig.
     */
    public void initSharedPrefences(String sharePreference) {
        SharedPreferences share = context.getSharedPreferences(sharePreference, Context.MODE_PRIVATE);
        boolean firstLogin = share.getBoolean(KEY_SECURITY_SP_CLEAN, true);
        if (firstLogin) {
            // The clear runs before the flag is written, so that where both resolve to one file
            // the clear doesn't erase the new false value.
            cleanSharedPreference(sharePreference);
            share.edit().putBoolean(KEY_SECURITY_SP_CLEAN, false).commit();
        }
    }
}
