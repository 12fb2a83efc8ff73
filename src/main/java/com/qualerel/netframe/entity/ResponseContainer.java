/*
 * Outer wrapper of a gateway answer, parsed in one step down to a typed body.
 */
package com.qualerel.netframe.entity;

import com.google.gson.reflect.TypeToken;
import com.qualerel.lib.core.encode.json.JsonHelper;

/**
 * 网关响应外层 {"response": {...}}
 */
public class ResponseContainer<T> {
    private ResponseContent<T> response;

    public ResponseContent<T> getResponse() {
        return response;
    }

    public static <T> ResponseContainer<T> fromJson(String json, Class<T> bodyClass) {
        // getParameterized builds ResponseContainer<bodyClass>, so the body is read as bodyClass
        // rather than left untyped.
        return JsonHelper.getInstance().fromJson(json, TypeToken.getParameterized(ResponseContainer.class, bodyClass).getType());
    }
}
