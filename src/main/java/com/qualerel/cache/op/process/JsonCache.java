/*
 * Adds object reading and writing on BaseCache's string files by converting through one shared
 * Gson instance, giving null or false on JSON errors instead of throwing.
 */
package com.qualerel.cache.op.process;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonCache extends BaseCache {
    /**
     * HTML escaping is off, so characters such as < and & are stored literally rather than as
     * unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    @Override
    public <T> T readObject(String key, Type type) {
        String json = readString(key);
        if (json == null)
            return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException ignored) {
            return null;
        }
    }

    @Override
    public boolean writeObject(String key, Object object, Type type) {
        String json;
        try {
            json = GSON.toJson(object, type);
        } catch (JsonSyntaxException ignored) {
            return false;
        }
        return writeString(key, json);
    }
}
