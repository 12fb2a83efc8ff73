// Stand-in for com.google.mytcjson (Gson under another package name): hands on to the served
// gson's Gson, turning its JsonSyntaxException into this package's one.
package com.google.mytcjson;

import java.lang.reflect.Type;

public final class Gson {
    private final com.google.gson.Gson delegate;

    Gson(com.google.gson.Gson delegate) {
        this.delegate = delegate;
    }

    public String toJson(Object src) {
        return delegate.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return delegate.toJson(src, typeOfSrc);
    }

    public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        try {
            return delegate.fromJson(json, classOfT);
        } catch (com.google.gson.JsonSyntaxException e) {
            throw new JsonSyntaxException(e.getMessage(), e);
        }
    }

    public <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        try {
            return delegate.fromJson(json, typeOfT);
        } catch (com.google.gson.JsonSyntaxException e) {
            throw new JsonSyntaxException(e.getMessage(), e);
        }
    }
}
