package com.velralio.merchant.utils;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.UICallback;
import com.velralio.merchant.activity.BMSMainTabActivity;
import com.velralio.merchant.connect.ConnectFactory;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.merchant.CEQApplication;
import com.velralio.merchant.R;
import com.velralio.merchant.config.BMSconfig;
import com.velralio.merchant.funtion.home.model.GroupHotelItem;
import com.velralio.merchant.funtion.login.model.EbookingInfo;
import com.velralio.merchant.funtion.order.modle.HotelSearchResultDto;
import com.velralio.merchant.model.DetailHotelUser;
import com.velralio.merchant.model.DetailHotelUserBase;
import com.velralio.merchant.model.DetailHotelUserExtra;
import com.velralio.merchant.model.GroupHotelListItemInfo;
import com.velralio.merchant.model.HotelUser;
import com.velralio.merchant.net.NetConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The logged-in account's store and the helpers every screen shares.
 * <p>
 * After login4Client the login screen hands the reply to setEbookingInfo (the whole reply),
 * setEbookingBaseInfo (the account and current-hotel fields that the getters below read),
 * setEbookingPrivilegeInfo (the rights4Client flags behind the is*Privilege checks) and
 * setSessionID (the ticket every request carries). Everything is kept in SPUtils, so it outlives
 * the process, until clearCache at logout.
 */
public class BMSUtils {

    private static final String KEY_SESSION_ID = BMSconfig.KEY_TICKET;
    private static final String KEY_EBOOKING_INFO = BMSconfig.KEY_USER_INFO;
    private static final String KEY_RIGHTS = "rights4Client";
    private static final String KEY_USER_NAME = BMSconfig.KEY_LOGIN_USER;
    private static final String KEY_STAFF_ID = "staffID";
    private static final String KEY_HOTEL_ID = BMSconfig.KEY_LOGIN_HOTEL_ID;
    private static final String KEY_CURRENT_HOTEL_ID = BMSconfig.KEY_SHOTEL_ID;
    private static final String KEY_CURRENT_HOTEL_NAME = BMSconfig.KEY_HOTEL_NAME;
    private static final String KEY_CURRENT_MHOTEL_ID = "mhotelId";
    private static final String KEY_CITY_ID = BMSconfig.KEY_CITY_ID;
    private static final String KEY_CITY = BMSconfig.KEY_CITY;
    private static final String KEY_PROVINCE = BMSconfig.KEY_PROVINCE;
    private static final String KEY_COUNTRY = BMSconfig.KEY_COUNTRY;
    private static final String KEY_STAR = "star";
    private static final String KEY_GROUP_ID = BMSconfig.KEY_GROUP_ID;
    private static final String KEY_SUPPLIER_ID = BMSconfig.KEY_SUPPLIER_ID;
    private static final String KEY_DIRECT_SIGN = "isDirectSign";
    private static final String KEY_TELSSURE = "isTelssureLocal";
    private static final String KEY_RECV_MESSAGE = BMSconfig.KEY_ISNOTIFY;

    /**
     * Keys that belong to the logged-in account and go at logout.
     */
    private static final String[] ACCOUNT_STRING_KEYS = {KEY_SESSION_ID, KEY_EBOOKING_INFO, KEY_RIGHTS, KEY_USER_NAME,
            KEY_HOTEL_ID, KEY_CURRENT_HOTEL_ID, KEY_CURRENT_HOTEL_NAME, KEY_CURRENT_MHOTEL_ID, KEY_CITY_ID, KEY_CITY,
            KEY_PROVINCE, KEY_COUNTRY, KEY_STAR};
    private static final String[] ACCOUNT_INT_KEYS = {KEY_STAFF_ID, KEY_GROUP_ID, KEY_SUPPLIER_ID, KEY_TELSSURE};

    private static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Prices: digits with at most two decimals.
     */
    private static final Pattern PRICE_PATTERN = Pattern.compile("\\d*(\\.\\d{0,2})?");

    private static EbookingInfo.Rights4ClientBean sRights;

    /**
     * The image address template of the last photo list (see configImageURL).
     */
    private static String sImageUrlTemplate;

    // ------------------------------------------------------------------ login reply

    /**
     * Keeps the whole login reply (getEbookingInfo gives it back).
     */
    public static void setEbookingInfo(EbookingInfo info) {
        SPUtils.putString(KEY_EBOOKING_INFO, info == null ? "" : JSON.toJSONString(info));
    }

    /**
     * The stored login reply; an empty one when nobody is logged in.
     */
    public static EbookingInfo getEbookingInfo() {
        String json = SPUtils.getString(KEY_EBOOKING_INFO);
        EbookingInfo info = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, EbookingInfo.class);
        return info == null ? new EbookingInfo() : info;
    }

    /**
     * Keeps the account and current-hotel fields of the login reply.
     */
    public static void setEbookingBaseInfo(EbookingInfo info) {
        if (info == null) {
            return;
        }
        SPUtils.putString(KEY_USER_NAME, info.getStaffNameEn());
        SPUtils.putInt(KEY_STAFF_ID, info.getStaffID());
        SPUtils.putString(KEY_HOTEL_ID, info.getHotelID());
        SPUtils.putString(KEY_CURRENT_HOTEL_ID, info.getCurrentHotelID());
        SPUtils.putString(KEY_CURRENT_HOTEL_NAME, info.getCurrentHotelName());
        SPUtils.putString(KEY_CURRENT_MHOTEL_ID, info.getCurrentMHotelID());
        SPUtils.putString(KEY_CITY_ID, info.getCurrentHotelCityID());
        EbookingInfo.CurrentHotelAreaInfoBean area = info.getCurrentHotelAreaInfo();
        SPUtils.putString(KEY_CITY, area == null ? "" : area.getCity());
        SPUtils.putString(KEY_PROVINCE, area == null ? "" : area.getProvince());
        SPUtils.putString(KEY_COUNTRY, area == null ? "" : area.getCountry());
        SPUtils.putString(KEY_STAR, info.getStar());
        SPUtils.putInt(KEY_GROUP_ID, info.getGroupID());
        SPUtils.putInt(KEY_SUPPLIER_ID, info.getSupplierId());
        SPUtils.putBoolean(KEY_DIRECT_SIGN, info.isDirectSign());
        SPUtils.putInt(KEY_TELSSURE, info.getIsTelssureLocal());
    }

    /**
     * Keeps the privilege flags (from login or from queryUserRights4Client).
     */
    public static synchronized void setEbookingPrivilegeInfo(EbookingInfo.Rights4ClientBean rights) {
        sRights = rights;
        SPUtils.putString(KEY_RIGHTS, rights == null ? "" : JSON.toJSONString(rights));
    }

    private static synchronized EbookingInfo.Rights4ClientBean rights() {
        if (sRights == null) {
            String json = SPUtils.getString(KEY_RIGHTS);
            if (!TextUtils.isEmpty(json)) {
                sRights = JSON.parseObject(json, EbookingInfo.Rights4ClientBean.class);
            }
        }
        return sRights == null ? new EbookingInfo.Rights4ClientBean() : sRights;
    }

    /**
     * True when what every request needs is stored: the session, the user name and the current
     * hotel's two ids.
     */
    public static boolean isEssentialInfoComplete() {
        return !TextUtils.isEmpty(getSessionID())
                && !TextUtils.isEmpty(getUserName())
                && !TextUtils.isEmpty(getCurrentHotelID())
                && !TextUtils.isEmpty(getCurrentMHotelID());
    }

    /**
     * Forgets the logged-in account: session, login reply, account fields, privileges and the
     * old screens' eBooking account.
     * Device settings (message switch, guide page, recent hotels) stay.
     */
    public static synchronized void clearCache() {
        for (String key : ACCOUNT_STRING_KEYS) {
            SPUtils.putString(key, "");
        }
        for (String key : ACCOUNT_INT_KEYS) {
            SPUtils.putInt(key, 0);
        }
        SPUtils.putBoolean(KEY_DIRECT_SIGN, false);
        SPUtils.putString(KEY_EBOOKING_USER, "");
        SPUtils.putString(KEY_EBOOKING_USER_BASE, "");
        SPUtils.putString(KEY_EBOOKING_USER_EXTRA, "");
        sRights = null;
    }

    // ------------------------------------------------------------------ session and account

    public static String getSessionID() {
        return SPUtils.getString(KEY_SESSION_ID);
    }

    public static void setSessionID(String sessionID) {
        SPUtils.putString(KEY_SESSION_ID, sessionID);
    }

    /**
     * The login name (staffNameEn of the login reply).
     */
    public static String getUserName() {
        return SPUtils.getString(KEY_USER_NAME);
    }

    public static int getStaffID() {
        return SPUtils.getInt(KEY_STAFF_ID);
    }

    /**
     * The account's own hotel id (hotelID of the login reply).
     */
    public static String getHotelID() {
        return SPUtils.getString(KEY_HOTEL_ID);
    }

    public static String getCurrentHotelID() {
        return SPUtils.getString(KEY_CURRENT_HOTEL_ID);
    }

    public static void setCurrentHotelID(String hotelID) {
        SPUtils.putString(KEY_CURRENT_HOTEL_ID, hotelID);
    }

    public static String getCurrentHotelName() {
        return SPUtils.getString(KEY_CURRENT_HOTEL_NAME);
    }

    public static void setCurrentHotelName(String hotelName) {
        SPUtils.putString(KEY_CURRENT_HOTEL_NAME, hotelName);
    }

    public static String getCurrentMHotelID() {
        return SPUtils.getString(KEY_CURRENT_MHOTEL_ID);
    }

    public static void setCurrentMHotelID(String mHotelID) {
        SPUtils.putString(KEY_CURRENT_MHOTEL_ID, mHotelID);
    }

    public static String getCurrentHotelCityID() {
        return SPUtils.getString(KEY_CITY_ID);
    }

    public static String getCity() {
        return SPUtils.getString(KEY_CITY);
    }

    public static String getProvince() {
        return SPUtils.getString(KEY_PROVINCE);
    }

    public static String getCountry() {
        return SPUtils.getString(KEY_COUNTRY);
    }

    public static String getStar() {
        return SPUtils.getString(KEY_STAR);
    }

    public static int getGroupID() {
        return SPUtils.getInt(KEY_GROUP_ID);
    }

    public static int getGroupId() {
        return getGroupID();
    }

    public static int getSupplierID() {
        return SPUtils.getInt(KEY_SUPPLIER_ID);
    }

    public static int getSupplierId() {
        return getSupplierID();
    }

    /**
     * A hotel-group account: its login reply carries a group id.
     */
    public static boolean isGroupAccount() {
        return getGroupID() > 0;
    }

    /**
     * A supplier account: its login reply carries a supplier id.
     */
    public static boolean isSupplierAccount() {
        return getSupplierID() > 0;
    }

    public static boolean isDirectSign() {
        return SPUtils.getBoolean(KEY_DIRECT_SIGN, false);
    }

    /**
     * The isTelssureLocal flag of the login reply (1 = on).
     */
    public static int getIsTelssure() {
        return SPUtils.getInt(KEY_TELSSURE);
    }

    // ------------------------------------------------------------------ privileges

    public static boolean isOrderPrivilege() {
        return rights().isOrderPrivilege();
    }

    public static boolean isVerifyInshopPrivilege() {
        return rights().isVerifyInshopPrivilege();
    }

    public static boolean isOffsiteReviewPrivilege() {
        return rights().isOffsiteReviewPrivilege();
    }

    public static boolean isProductPrivilege() {
        return rights().isProductPrivilege();
    }

    public static boolean isRoomPricePrivilege() {
        return rights().isRoomPricePrivilege();
    }

    public static boolean isPerpayPrivilege() {
        return rights().isPerpayPrivilege();
    }

    public static boolean isCashPayPrivilege() {
        return rights().isCashPayPrivilege();
    }

    public static boolean isPromotionPrivilege() {
        return rights().isPromotion();
    }

    public static boolean isWeixinPayPrivilege() {
        return rights().isWeixinPayPrivilege();
    }

    public static boolean isHotelInformationPrivilege() {
        return rights().isHotelInformationPrivilege();
    }

    public static boolean isPicUploadPrivilege() {
        return rights().isPicUploadPrivilege();
    }

    public static boolean isHotelCommentPrivilege() {
        return rights().isHotelCommentPrivilege();
    }

    public static boolean isScanCodeLoginEnable() {
        return rights().isScanCodeLoginEnable();
    }

    public static boolean isOneSettlement() {
        return rights().isOneSettlement();
    }

    // ------------------------------------------------------------------ location

    /**
     * Whether the device may audit orders from where it is, compared with the hotel position in
     * the privilege info: 0 within BMSconfig.DISTANCE_LEGAL metres of the hotel, 1 no device
     * position (not permitted, or BDLocationManager has no Baidu fix yet; asking starts it
     * locating), 2 the hotel has no position, 3 too far away.
     */
    public static int isCurrentLocationProper() {
        EbookingInfo.Rights4ClientBean rights = rights();
        if (rights.getLatitude() == 0 && rights.getLongitude() == 0) {
            return 2;
        }
        Location location = lastKnownLocation(CEQApplication.getInstance());
        if (location == null) {
            return 1;
        }
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                rights.getLatitude(), rights.getLongitude(), distance);
        return distance[0] <= BMSconfig.DISTANCE_LEGAL ? 0 : 3;
    }

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean isLocationManagerOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private static Location lastKnownLocation(Context context) {
        if (context == null) {
            return null;
        }
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        BDLocation fix = BDLocationManager.getInstance().getLastLocation();
        if (fix == null) {
            return null;
        }
        Location location = new Location("baidu");
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        return location;
    }

    // ------------------------------------------------------------------ device and app

    public static String getDeviceId(Context context) {
        return DeviceInfoUtil.getDeviceID(context);
    }

    /**
     * This device's IPv4 address, "" when it has none.
     */
    public static String getIpAddress() {
        return Utils.getIPAddress(true);
    }

    public static String getAppVersionName(Context context) {
        return AppUtils.getAppVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        return AppUtils.getAppVersionCode(context);
    }

    /**
     * A meta-data value of the application in the manifest, as text; "" when absent.
     */
    public static String getMetaDataFormApplication(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }

    public static int dip2px(float dip, float density) {
        return (int) (dip * density + 0.5f);
    }

    public static int getWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Picks the server set: 1 development and 2 test use the debug servers, 4 the gray servers,
     * 3 and anything else the online servers. The old network stack's URLs come from
     * res/raw/base_config.properties.
     */
    public static void initUrl(int env) {
        BaseConfig.initURL(R.raw.base_config);
        switch (env) {
            case 1:
            case 2:
                NetConstants.SERVER_URL = NetConstants.SERVER_URL_DEBUG;
                NetConstants.PIC_URL = NetConstants.PIC_URL_DEBUG;
                NetConstants.PAYMENT_URL = NetConstants.PAYMENT_URL_DEBUG;
                break;
            case 4:
                NetConstants.SERVER_URL = NetConstants.SERVER_URL_GRAY;
                NetConstants.PIC_URL = NetConstants.PIC_URL_GRAY;
                NetConstants.PAYMENT_URL = NetConstants.PAYMENT_URL_GRAY;
                break;
            default:
                NetConstants.SERVER_URL = NetConstants.SERVER_URL_ONLINE;
                NetConstants.PIC_URL = NetConstants.PIC_URL_ONLINE;
                NetConstants.PAYMENT_URL = NetConstants.PAYMENT_URL_ONLINE;
                break;
        }
    }

    /**
     * Hotel photo addresses. A photo list reply hands over its template (first argument, the
     * others null), which is kept; an image then asks with a null template, its size tag and its
     * image id, and gets template + sizeTag + "/" + imageId + ".jpg". Without a template the
     * picture server NetConstants.PIC_URL stands in. Returns the template when one is handed over.
     */
    public static synchronized String configImageURL(String template, String sizeTag, String imageId) {
        if (template != null) {
            sImageUrlTemplate = template;
            return template;
        }
        String base = TextUtils.isEmpty(sImageUrlTemplate) ? NetConstants.PIC_URL : sImageUrlTemplate;
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base + sizeTag + "/" + imageId + ".jpg";
    }

    /**
     * Records an analytics event through TrackAgentUtils.
     */
    public static void uMengRecord(Context context, String eventId, Map<String, String> attributes) {
        TrackAgentUtils.recordClickEvent(context, eventId, attributes);
    }

    // ------------------------------------------------------------------ hotel selections

    /**
     * The hotel ids picked on the order hotel-search screen (BMSHotelSearchActivity keeps them in
     * SPUtils under the group id); empty when none.
     */
    public static String[] getSearchHotelIdList() {
        ArrayList<HotelSearchResultDto> list = SPUtils.getJSONArray(searchHotelKey(), HotelSearchResultDto.class);
        String[] ids = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ids[i] = list.get(i).getHotelID();
        }
        return ids;
    }

    public static void clearSearchHotelIdList() {
        SPUtils.putJSONArray(searchHotelKey(), new ArrayList<HotelSearchResultDto>());
    }

    /**
     * The key BMSHotelSearchActivity stores its selection under.
     */
    private static String searchHotelKey() {
        return getGroupID() + "";
    }

    /**
     * The hotels this user switched to, oldest first.
     */
    public static ArrayList<GroupHotelItem> loadLastAccessHotelName() {
        return SPUtils.getJSONArray(lastAccessKey(), GroupHotelItem.class);
    }

    /**
     * Adds the hotel as the newest recent one (moving it if it is there already), keeping the five
     * newest.
     */
    public static void restoreLastAccessHotelName(GroupHotelItem item) {
        if (item == null) {
            return;
        }
        ArrayList<GroupHotelItem> list = loadLastAccessHotelName();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getShotelID(), item.getShotelID())) {
                list.remove(i);
            }
        }
        list.add(item);
        while (list.size() > 5) {
            list.remove(0);
        }
        SPUtils.putJSONArray(lastAccessKey(), list);
    }

    /** The old screens' form: the hotel as the old hotel list item. */
    public static void restoreLastAccessHotelName(GroupHotelListItemInfo hotel) {
        GroupHotelItem item = new GroupHotelItem();
        item.setShotelID(hotel.getHotelID());
        item.setShotelName(hotel.getHotelName());
        restoreLastAccessHotelName(item);
    }

    /**
     * A reversed copy of the list.
     */
    public static ArrayList<GroupHotelItem> reverseArrayItem(ArrayList<GroupHotelItem> list) {
        ArrayList<GroupHotelItem> reversed = new ArrayList<GroupHotelItem>();
        if (list != null) {
            reversed.addAll(list);
            Collections.reverse(reversed);
        }
        return reversed;
    }

    private static String lastAccessKey() {
        return getUserName() + BMSconfig.KEY_LAST_ACCESS_HOTEL_NAME;
    }

    // ------------------------------------------------------------------ the old screens' account API

    /*
     * The old version's EbookingConnect hands the ebooking account over piece by piece. The fields
     * that the new login also knows (staff, group, supplier, city, current hotel, direct sign) go
     * to the same keys, so both versions read one account; the others are kept beside them.
     */

    private static final String KEY_EBOOKING_USER = "ebookingUserInfo";
    private static final String KEY_EBOOKING_USER_BASE = "ebookingUserBase";
    private static final String KEY_EBOOKING_USER_EXTRA = "ebookingUserExtra";
    private static final String KEY_IS_HOTEL_GROUP_ACCOUNT = "isHotelGroupAccount";
    private static final String KEY_COMMENT_END_DATE = "commentEndDate";

    /** The account as the old ebooking query answered it (JSON of HotelUser). */
    public static void setEbookingUser(String userInfoJson) {
        SPUtils.putString(KEY_EBOOKING_USER, userInfoJson);
    }

    public static HotelUser getEbookingUser() {
        String json = SPUtils.getString(KEY_EBOOKING_USER);
        return TextUtils.isEmpty(json) ? new HotelUser() : JSON.parseObject(json, HotelUser.class);
    }

    public static void setEbookingUserBase(DetailHotelUserBase base) {
        SPUtils.putString(KEY_EBOOKING_USER_BASE, JSON.toJSONString(base));
    }

    public static void setEbookingUserExtra(DetailHotelUserExtra extra) {
        SPUtils.putString(KEY_EBOOKING_USER_EXTRA, JSON.toJSONString(extra));
    }

    /**
     * The account's base fields: from the base query when it answered, else from the ebooking
     * query; null before either.
     */
    public static DetailHotelUser getDetailEbookingUser() {
        String json = SPUtils.getString(KEY_EBOOKING_USER_BASE);
        if (TextUtils.isEmpty(json)) {
            json = SPUtils.getString(KEY_EBOOKING_USER);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        DetailHotelUser user = JSON.parseObject(json, DetailHotelUser.class);
        String extra = SPUtils.getString(KEY_EBOOKING_USER_EXTRA);
        if (!TextUtils.isEmpty(extra)) {
            user.setExtraInfo(JSON.parseObject(extra, DetailHotelUserExtra.class));
        }
        return user;
    }

    /** Whether the logged-in account is an ebooking account (the old login's ebookingUser flag). */
    public static boolean isEbookingUser() {
        return BMSSharedPreferences.getBoolean(BaseConfig.KEY_IS_EBOOKING_USER, false);
    }

    /** The hotel the old screens act for. */
    public static void setBasicHotelInfo(GroupHotelListItemInfo hotel) {
        setCurrentHotelID(hotel.getHotelID());
        setCurrentHotelName(hotel.getHotelName());
        setCurrentMHotelID(hotel.getMhotelID());
    }

    public static GroupHotelListItemInfo getBasicHotelInfo() {
        GroupHotelListItemInfo hotel = new GroupHotelListItemInfo();
        hotel.setHotelID(getCurrentHotelID());
        hotel.setHotelName(getCurrentHotelName());
        hotel.setMhotelID(getCurrentMHotelID());
        return hotel;
    }

    public static void setStaffId(String staffId) {
        SPUtils.putInt(KEY_STAFF_ID, parseInt(staffId));
    }

    public static void setGroupId(String groupId) {
        SPUtils.putInt(KEY_GROUP_ID, parseInt(groupId));
    }

    public static void setSupplierID(String supplierId) {
        SPUtils.putInt(KEY_SUPPLIER_ID, parseInt(supplierId));
    }

    public static void setCityID(String cityId) {
        SPUtils.putString(KEY_CITY_ID, cityId);
    }

    public static void setIsDirectSign(Boolean directSign) {
        SPUtils.putBoolean(KEY_DIRECT_SIGN, Boolean.TRUE.equals(directSign));
    }

    public static void setIsGroupAccount(Boolean groupAccount) {
        SPUtils.putBoolean(KEY_IS_HOTEL_GROUP_ACCOUNT, Boolean.TRUE.equals(groupAccount));
    }

    /** The old ebooking query's isHotelGroupAccount flag. */
    public static boolean IsGroupAccount() {
        return SPUtils.getBoolean(KEY_IS_HOTEL_GROUP_ACCOUNT, false);
    }

    /** The account-extra query's inWhiteList flag (long coin for this account). */
    public static boolean isInWhiteList() {
        return SPUtils.getBoolean("inWhiteList", false);
    }

    /** The account-extra query's inSwapWhiteList flag (the QR entry for this account). */
    public static boolean isInSwapWhiteList() {
        return SPUtils.getBoolean("inSwapWhiteList", false);
    }

    public static boolean isScanLoginPrivilege() {
        return SPUtils.getBoolean("scanCodeLoginEnable", false);
    }

    /** Whether the old index shows the long-coin banner (on unless turned off). */
    public static boolean isShowLongCoin() {
        return SPUtils.getBoolean("showLongCoin", true);
    }

    public static void setInWhiteList(boolean value) {
        SPUtils.putBoolean("inWhiteList", value);
    }

    public static void setInSwapWhiteList(boolean value) {
        SPUtils.putBoolean("inSwapWhiteList", value);
    }

    public static void setHotelCompeteEnable(boolean value) {
        SPUtils.putBoolean("hotelCompeteEnable", value);
    }

    public static void setIsPerpayPrivilege(Boolean value) {
        SPUtils.putBoolean("isPerpayPrivilege", Boolean.TRUE.equals(value));
    }

    public static void setOneSettlement(Boolean value) {
        SPUtils.putBoolean("isOneSettlement", Boolean.TRUE.equals(value));
    }

    public static void setIsVerifyInshopPrivilege(Boolean value) {
        SPUtils.putBoolean("isVerifyInshopPrivilege", Boolean.TRUE.equals(value));
    }

    public static void setIsScanLoginPrivilege(boolean value) {
        SPUtils.putBoolean("scanCodeLoginEnable", value);
    }

    public static void setIsProductPrivilege(boolean value) {
        SPUtils.putBoolean("isProductPrivilege", value);
    }

    public static void setIsPicUploadPrivilege(boolean value) {
        SPUtils.putBoolean("isPicUploadPrivilege", value);
    }

    public static void setIsOrderPrivilege(boolean value) {
        SPUtils.putBoolean("isOrderPrivilege", value);
    }

    public static void setIsCashpayPrivilege(boolean value) {
        SPUtils.putBoolean("isCashPayPrivilege", value);
    }

    /** The end of the comment range the old comment screens ask for (epoch ms); now until one is set. */
    public static long getEndDate() {
        long end = SPUtils.getLong(KEY_COMMENT_END_DATE);
        return end > 0 ? end : System.currentTimeMillis();
    }

    /** The label of a comment filter: 1 good, 2 bad, anything else all comments. */
    public static String commentTypeParse(int type) {
        switch (type) {
            case 1:
                return "好评";
            case 2:
                return "差评";
            default:
                return "全部";
        }
    }

    private static int parseInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ device settings

    /**
     * Whether the home screen still has to ask for the ebooking account (true again after logout).
     */
    public static boolean isFirstQueryEbooking() {
        return SPUtils.getBoolean(BMSconfig.KEY_IS_FIRST_QUERYEBOOKING, true);
    }

    public static void setIsFirstQueryEbooking(boolean first) {
        SPUtils.putBoolean(BMSconfig.KEY_IS_FIRST_QUERYEBOOKING, first);
    }

    /**
     * A string of the app's resources.
     */
    public static String getResourceString(int resId) {
        return CEQApplication.getInstance().getString(resId);
    }

    public static int getResourceColor(int resId) {
        return CEQApplication.getInstance().getResources().getColor(resId, null);
    }

    /**
     * Counts this device as active in Countly once a day, once a week and once a month (the old
     * screens call it whenever one opens).
     */
    public static void activateStatistics4Countly() {
        Calendar now = Calendar.getInstance();
        String[] periods = {
                now.get(Calendar.YEAR) + "-" + now.get(Calendar.DAY_OF_YEAR),
                now.get(Calendar.YEAR) + "-w" + now.get(Calendar.WEEK_OF_YEAR),
                now.get(Calendar.YEAR) + "-m" + now.get(Calendar.MONTH)};
        String[] events = {CountlyUitls.BMS_ACTIVATE_BYTHEDAY, CountlyUitls.BMS_ACTIVATE_BYTHEWEEK,
                CountlyUitls.BMS_ACTIVATE_BYTHEMONTH};
        for (int i = 0; i < events.length; i++) {
            if (!periods[i].equals(SPUtils.getString(events[i], ""))) {
                SPUtils.putString(events[i], periods[i]);
                CountlyUitls.record(events[i]);
            }
        }
    }

    /**
     * Whether the home guide overlay has been shown already.
     */
    public static boolean isShowGuidePage() {
        return SPUtils.getBoolean(BMSconfig.KEY_ISGUIDEPAGESHOW, false);
    }

    public static void setGuidePageShow() {
        SPUtils.putBoolean(BMSconfig.KEY_ISGUIDEPAGESHOW, true);
    }

    /**
     * The new-message switch of the settings tab; on until switched off.
     */
    public static boolean isRecvMessageOpen() {
        return SPUtils.getBoolean(KEY_RECV_MESSAGE, true);
    }

    public static void setRecvMessageOpen(boolean open) {
        SPUtils.putBoolean(KEY_RECV_MESSAGE, open);
    }

    /**
     * Start of the daily message window as "H:00"; "0:00" until set.
     */
    public static String getSettingRecvMessageBeginTime() {
        return SPUtils.getString(BMSconfig.KEY_SETTINGS_RECV_MSG_BEGINTIME, "0:00");
    }

    public static void setSettingRecvMessageBeginTime(String time) {
        SPUtils.putString(BMSconfig.KEY_SETTINGS_RECV_MSG_BEGINTIME, time);
    }

    /**
     * End of the daily message window as "H:00"; "24:00" until set.
     */
    public static String getSettingRecvMessageEndTime() {
        return SPUtils.getString(BMSconfig.KEY_SETTINGS_RECV_MSG_ENDTIME, "24:00");
    }

    public static void setSettingRecvMessageEndTime(String time) {
        SPUtils.putString(BMSconfig.KEY_SETTINGS_RECV_MSG_ENDTIME, time);
    }

    // ------------------------------------------------------------------ text and dates

    /**
     * Limits a price field to digits with at most two decimals.
     */
    public static void setPricePoint(EditText editText) {
        InputFilter priceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                return PRICE_PATTERN.matcher(result).matches() ? null : "";
            }
        };
        InputFilter[] filters = editText.getFilters();
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = priceFilter;
        editText.setFilters(all);
    }

    /**
     * 1 to 7 as "周一" to "周日"; "" for anything else.
     */
    public static String fromIntegerToDay(Integer day) {
        if (day == null || day < 1 || day > 7) {
            return "";
        }
        return WEEK_DAYS[day - 1];
    }

    /**
     * The date (and time) of a "yyyy-MM-dd[ HH:mm[:ss]]" text; now when the text is none of these.
     */
    public static Calendar getCalendarFromString(String dateTime) {
        Calendar calendar = Calendar.getInstance();
        long millis = DateTimeUtils.stringDate2Long(dateTime);
        if (millis != 0) {
            calendar.setTimeInMillis(millis);
        }
        return calendar;
    }

    /**
     * Whether a "yyyy-MM-dd[ ...]" text is today's date.
     */
    public static boolean isToday(String dateTime) {
        long millis = DateTimeUtils.stringDate2Long(dateTime);
        if (millis == 0) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return CalendarUtils.compareDate(calendar, Calendar.getInstance()) == 0;
    }

    /**
     * A phone number with its middle digits hidden: "13812345678" gives "138****5678". Numbers
     * shorter than 7 digits are returned as they are.
     */
    public static String encryptPhoneNum(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Binds this device (its push token, "deviceToken") to the current hotel and user for the old
     * message push, once per hotel: the "<mHotelId>bindHotelUser" flag, which LoginConnect sets
     * when the server accepts the binding, marks it bound.
     */
    public static void bindHotelUser(UICallback callback) {
        String mHotelId = getCurrentMHotelID();
        String hotelName = getCurrentHotelName();
        String userName = getUserName();
        String groupId = isGroupAccount() ? String.valueOf(getGroupID()) : "0";
        String clientId = SPUtils.getString("deviceToken");
        if (BMSSharedPreferences.getBoolean(mHotelId + "bindHotelUser", false) && !TextUtils.isEmpty(clientId)) {
            return;
        }
        if (!TextUtils.isEmpty(mHotelId) && !TextUtils.isEmpty(hotelName) && !TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(clientId)) {
            ConnectFactory.bindHotelUser(groupId, mHotelId, hotelName, userName, clientId, callback);
        }
    }

    /** Undoes bindHotelUser for the current hotel (logout). */
    public static void unbindHotelUser(UICallback callback) {
        String mHotelId = getCurrentMHotelID();
        ConnectFactory.unbindHotelUser(mHotelId, getUserName(), SPUtils.getString("deviceToken"), callback);
        BMSSharedPreferences.putBoolean(mHotelId + "bindHotelUser", false);
    }

    /** Keeps the height of the old main tab's tab bar ("bottomHeight", read by the comment screens). */
    public static int getRealBottom(View tabBar) {
        int height = tabBar.getHeight();
        BMSSharedPreferences.putInt(BMSconfig.KEY_BOTTOM_HEIGHT, height);
        return height;
    }

    /** A JSON file of the assets, or null when it can't be read. */
    public static JSONObject getJSONObjectFromFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(out.toByteArray(), "UTF-8"));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static final int MESSAGE_NOTIFICATION_ID = 1001;
    public static final int ORDER_NOTIFICATION_ID = 1002;
    private static final String NOTIFICATION_CHANNEL = "bms_notice";

    /**
     * The old poller's message notice (the app is in the background): the unread count; a tap
     * opens the old main tab on its message tab.
     */
    public static void sendMessageNotification(int unreadCount) {
        if (unreadCount <= 0) {
            return;
        }
        Context context = CEQApplication.getInstance();
        Intent intent = new Intent(context, BMSMainTabActivity.class).putExtra("message", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notify(MESSAGE_NOTIFICATION_ID, context.getString(R.string.bms_notice_message_title),
                context.getString(R.string.bms_notice_message_text, unreadCount), intent);
    }

    /**
     * The old poller's new-order notice (the app is in the background), unless the new-order
     * notice is turned off (isShow false; never stored counts as on): a tap opens the old main
     * tab, whose index counts the new order on its order cell (the poll answers only a count; the
     * lock-screen confirm needs the order itself).
     */
    public static void sendOrderNotification(Boolean isShow) {
        if (Boolean.FALSE.equals(isShow)) {
            return;
        }
        Context context = CEQApplication.getInstance();
        Intent intent = new Intent(context, BMSMainTabActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notify(ORDER_NOTIFICATION_ID, context.getString(R.string.bms_notice_order_title),
                context.getString(R.string.bms_notice_order_text), intent);
    }

    private static void notify(int id, String title, String text, Intent intent) {
        Context context = CEQApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, title,
                NotificationManager.IMPORTANCE_HIGH));
        Notification notification = new Notification.Builder(context, NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(id, notification);
    }
    // ---- old competing-hotel screen and signing pages ----

    /** The competing hotels added on the day of timeMillis (an empty list on another day). */
    public static ArrayList<com.velralio.merchant.model.CompetingSimpleHotelInfo> getTodayCompetingHotels(long timeMillis) {
        String day = DateTimeUtils.long2StringDate(timeMillis);
        if (!day.equals(BMSSharedPreferences.getString(getUserName() + "competingDay"))) {
            return new ArrayList<>();
        }
        return new ArrayList<>(JSON.parseArray(BMSSharedPreferences.getString(getUserName() + "competingHotels"),
                com.velralio.merchant.model.CompetingSimpleHotelInfo.class));
    }

    public static void saveTodayCompetingHotels(ArrayList<com.velralio.merchant.model.CompetingSimpleHotelInfo> hotels, long timeMillis) {
        BMSSharedPreferences.putString(getUserName() + "competingDay", DateTimeUtils.long2StringDate(timeMillis));
        BMSSharedPreferences.putString(getUserName() + "competingHotels", JSON.toJSONString(hotels));
    }

    /** The picture at url, or null when it can't be read (call off the main thread). */
    public static android.graphics.Bitmap getImage(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return android.graphics.BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
