/*
 * Wraps one private SharedPreferences file for the push module, with generic helpers that pick the
 * typed getter or setter from the runtime class of the value or default. Every write helper opens
 * a fresh editor through getEditor and commits it before returning, so a write is on disk when the
 * call ends. The push switch state is stored under KEY_PUSH_SWITCH.
 */
package com.velralio.push.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PushSharedPreferenceUtil {

    public static final String FILE_NAME = "tcyl_push_sp";

    public static final String KEY_PUSH_SWITCH = "KEY_PUSH_SWITCH";

    /**
     * Only String, Integer, Boolean, Float and Long values are written. A value of any other type,
     * or null, puts nothing, yet the empty edit is still committed.
     */
    public static <T> void put(Context context, String key, T obj) {

        final SharedPreferences.Editor editor = getEditor(context);

        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        }

        // commit writes synchronously and blocks the caller until the file is saved. Its boolean
        // result is not checked.
        editor.commit();
    }

    /**
     * The default's class decides which typed getter runs. For example, get(ctx, KEY_PUSH_SWITCH,
     * true) calls getBoolean and returns the stored Boolean, or true if the key is absent. If the
     * key holds another type, the typed getter throws ClassCastException.
     */
    public static <T> T get(Context context, String key, T defaultObj) {

        final SharedPreferences sharedPreferences =
                context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObj instanceof String) {
            return (T) sharedPreferences.getString(key, (String) defaultObj);
        } else if (defaultObj instanceof Integer) {
            return (T) Integer.valueOf(
                    sharedPreferences.getInt(key, (Integer) defaultObj));
        } else if (defaultObj instanceof Boolean) {
            return (T) Boolean.valueOf(
                    sharedPreferences.getBoolean(key, (Boolean) defaultObj));
        } else if (defaultObj instanceof Float) {
            return (T) Float.valueOf(
                    sharedPreferences.getFloat(key, (Float) defaultObj));
        } else if (defaultObj instanceof Long) {
            return (T) Long.valueOf(
                    sharedPreferences.getLong(key, (Long) defaultObj));
        }

        // Reached when the default is null or of an unsupported type, even if the key exists.
        return null;
    }

    public static void remove(Context context, String key) {

        final SharedPreferences.Editor editor = getEditor(context);

        editor.remove(key);
        editor.commit();
    }

    public static boolean contains(Context context, String key) {
        final SharedPreferences sharedPreferences =
                context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    public static void clear(Context context) {
        final SharedPreferences.Editor editor = getEditor(context);

        editor.clear();
        editor.commit();
    }

    /**
     * Each call returns a new editor, and its changes are lost unless the caller commits or
     * applies them.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
    }
}
