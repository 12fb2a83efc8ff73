/*
 * Builds and sends crash reports and classifies the device's current network. The Throwable
 * overload of saveCrash first calls init, which fills static fields for app name, version, device
 * model, OS version and a coarse network bucket. It then gathers memory and thread state and
 * delegates to the field-by-field saveCrash, which wraps everything in a JSON body with a
 * hand-built header and queues it on HttpManager against BaseConfig.CRASH_URL. onDataResponse logs
 * whether the server reported success and then calls the stored callback's onSucess either way.
 * Network classification takes two steps: checkNetworkType yields a detailed carrier and APN code,
 * and getNetTypeStr folds that code into wifi, 2G or 3G buckets.
 */
package com.velralio.baseframe.net.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.request.HttpCommand;
import com.velralio.baseframe.net.volley.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashAPI extends BaseAPI {

	/**
	 * Formats the crash time in the default time zone as year-month-day followed by 24-hour time.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	/**
	 * Static fields shared by all instances; each init call overwrites them.
	 */
	public static String deviceModel;

	public static String osVersion;

	public static String appName;

	public static String appVersion;

	/**
	 * Holds the bucket from getNetTypeStr (0, 1 or 3), not the detailed code from
	 * checkNetworkType.
	 */
	public static int netWorkType;

	/**
	 * The ct* values are matched with startsWith against the preferred APN's user column; the
	 * others are matched with equals against the lower-cased extra info of the active network.
	 */
	public static final String CMWAP = "cmwap";

	public static final String CMNET = "cmnet";

	public static final String UNIWAP = "uniwap";

	public static final String UNINET = "uninet";

	public static final String CTWAP = "ctwap";

	public static final String CTNET = "ctnet";

	public static final String NET_3G = "3gnet";

	public static final String WAP_3G = "3gwap";

	/**
	 * Content URI queried for the user column of the preferred APN row.
	 */
	public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * Detailed codes returned by checkNetworkType: 0 means no usable network, 4 wifi, 5 to 16
	 * carrier, wap or net and speed combinations, and 17 anything else.
	 */
	public static final int TYPE_NET_WORK_DISABLED = 0; // 网络不可用

	public static final int TYPE_CT_WAP = 5; // 电信wap 3g

	public static final int TYPE_CT_NET = 6; // 电信net 3g

	public static final int TYPE_CT_WAP_2G = 7; // 电信wap 2g

	public static final int TYPE_CT_NET_2G = 8; // 电信net 2g

	public static final int TYPE_CM_WAP = 9; // 移动wap 3g

	public static final int TYPE_CM_NET = 10; // 移动net 3g

	public static final int TYPE_CM_WAP_2G = 11; // 移动wap 2g

	public static final int TYPE_CM_NET_2G = 12; // 移动net 2g

	public static final int TYPE_CU_WAP = 13; // 联通wap 3g

	public static final int TYPE_CU_NET = 14; // 联通net 3g

	public static final int TYPE_CU_WAP_2G = 15; // 联通wap 2g

	public static final int TYPE_CU_NET_2G = 16; // 联通net 2g

	public static final int TYPE_OTHER = 17; // 其他网络

	public static final int TYPE_WIFI = 4; // wifi

	/**
	 * Bucket values stored in netWorkType and sent as NetWorkType: 0 for 3G, 1 for 2G, 3 for wifi.
	 */
	private static final int NET_WORKTYPE_2G = 1;// 2g

	private static final int NET_WORKTYPE_3G = 0;// 3g

	private static final int NET_WORKTYPE_WIFI = 3; // wifi



	/**
	 * Keeps the callback for onDataResponse and refreshes the static device fields through init
	 * before anything reads them.
	 */
	public void saveCrash(final Throwable ex, final Thread thread, Context context,
			String exceptionsStackDetail, UICallback callback) {
		this.mUICallBack = callback;
		Log.e(TAG, ex.getMessage(), ex);
		init(context);
		// Page name is the lower-cased class of the innermost stack frame, e.g. com.example.Foo
		// becomes com.example.foo.
		String pageName = ex.getStackTrace()[0].getClassName().toLowerCase(Locale.getDefault());
		String exceptionName = ex.toString();
		int exceptionType = 1;
		Runtime rt = Runtime.getRuntime();
		StringBuilder sb = new StringBuilder();
		// Bytes are divided by 1024 twice to give MB; for example, 52,428,800 free bytes prints as
		// 50.00MB.
		sb.append(String.format("-- Memory free: %4.2fMB total: %4.2fMB max: %4.2fMB", rt.freeMemory() / 1024l / 1024.,
				rt.totalMemory() / 1024l / 1024., rt.maxMemory() / 1024l / 1024.));
		sb.append(String.format("-- Thread State: %s\n", thread.getState()));
		String deviceStatus = sb.toString();
		String channelId = BaseConfig.CHANNEL_ID;
		String clientType = BaseConfig.CLIENT_TYPE;
		// Carrier and exception type (1) are fixed values here rather than detected ones.
		String netWorkCarrier = "unknown";
		String crashTime = sdf.format(new Date());
		saveCrash(appName, pageName, exceptionName, exceptionType, exceptionsStackDetail, osVersion, appVersion,
				deviceModel, netWorkType, deviceStatus, channelId, clientType, netWorkCarrier, crashTime);
	}



	/**
	 * Produces a body of the form {Header:{...}, AppCrashDetail:{...}}, sets it with
	 * setRequestDataWithoutHeader, and queues the command. The command carries this CrashAPI and
	 * CommandType.SAVE_CRASH, whose response is handled in onDataResponse.
	 */
	public void saveCrash(String appName, String pageName, String exceptionName, int exceptionType,
			String exceptionsStackDetail, String osVersion, String appVersion, String deviceModel, int netWorkType,
			String deviceStatus, String channelId, String clientType, String netWorkCarrier, String crashTime) {
		HttpCommand httpCommand = new HttpCommand(BaseConfig.CRASH_URL, CommandType.SAVE_CRASH, this);
		httpCommand.setRequestType(4);
		JSONObject jsonObject = new JSONObject();
		JSONObject header = new JSONObject();
		JSONObject appCrashDetail = new JSONObject();
		header.put("ChannelId", BaseConfig.KEY_CHANNEL_ID_VALUE);
		header.put("DeviceId", "TestWeb");
		header.put("Version", BaseConfig.KEY_VERSION_VALUE);
		// Reads BaseConfig.CLIENT_TYPE directly rather than the clientType parameter, which only
		// goes into AppCrashDetail.
		header.put("ClientType", BaseConfig.CLIENT_TYPE);
		header.put("DeviceType", 0);
		appCrashDetail.put("AppName", appName);
		appCrashDetail.put("PageName", pageName);
		appCrashDetail.put("ExceptionName", exceptionName);
		appCrashDetail.put("ExceptionsStackDetail", exceptionsStackDetail);
		appCrashDetail.put("AppVersion", appVersion);
		appCrashDetail.put("OsVersion", osVersion);
		appCrashDetail.put("DeviceModel", deviceModel);
		appCrashDetail.put("NetWorkType", netWorkType);
		appCrashDetail.put("DeviceStatus", deviceStatus);
		appCrashDetail.put("ChannelId", channelId);
		appCrashDetail.put("ClientType", clientType);
		appCrashDetail.put("NetWorkCarrier", netWorkCarrier);
		appCrashDetail.put("CrashTime", crashTime);
		jsonObject.put("Header", header);
		jsonObject.put("AppCrashDetail", appCrashDetail);

		httpCommand.setRequestDataWithoutHeader(jsonObject);

		HttpManager.getInstance().addCommand(httpCommand);
	}

	/**
	 * Logs success only when IsError is present and equals false. A missing key, true or null all
	 * log failure, and the callback receives null in every case.
	 */
	@Override
	public void onDataResponse(JSONObject response, CommandType commandType) {

		if (response.containsKey("IsError")
				&& Boolean.FALSE.equals(response.getBoolean("IsError"))) {
			Log.d(TAG, "crash记录成功");
		} else {
			Log.d(TAG, "crash记录失败");
		}
		mUICallBack.onSucess(null);
	}


	/**
	 * Returns a detailed code (see TYPE_* above). Any exception along the way, such as a missing
	 * column, ends in TYPE_OTHER.
	 */
	public static int checkNetworkType(Context mContext) {
		int netType = 0;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfoActivity = connectivityManager.getActiveNetworkInfo();
			// A null or unavailable active network gives TYPE_NET_WORK_DISABLED (0).
			if (mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable()) {
				netType = TYPE_NET_WORK_DISABLED;
			} else {
				int nType = mobNetInfoActivity.getType();
				if (nType == ConnectivityManager.TYPE_WIFI) {
					netType = TYPE_WIFI;
				} else if (nType == ConnectivityManager.TYPE_MOBILE) {
					// Speed is computed once and decides between the 3G and 2G variant in every
					// mobile branch below.
					boolean isFastNetwork = isFastMobileNetwork(mContext);
					String apn = null;
					// 先通过首选APN的用户名判断是否是电信
					Cursor c = mContext.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
					if (c != null) {
						c.moveToFirst();
						apn = c.getString(c.getColumnIndex("user"));
						if (!TextUtils.isEmpty(apn)) {
							if (apn.startsWith(CTWAP)) {
								return isFastNetwork ? TYPE_CT_WAP : TYPE_CT_WAP_2G;
							} else if (apn.startsWith(CTNET)) {
								return isFastNetwork ? TYPE_CT_NET : TYPE_CT_NET_2G;
							}
						}
						c.close();
					}

					// Extra info carries the APN name, lower-cased and matched exactly. For
					// example, CMNET on EDGE becomes cmnet, which is slow, so the result is 12
					// (TYPE_CM_NET_2G).
					String netMode = mobNetInfoActivity.getExtraInfo();
					Log.i("", "==================netmode:" + netMode);
					if (netMode != null) {
						// 通过apn名称判断是否是联通和移动wap
						netMode = netMode.toLowerCase(Locale.getDefault());
						if (netMode.equals(CMWAP)) {
							netType = isFastNetwork ? TYPE_CM_WAP : TYPE_CM_WAP_2G;
						} else if (netMode.equals(CMNET)) {
							netType = isFastNetwork ? TYPE_CM_NET : TYPE_CM_NET_2G;
						} else if (netMode.equals(NET_3G) || netMode.equals(UNINET)) {
							netType = isFastNetwork ? TYPE_CU_NET : TYPE_CU_NET_2G;
						} else if (netMode.equals(WAP_3G) || netMode.equals(UNIWAP)) {
							netType = isFastNetwork ? TYPE_CU_WAP : TYPE_CU_WAP_2G;
						} else {
							netType = TYPE_OTHER;
						}
					} else {
						netType = TYPE_OTHER;
					}
				} else {
					netType = TYPE_OTHER;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			netType = TYPE_OTHER;
		}
		return netType;
	}

	/**
	 * 
	 * 判定网络类型是否是3G
	 * 
	 * @param context
	 * 
	 * @return 是：返回true，否：返回false
	 */

	private static boolean isFastMobileNetwork(Context context) {
		// Returns true for the EVDO, HSPA family, UMTS, eHRPD and LTE types. It returns false for
		// 1xRTT, CDMA, EDGE, GPRS, iDEN, GSM and unknown, and, through the default branch, for any
		// type not listed.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false;// ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false;// ~ 14-64 kbps
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false;// ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true; // ~ 400-1000 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true; // ~ 600-1400 kbps
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false; // ~ 100 kbps
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true; // ~ 2-14 Mbps
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true; // ~ 700-1700 kbps
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true; // ~ 1-23 Mbps
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true; // ~ 400-7000 kbps
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true; // ~ 1-2 Mbps
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;
		case TelephonyManager.NETWORK_TYPE_IDEN: // ~25 kbps
			return false;
		case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
			return true;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return false;
		case TelephonyManager.NETWORK_TYPE_GSM:
			return false;
		default:
			return false;
		}
	}

	

	/**
	 * Folds a detailed code into a bucket. Wifi gives 3; the net codes CT_NET, CM_NET and CU_NET
	 * and the no-network code give 0; the other listed codes give 1, including the 3G wap codes
	 * (e.g. TYPE_CM_WAP, 9, gives 1). Any unlisted value keeps the initial 0.
	 */
	private static int getNetTypeStr(int checkNetworkType) {
		int netType = NET_WORKTYPE_3G;

		switch (checkNetworkType) {
		case TYPE_NET_WORK_DISABLED:
			netType = NET_WORKTYPE_3G;
			Log.i("NetType", "================no network");
			break;
		case TYPE_CT_WAP:
			netType = NET_WORKTYPE_2G;
			Log.i("NetType", "================ctwap");
			break;
		case TYPE_CT_NET:
			netType = NET_WORKTYPE_3G;
			Log.i("NetType", "================ctnet");
			break;
		case TYPE_CT_WAP_2G:
			netType = NET_WORKTYPE_2G;
			Log.i("NetType", "================ctwap_2g");
			break;
		case TYPE_CT_NET_2G:
			netType = NET_WORKTYPE_2G;
			Log.i("NetType", "================ctnet_2g");
			break;
		case TYPE_CM_WAP:
			netType = NET_WORKTYPE_2G;
			Log.i("NetType", "================cmwap");
			break;
		case TYPE_CM_NET:
			netType = NET_WORKTYPE_3G;
			Log.i("NetType", "================cmnet");
			break;
		case TYPE_CM_WAP_2G:
			netType = NET_WORKTYPE_2G;
			Log.i("NetType", "================cmwap_2g");
			break;
		case TYPE_CM_NET_2G:
			netType = NET_WORKTYPE_2G;
			Log.i("NetType", "================cmnet_2g");
			break;
		case TYPE_CU_WAP:
			netType = NET_WORKTYPE_2G;
			Log.i("NetType", "================cuwap");
			break;
		case TYPE_CU_NET:
			netType = NET_WORKTYPE_3G;
			Log.i("NetType", "================cunet");
			break;
		case TYPE_CU_WAP_2G:
			netType = NET_WORKTYPE_2G;
			Log.i("NetType", "================cuwap_2g");
			break;
		case TYPE_CU_NET_2G:
			netType = NET_WORKTYPE_2G;
			Log.i("NetType", "================cunet_2g");
			break;
		case TYPE_OTHER:
			netType = NET_WORKTYPE_2G;
			Log.i("NetType", "================other");
			break;
		case TYPE_WIFI:
			netType = NET_WORKTYPE_WIFI;
			break;
		}
		return netType;
	}

	

	/**
	 * Refreshes the static fields from the package manager, Build and current connectivity; it is
	 * called on every crash.
	 */
	public static void init(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			// On NameNotFoundException, appName keeps its previous value, which is null on the
			// first call.
			appName = packageManager.getApplicationLabel(
					packageManager.getApplicationInfo(context.getPackageName(), 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PackageInfo packageInfo;
		try {
			// Any failure here falls back to a blank PackageInfo with version name 0.0.0, so
			// appVersion is never left unset by this method.
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			// 如果没有拿到package名称则主动设置版本号
			packageInfo = new PackageInfo();
			packageInfo.versionName = "0.0.0";
		}
		appVersion = packageInfo.versionName;// 程序包
		// Substitutes the literal string "null" when Build.MODEL is null.
		deviceModel = (Build.MODEL == null) ? "null" : Build.MODEL;// 设备信息
		netWorkType = getNetTypeStr(checkNetworkType(context));// 网络状况
		// For example, release 10 gives "android10".
		osVersion = "android" + android.os.Build.VERSION.RELEASE;// 系统版本号
	}
}
