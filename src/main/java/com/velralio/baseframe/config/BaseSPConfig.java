/*
 * Singleton backend that stores typed values in named SharedPreferences obtained from
 * BaseSecuritySPConfig.getSharedPreferencesWithKey, which picks an encrypted or plain store. Each
 * put opens an editor and commits synchronously, and gets read straight from the store with the
 * caller's default. Maps and ContentValues are written entry by entry through putObject, and
 * Serializable objects are kept as Base64 text of their Java serialization. Overloads without a
 * store name forward to the same method with the fixed name "elong".
 */
package com.velralio.baseframe.config;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velralio.baseframe.net.api.BaseConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class BaseSPConfig implements BaseConfigurable {

	private static BaseSPConfig instance;
	/**
	 * Application context taken when the singleton is created; only initSharedPrefences reads it,
	 * to open the plain file holding the reset flag.
	 */
	private Context context;

	private BaseSPConfig() {

	}

	/**
	 * Synchronized so that concurrent first calls create a single instance; the context is read
	 * from BaseConfig at that moment and not refreshed.
	 */
	public synchronized static BaseSPConfig getInstance() {
		if (instance == null) {
			instance = new BaseSPConfig();
			instance.context = BaseConfig.getApplicationContext();
		}

		return instance;
	}

	private void verify() {
		if (instance == null) {
			throw new RuntimeException("EConfig hasn't been inited");
		}
	}

	/**
	 * Dispatches on the boxed runtime type, mapping Integer, Long, String, Float and Boolean to
	 * the matching editor call. Any other type, and null (which fails every instanceof test),
	 * throws IllegalArgumentException before commit, so nothing is written; a Double, for example,
	 * is rejected rather than narrowed to Float.
	 */
	public void putObject(String prefsName, String key, Object objValue) {
        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);
		SharedPreferences.Editor editor = config.edit();

		if (objValue instanceof Integer) {
			editor.putInt(key, ((Integer) objValue).intValue());
		} else if (objValue instanceof Long) {
			editor.putLong(key, ((Long) objValue).longValue());
		} else if (objValue instanceof String) {
			editor.putString(key, (String) objValue);
		} else if (objValue instanceof Float) {
			editor.putFloat(key, (Float) objValue);
		} else if (objValue instanceof Boolean) {
			editor.putBoolean(key, ((Boolean) objValue).booleanValue());
		} else {
			throw new IllegalArgumentException("not supported type");
		}

		editor.commit();
	}
	
	public void putObject(String key, Object objValue) {
		putObject("elong", key, objValue);
	}

	public void putInt(String prefsName, String key, int intValue) {
        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);
		SharedPreferences.Editor editor = config.edit();

		editor.putInt(key, intValue);
		editor.commit();
	}
	
	public void putInt(String key, int intValue) {
		putInt("elong", key, intValue);
	}

	public int getInt(String prefsName, String key, int defaultValue) {
        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);
		return config.getInt(key, defaultValue);
	}
	
	public int getInt(String key, int defaultValue) {
		return getInt("elong", key, defaultValue);
	}

	public void putLong(String prefsName, String key, long longValue) {
        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);
		SharedPreferences.Editor editor = config.edit();

		editor.putLong(key, longValue);
		editor.commit();
	}
	
	public void putLong(String key, long longValue) {
		putLong("elong", key, longValue);
	}

	public long getLong(String prefsName, String key, long defaultValue) {
        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);
		return config.getLong(key, defaultValue);
	}
	
	public long getLong(String key, long defaultValue) {
		return getLong("elong", key, defaultValue);
	}
 
	public void putString(String prefsName, String key, String strValue) {
        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);
		SharedPreferences.Editor editor = config.edit();

		editor.putString(key, strValue);
		editor.commit();
	}
	
	public void putString(String key, String strValue) {
		putString("elong", key, strValue);
	}
	
	public String getString(String prefsName, String key, String defaultValue) {
        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);
		return config.getString(key, defaultValue);
	}
	
	public String getString(String key, String defaultValue) {
		return getString("elong", key, defaultValue);
	}

	public void putFloat(String prefsName, String key, float floatValue) {
        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);
		SharedPreferences.Editor editor = config.edit();

		editor.putFloat(key, floatValue);
		editor.commit();
	}

	public void putFloat(String key, float floatValue) {
		putFloat("elong", key, floatValue);	
	}
	
	public float getFloat(String prefsName, String key, float defaultValue) {
        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);
		return config.getFloat(key, defaultValue);
	}
	
	public float getFloat(String key, float defaultValue) {
		return getFloat("elong", key, defaultValue);
	}

	public void putBoolean(String prefsName, String key, boolean boolValue) {
        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);
		SharedPreferences.Editor editor = config.edit();

		editor.putBoolean(key, boolValue);
		editor.commit();
	}

	public void putBoolean(String key, boolean boolValue) {
		putBoolean("elong", key, boolValue);
	}

	public boolean getBoolean(String prefsName, String key, boolean defaultValue) {
        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);

		return config.getBoolean(key, defaultValue);
	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
		return getBoolean("elong", key, defaultValue);
	}

	@Override
	public void putMap(String prefsName, HashMap<String, Object> kMap) {
		if (kMap == null) {
			throw new IllegalArgumentException("map params can't be null");
		}

		Iterator<Map.Entry<String, Object>> iterator = kMap.entrySet()
				.iterator();
		putIterator(prefsName, iterator);
	}
	
	public void putMap(HashMap<String, Object> kMap) {
		putMap("elong", kMap);
	}

	/**
	 * Each entry goes through putObject, which commits on its own, so a batch is not atomic. If
	 * the third entry holds an unsupported type, the first two stay stored and the exception ends
	 * the loop.
	 */
	private void putIterator(String prefsName,
			Iterator<Map.Entry<String, Object>> iterator) {
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();

			String key = entry.getKey();
			Object value = entry.getValue();
			putObject(prefsName, key, value);
		}
	}

	@Override
	public void putContentValues(String prefsName, ContentValues cValues) {
		// Uses the same per-entry path, so only the types putObject accepts can be stored; a null
		// cValues throws when valueSet is called.
		Iterator<Map.Entry<String, Object>> iterator = cValues.valueSet()
				.iterator();
		putIterator(prefsName, iterator);
	}
	
	public void putContentValues(ContentValues cValues) {
		putContentValues("elong", cValues);
	}

	@Override
	public void putSerializable(String prefsName, String key, Serializable value) {
        // Serializes value into memory, Base64-encodes the bytes and saves the text with
        // putString, so the entry reads back as an ordinary string under that key.
        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// A value whose object graph holds a non-serializable field throws
			// NotSerializableException, an IOException. The method then logs and returns before
			// the editor is touched, so any earlier value under the key is kept.
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			String value_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
			SharedPreferences.Editor editor = config.edit();
			editor.putString(key, value_Base64);
			editor.commit();
		} catch (IOException e) {
			Log.e("BaseSPConfig", "putSerializable failed", e);
			return;
		}
		Log.i("BaseSPConfig", "对象存储成功");
	}

	@Override
	public Serializable getSerializable(String prefsName, String key,
			Serializable defaultValue) {
		// Starts from the default so every failure below (class not found, corrupt stream or I/O
		// error) falls through to returning it.
		Serializable value = defaultValue;

        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);
        // A missing key reads as "" and decodes to an empty byte array. The ObjectInputStream
        // constructor then throws on the missing header, which is caught, so defaultValue is returned.
        String productBase64 = config.getString(key, "");

		byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		ObjectInputStream bis;
		try {
			bis = new ObjectInputStream(bais);

			try {
				value = (Serializable) bis.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return value;

	}

	public void cleanSharedPreference(String prefsName) {
        SharedPreferences config = BaseSecuritySPConfig.getSharedPreferencesWithKey(prefsName);
        config.edit().clear().commit();
    }

    /**
     * Runs a one-time reset per store name. The flag "SPclean", kept in the plain file of that
     * name, defaults to true, so the first call clears the store, records false, and later calls
     * do nothing. Clearing comes before writing the flag: where the store resolves to this same
     * plain file, a clear done afterwards would erase the flag and repeat the reset on every call.
     */
    public void initSharedPrefences(String prefsName) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        boolean spClean = mSharedPreferences.getBoolean("SPclean", true);
        if (spClean) {
            cleanSharedPreference(prefsName);
            mSharedPreferences.edit().putBoolean("SPclean", false).commit();
        }
    }

}
