/*
 * Answers network questions for the crash code: whether the device is online, whether the link is
 * a wap APN and which proxy it uses, a coarse 2G/3G/4G/WIFI class, and the carrier name. Most
 * methods go through getNetworkInfo, which reads the active connection from ConnectivityManager on
 * every call and fills a fresh NetworkEntity. Nothing is cached except the MAC address that
 * isNetworkReady stores in s_macAddress. The static methods without a context argument use
 * LogWriter.context, which must be set first.
 */
package com.dp.android.elong.crash.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.infrastructure.net.NetworkEntity;

/**
 * 网络判断工具类
 */

public class NetUtils {

	public static final String TAG = "NetUtils";
	public static final String WAPTYPE_CMWAP = "cmwap";
	public static final String WAPTYPE_CTWAP = "ctwap";
	public static final String WAPTYPE_UNIWAP = "uniwap"; // 联通3g走wap的方案
	public static final String WAP3G_SYMBOL = "3gwap";

	/**
	 * Proxy addresses chosen by getNetworkInfo from the link's extra info; cmwap and uniwap share
	 * one address.
	 */
	public static final String CMWAP_IP = "10.0.0.172";
	public static final String CTWAP_IP = "10.0.0.200";
	public static final String UNIWAP_IP = "10.0.0.172";

	public static final String CMWAP_GATEWAY = "10.0.0.172:80";
	public static final int CMWAP_PORT = 80;
	public static final String CMWAP_XHOST = "X-Online-Host";

	/**
	 * Codes returned by getNetworkType; NETWORK_TYPE_3G is 0 and NETWORK_TYPE_2G is 1, the same
	 * values as ConnectivityManager's mobile and wifi types.
	 */
	public static final int NETWORK_TYPE_3G = 0;
	public static final int NETWORK_TYPE_2G = 1;
	public static final int NETWORK_TYPE_WIFI = 2;
	public static final int NETWORK_TYPE_4G = 3;

	/**
	 * Holds all zeros until isNetworkReady sees a connected wifi link and overwrites it with the
	 * reported MAC.
	 */
	public static String s_macAddress = "00:00:00:00:00:00";

	/**
	 * 是否wap网络
	 * 
	 * @return
	 */
	public static final boolean isWap() {
		NetworkEntity entity = NetUtils.getNetworkInfo();
		return entity.isWap;
	}

	/**
	 * Unlike isNetworkReady, a mobile link that is still CONNECTING counts as present here; a
	 * missing service or mobile interface gives false.
	 */
	public static boolean isMobileNetwork(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return false;
		}

		NetworkInfo mobileInfo = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo == null) {
			return false;
		}

		NetworkInfo.State mobile = mobileInfo.getState();
		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 网络连通判断
	 * 
	 * @param context
	 * @return 有网络并已经连通 true 无网络或未连通 false
	 */
	public static final boolean isNetworkReady(Context context) {
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wifiInfo = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // wifi联网

			// Wifi is checked first, and as a side effect its MAC address is recorded in
			// s_macAddress.
			if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {

				WifiManager wm = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				s_macAddress = wm.getConnectionInfo().getMacAddress();

				return true;
			}

			NetworkInfo mobileInfo = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);// 3g联网

			// Mobile counts only when fully CONNECTED.
			if (mobileInfo != null
					&& mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}

			return false;

		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
			return false;
		}
	}

	/**
	 * 判断当前网络类型 0：3G(包括wap情况) 1：2G 2：wifi 3:4g 以TelephonyManager中的定义作为基准
	 * 
	 * @return
	 */
	public static final int getNetworkType() {

		NetworkEntity networkInfo = NetUtils.getNetworkInfo();

		if (networkInfo.networkType == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_TYPE_WIFI;
		}
		// Subtypes are TelephonyManager constants: these four count as 2G and LTE as 4G, while
		// every other subtype falls through to 3G.
		if (networkInfo.networkSubType == TelephonyManager.NETWORK_TYPE_EDGE
				|| networkInfo.networkSubType == TelephonyManager.NETWORK_TYPE_GPRS
				|| networkInfo.networkSubType == TelephonyManager.NETWORK_TYPE_1xRTT
				|| networkInfo.networkSubType == TelephonyManager.NETWORK_TYPE_CDMA) {
			return NETWORK_TYPE_2G;
		}
		if (networkInfo.networkSubType == TelephonyManager.NETWORK_TYPE_LTE) {
			return NETWORK_TYPE_4G;
		}
		return NETWORK_TYPE_3G;
	}

	/**
	 * 获取wap网关的ip
	 * 
	 * @return
	 */
	public static final String getWapProxyIP() {
		NetworkEntity networkInfo = NetUtils.getNetworkInfo();
		return networkInfo.wapProxyServer;
	}

	/*
	 * 获取当前网络类型
	 */
	public static final NetworkEntity getNetworkInfo() {
		Context context = LogWriter.context;
		NetworkEntity entity = new NetworkEntity();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (null != activeNetInfo
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			// For mobile links, the extra info is lowercased and matched against cmwap, ctwap and
			// uniwap in that order; the first hit sets isWap and the proxy IP.
			String extraInfo = activeNetInfo.getExtraInfo();
			if (extraInfo != null) {
				extraInfo = extraInfo.toLowerCase();
				if (extraInfo.contains(WAPTYPE_CMWAP)) {
					entity.isWap = true;
					entity.wapProxyServer = CMWAP_IP;
				} else if (extraInfo.contains(WAPTYPE_CTWAP)) {
					entity.isWap = true;
					entity.wapProxyServer = CTWAP_IP;
				} else if (extraInfo.contains(WAPTYPE_UNIWAP)) {
					entity.isWap = true;
					entity.wapProxyServer = UNIWAP_IP;
				}
			}
			// Every mobile connection is marked NETWORK_TYPE_3G (0); the subtype decides the finer
			// class later in getNetworkType.
			entity.networkType = NETWORK_TYPE_3G;
			entity.networkSubType = activeNetInfo.getSubtype();
		}
		if (null != activeNetInfo
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			// Stores 1, the value of ConnectivityManager.TYPE_WIFI, which getNetworkType tests
			// first in order to return NETWORK_TYPE_WIFI.
			entity.networkType = NETWORK_TYPE_2G;
		}
		return entity;
	}

	/**
	 * 获取运营商
	 * 
	 * @return
	 */
	public static final String getCarrier() {
		Context ctx = LogWriter.context;
		try {
			final TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			// An exception while reading the operator is logged, and unknown is returned instead.
			return tm.getNetworkOperatorName();
		} catch (Exception e) {
			LogWriter.logException(TAG, "No carrier found", e);
		}
		return "unknown";
	}

	/**
	 * 获取运营商和网络类型用于通讯接口
	 * 
	 * @return
	 */
	public static final String getCarrierNetworkType() {
		Context ctx = LogWriter.context;
		try {
			final TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			int networkType = NetUtils.getNetworkType();
			String networkTypeName = "unknown";
			switch (networkType) {
			case NetUtils.NETWORK_TYPE_2G:
				networkTypeName = "2G";
				break;
			case NetUtils.NETWORK_TYPE_3G:
				networkTypeName = "3G";
				break;
			case NetUtils.NETWORK_TYPE_WIFI:
				networkTypeName = "WIFI";
				break;
			case NetUtils.NETWORK_TYPE_4G:
				networkTypeName = "4G";
				break;
			default:
				networkTypeName = "unknown";
				break;
			}
			// Operator name and class joined by a semicolon, e.g. an LTE link gives
			// "<operator>;4G".
			return tm.getNetworkOperatorName() + ";" + networkTypeName;
		} catch (Exception e) {
			LogWriter.logException(TAG, "No carrier found", e);
		}
		return "unknown";
	}

	/**
	 * 获取网络类型名称
	 * 
	 * @return
	 */
	public static final String getNetworkTypeName() {
		// Same mapping as getCarrierNetworkType, but without the operator part and without
		// touching TelephonyManager.
		int networkType = NetUtils.getNetworkType();
		String networkTypeName = "unknown";
		switch (networkType) {
		case NetUtils.NETWORK_TYPE_2G:
			networkTypeName = "2G";
			break;
		case NetUtils.NETWORK_TYPE_3G:
			networkTypeName = "3G";
			break;
		case NetUtils.NETWORK_TYPE_WIFI:
			networkTypeName = "WIFI";
			break;
		case NetUtils.NETWORK_TYPE_4G:
			networkTypeName = "4G";
			break;
		default:
			networkTypeName = "unknown";
			break;
		}
		return networkTypeName;
	}
}
