/*
 * Multi-valued header store keyed by name, backed by a HashMap, so key order is not kept.
 * setHeader replaces values, addHeader appends them, and both bulk headers methods merge by
 * appending.
 */
package com.qualerel.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealHeaders {

    private Map<String, List<String>> mHeaders;

    {
        mHeaders = new HashMap<String, List<String>>();
    }

    /**
     * Replaces any values already stored under this exact key with a fresh list holding only this
     * value.
     */
    public void setHeader(String key, String value) {
        List<String> values = new ArrayList<String>();
        values.add(value);
        mHeaders.put(key, values);
    }


    /**
     * Key matching here is case-sensitive, so adding "content-type" after "Content-Type" creates a
     * second entry instead of extending the first.
     */
    public void addHeader(String key, String value) {
        if (mHeaders.containsKey(key)) {
            mHeaders.get(key).add(value);
        } else {
            setHeader(key, value);
        }
    }

    /**
     * Scans the keys ignoring case and returns the last value of the first match. If two keys
     * differ only in case, which one wins depends on HashMap iteration order.
     */
    public String getHeader(String key) {
        if (key == null) {
            return null;
        }
        List<String> values = null;
        for (String k : mHeaders.keySet()) {
            if (key.equalsIgnoreCase(k)) {
                values = mHeaders.get(k);
                break;
            }
        }
        return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
    }

    /**
     * Unlike getHeader, this lookup is exact-case and returns the stored list itself, or null if
     * the key is absent.
     */
    public List<String> getHeaders(String key) {
        return mHeaders.get(key);
    }

    public Set<String> keys() {
        return mHeaders.keySet();
    }

    /**
     * Appends every value one by one through addHeader, skipping null lists, so merging {A:[1]}
     * into {A:[0]} gives A:[0,1].
     */
    public void headers(Map<String, List<String>> headers) {
        if (headers == null) {
            return;
        }
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            List<String> tmpHeaders = headers.get(key);
            if (tmpHeaders != null) {
                for (String h : tmpHeaders) {
                    addHeader(key, h);
                }
            }
        }
    }


    public void headers(RealHeaders headers) {
        if (headers == null) {
            return;
        }

        headers(headers.mHeaders);
    }


    @Override
    public String toString() {
        return mHeaders.toString();
    }
}
