/*
 * org.json object whose optJSONObject returns this subclass by re-parsing the child's text.
 */
package com.qualerel.lib.core.encode.json.entity;

import org.json.JSONException;

/**
 * JSON对象，取子对象时仍返回本类型
 */
public class JSONObject extends org.json.JSONObject {
    public JSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public JSONObject optJSONObject(String name) {
        org.json.JSONObject child = super.optJSONObject(name);
        try {
            // The result is a separate copy, so edits to it don't reach the parent; a missing or
            // non-object value gives null.
            return child == null ? null : new JSONObject(child.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
