/*
 * Builds a cache entry name by putting a prefix chosen by the due time, plus the time itself when
 * positive, before the key.
 */
package com.qualerel.cache.wrapper;

import android.text.TextUtils;

public class CacheNameFactory {
    public static final String PREFIX_LIMIT = "lim";
    public static final String PREFIX_NORMAL = "nor";
    public static final String PREFIX_FOREVER = "fer";
    public static final String CHAR_SPACING = "_";

    /**
     * Null or empty key gives an empty name; for key k, dueTime 3600 gives lim_3600_k, -2 gives
     * fer_k, -1 gives k, 0 gives lim_k.
     */
    public String get(String key, long dueTime) {
        if(TextUtils.isEmpty(key)){
            return "";
        }else {
            StringBuffer sb = new StringBuffer();
            sb.append(getPrefix(dueTime));
            if (dueTime > 0) {
                sb.append(dueTime).append(CHAR_SPACING);
            }
            sb.append(key);
            return sb.toString();
        }
    }

    protected String getPrefix(long dueTime) {
        switch ((int)dueTime){
            case -2:
                return PREFIX_FOREVER + CHAR_SPACING;
            case -1:
                return "";
            default:
                return PREFIX_LIMIT + CHAR_SPACING;
        }
    }


}
