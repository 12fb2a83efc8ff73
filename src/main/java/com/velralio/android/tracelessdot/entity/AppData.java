/*
 * Supplies device, location, push, channel and user values for tracking events. Static getters
 * read live state on each call. The location getters return null or 0 until the location manager
 * has a current fix. Channel, OF and IF come from the "mvt_tool" preferences, with the constants
 * here as defaults. Most getters need Savior.mContext to be set first.
 */
package com.velralio.android.tracelessdot.entity;

import android.content.Context;
import android.content.pm.PackageManager;

import com.velralio.android.tracelessdot.Savior;
import com.velralio.android.tracelessdot.localLifecycle.utils.TelephoManagerUtils;
import com.velralio.ceqcrm.utils.BDLocationManager;
import com.velralio.ceqcrm.utils.Utils;
import com.velralio.myelong.usermanager.User;
import com.igexin.sdk.PushManager;

public class AppData {

    /**
     * Defaults returned when the "mvt_tool" preferences lack the OF, IF or CH key.
     */
    public static final String OF_DEFAULT = "20000";
    public static final String IF_DEFAULT = "10000";
    public static final String CH_DEFAULT = "home";

    /**
     * Created once when the class loads, so every event in one process shares this session id.
     */
    public static String sessionId = TelephoManagerUtils.getGUID();

    public int appv;
    public String deviceId;
    public String city;
    public String province;
    public String country;
    public double latitude;
    public double longitude;
    public String token;
    public int openType;
    public String state;

    public String pushId;
    public String ch;

    public User user;

    public static User getUser() {
        return User.getInstance();
    }


    public static String getPushId() {
        return PushManager.getInstance().getClientid(Savior.mContext);
    }

    public static String getProvince() {
        // Without a current location this returns null instead of a province name.
        if (BDLocationManager.getInstance().mCurrentLocation != null)
            return BDLocationManager.getInstance().getProvinceName();
        else
            return null;
    }

    public static double getLongitude() {
        // Returns 0 without a fix, which callers cannot tell apart from a real zero coordinate.
        if (BDLocationManager.getInstance().mCurrentLocation != null)
            return BDLocationManager.getInstance().mCurrentLocation.getLongitude();
        else
            return 0;
    }

    public static double getLatitude() {
        if (BDLocationManager.getInstance().mCurrentLocation != null)
            return BDLocationManager.getInstance().mCurrentLocation.getLatitude();
        else
            return 0;
    }

    public static String getDeviceId() {
        return Utils.getDeviceID(Savior.mContext);
    }

    public static String getCountry() {
        if (BDLocationManager.getInstance().mCurrentLocation != null)
            return BDLocationManager.getInstance().getCountryName();
        else
            return null;
    }

    public static String getCity() {
        if (BDLocationManager.getInstance().mCurrentLocation != null)
            return BDLocationManager.getInstance().getCityName();
        else
            return null;
    }

    public static String getCh() {
        // Read on each call, so a channel changed in preferences shows up in the next event.
        return Savior.mContext.getSharedPreferences("mvt_tool", Context.MODE_PRIVATE).getString("CH", CH_DEFAULT);
    }

    public static int getAppv() {
        return Savior.appv;
    }

    /**
     * Always 1.
     */
    public static int getOpenType() {
        return 1;
    }

    public static String getState() {
        // Converted to the strings "1" and "0" rather than a boolean.
        boolean isEnableReceivePush = PushManager.getInstance().isPushTurnedOn(Savior.mContext);
        return isEnableReceivePush ? "1" : "0";
    }

    public static String getToken() {
        // Returns the same push client id as getPushId.
        return PushManager.getInstance().getClientid(Savior.mContext);
    }

    public static String getOF() {
        return Savior.mContext.getSharedPreferences("mvt_tool", Context.MODE_PRIVATE).getString("OF", OF_DEFAULT);
    }

    public static String getIF() {
        return Savior.mContext.getSharedPreferences("mvt_tool", Context.MODE_PRIVATE).getString("IF", IF_DEFAULT);
    }

    /**
     * Reads the channel entry from the application meta-data; the "" default survives only when
     * the package lookup fails, while a missing key gives null.
     */
    public static final String getChid() {

        String value = "";
        try {
            value = Savior.mContext.getPackageManager().getApplicationInfo(Savior.mContext.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Always 3, the same coordinate type that Data writes as the string "3".
     */
    public static int getCoord_type() {
        return 3;
    }
}
