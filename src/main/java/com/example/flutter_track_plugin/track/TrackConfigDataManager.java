/*
 * Holds one shared, process-wide set of tracking parameters (keys, ids, location, network and test
 * flags) in memory and mirrors each into a private SharedPreferences file. Callers push values in
 * through updateValue, which routes each known key to its field and persists it using the Context
 * given to setContext. Reads come through the interface getters, which return the in-memory field
 * when it is non-empty and otherwise fall back to the persisted string. This lets values survive a
 * restart before they are set again. setContext must be called before any update, since writes use
 * that stored Context.
 */
package com.example.flutter_track_plugin.track;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class TrackConfigDataManager implements ITrackInfoProvider {
    private Context context;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built object
     * to another thread.
     */
    private static volatile TrackConfigDataManager instance;
    private String appKey;
    private String subKey;
    private String channelKey;
    private String wakeRefid;
    private String refId;
    private String userId;
    private String version;
    private String latitude;
    private String longitude;
    private String country;
    private String province;
    private String city;
    private String county;
    private String isTest;
    private String ip;
    private String deviceId;

    public static TrackConfigDataManager getInstance() {
        if (instance == null) {
            synchronized (TrackConfigDataManager.class) {
                if (instance == null) {
                    instance = new TrackConfigDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only writes use this Context; the getters read through the Context passed to each call.
     */
    public void setContext(Context context) {
        this.context = context;

    }

    @Override
    public String appKey(Context context) {
        return ensureByCache(context, appKey, "appKey");
    }

    @Override
    public String subKey(Context context) {
        return ensureByCache(context, subKey, "subKey");
    }

    @Override
    public String channelKey(Context context) {
        return ensureByCache(context, channelKey, "channelKey");
    }

    @Override
    public String wakeRefid(Context context) {
        return ensureByCache(context, wakeRefid, "wakeRefid");
    }

    @Override
    public String refId(Context context) {
        return ensureByCache(context, refId, "refId");
    }

    /**
     * Served from the field and preference stored under "userId", not a key of this method's name.
     */
    @Override
    public String externalMemberId(Context context) {
        return ensureByCache(context, userId, "userId");
    }

    @Override
    public String version(Context context) {
        return ensureByCache(context, version, "version");
    }

    @Override
    public String latitude(Context context) {
        return ensureByCache(context, latitude, "latitude");
    }

    @Override
    public String longitude(Context context) {
        return ensureByCache(context, longitude, "longitude");
    }

    @Override
    public String country(Context context) {
        return ensureByCache(context, country, "country");
    }

    @Override
    public String province(Context context) {
        return ensureByCache(context, province, "province");
    }

    @Override
    public String city(Context context) {
        return ensureByCache(context, city, "city");
    }

    @Override
    public String county(Context context) {
        return ensureByCache(context, county, "county");
    }

    @Override
    public String isTest(Context context) {
        return ensureByCache(context, isTest, "isTest");
    }

    @Override
    public String ip(Context context) {
        return ensureByCache(context, ip, "ip");
    }

    @Override
    public String deviceId(Context context) {
        return ensureByCache(context, deviceId, "deviceId");
    }

    /**
     * Keys that are not Strings are skipped. The value under each String key is cast to String, so
     * it must be a String or null. The key set is copied to an array before the loop.
     */
    public void updateValue(Map map) {
        if (map == null) {
            return;
        }
        Object[] keys = map.keySet().toArray();
        for (Object key : keys) {
            if (key instanceof String) {
                Object value = map.get(key);
                updateKey(key.toString(), (String) value);
            }
        }
    }

    /**
     * Unknown keys fall through with no effect. A null value clears the field, and putString with
     * null removes the preference, so a later read returns "".
     */
    private void updateKey(String key, String value) {
        switch (key) {
            case "appKey":
                appKey = value;
                updateCache(context, "appKey", appKey);
                break;
            case "subKey":
                subKey = value;
                updateCache(context, "subKey", subKey);
                break;
            case "channelKey":
                channelKey = value;
                updateCache(context, "channelKey", channelKey);
                break;
            case "wakeRefid":
                wakeRefid = value;
                updateCache(context, "wakeRefid", wakeRefid);
                break;
            case "refId":
                refId = value;
                updateCache(context, "refId", refId);
                break;
            case "userId":
                userId = value;
                updateCache(context, "userId", userId);
                break;
            case "version":
                version = value;
                updateCache(context, "version", version);
                break;
            case "latitude":
                latitude = value;
                updateCache(context, "latitude", latitude);
                break;
            case "longitude":
                longitude = value;
                updateCache(context, "longitude", longitude);
                break;
            case "country":
                country = value;
                updateCache(context, "country", country);
                break;
            case "province":
                province = value;
                updateCache(context, "province", province);
                break;
            case "city":
                city = value;
                updateCache(context, "city", city);
                break;
            case "county":
                county = value;
                updateCache(context, "county", county);
                break;
            case "isTest":
                isTest = value;
                updateCache(context, "isTest", isTest);
                break;
            case "ip":
                ip = value;
                updateCache(context, "ip", ip);
                break;
            case "deviceId":
                deviceId = value;
                updateCache(context, "deviceId", deviceId);
                break;

        }
    }

    /**
     * Empty or null in memory falls back to the preference. For example, a null appKey with "abc"
     * stored returns "abc", and with nothing stored it returns "".
     */
    private static String ensureByCache(final Context context, final String value, final String key) {
        return TextUtils.isEmpty(value) ? getCache(context, key) : value;
    }

    private static String getCache(Context context, String key) {
        // The default of "" means a getter never returns null from this path.
        return context.getSharedPreferences(TrackConstants.PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    private static void updateCache(Context context, final String key, final String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getCache already sees the new value.
        context.getSharedPreferences(TrackConstants.PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

}
