/*
 * Wraps one shared Gson instance, created lazily by getInstance, for writing and parsing JSON;
 * fields marked with IgnoreField are excluded both ways, and every method delegates to that
 * instance.
 */
package com.qualerel.lib.core.encode.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonHelper {

    private static JsonHelper instance;
    private Gson mGson = null;

    /**
     * Skips only fields carrying the runtime-retained IgnoreField annotation; no class is skipped.
     */
    ExclusionStrategy myExclusionStrategy = new ExclusionStrategy() {
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(IgnoreField.class) != null;
        }

    };

    private JsonHelper() {
        // HTML escaping is off, so < and & are written literally instead of as unicode escapes.
        mGson = new GsonBuilder()
                .disableHtmlEscaping()
                .setExclusionStrategies(myExclusionStrategy)
                .create();
    }

    /**
     * 获得自定义的单例
     */
    public static synchronized JsonHelper getInstance() {
        // Lazy creation is guarded by the class lock, so concurrent first calls still build a
        // single instance.
        if (instance == null) {
            instance = new JsonHelper();
        }
        return instance;
    }

    public Gson getGson() {
        return this.mGson;
    }

    public String toJson(Object src) {
        return mGson.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return mGson.toJson(src, typeOfSrc);
    }

    public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        return mGson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        return mGson.fromJson(json, typeOfT);
    }
}
