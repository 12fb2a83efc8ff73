/*
 * Static helpers that read Android's connectivity, Wi-Fi and telephony services. getNetworkInfo
 * sorts the active network into a NetworkEntity: Wi-Fi or mobile, the mobile subtype, and a WAP
 * flag with a proxy IP taken from the APN extra info. The type methods, isWap, getWapProxyIP and
 * both proxy builders all go through it. isNetworkReady checks connections on its own and, as a
 * side effect, caches the Wi-Fi MAC address. surpportHttps registers an HTTPS scheme on an Apache
 * HttpClient.
 */
package com.velralio.framework.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.android.volley.HttpsHelper;
import com.velralio.framework.net.driver.NetFrameworkManager;

import java.net.InetSocketAddress;
import java.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;

public class NetUtils {

	/**
	 * These int codes are what getNetworkType returns; 3G is also its fallback for any mobile
	 * subtype it does not list.
	 */
	public static final int NETWORK_TYPE_3G = 0;

	public static final int NETWORK_TYPE_2G = 1;

	public static final int NETWORK_TYPE_WIFI = 2;

	public static final int NETWORK_TYPE_4G = 3;

	public static final String NETWORK_TYPE_4G_S = "4g";

	public static final String NETWORK_TYPE_3G_S = "3g";

	public static final String NETWORK_TYPE_WIFI_S = "wifi";

	public static final String NETWORK_TYPE_OTHER_S = "other";

	public static final String NETWORK_TYPE_2G_S = "2g";

	public static final String CMWAP_GATEWAY = "10.0.0.172:80";

	public static final String CMWAP_IP = "10.0.0.172";

	public static final String CTWAP_IP = "10.0.0.200";

	public static final String UNIWAP_IP = "10.0.0.172";

	public static final int CMWAP_PORT = 80;

	public static final String CMWAP_XHOST = "X-Online-Host";

	public static final String WAP3G_SYMBOL = "3gwap";

	public static final String WAPTYPE_CMWAP = "cmwap";

	public static final String WAPTYPE_CTWAP = "ctwap";

	public static final String WAPTYPE_UNIWAP = "uniwap";

	/**
	 * Shared mutable state: it keeps this default until isNetworkReady sees a connected Wi-Fi
	 * network, and every such call overwrites it.
	 */
	public static String s_macAddress = "00:00:00:00:00:00";

	public static final String TAG = "NetUtils";

	public static final boolean isWap(Context context) {

		return getNetworkInfo(context).isWap;
	}

	/**
	 * Unlike isNetworkReady, this counts CONNECTING as well as CONNECTED, and it looks only at the
	 * mobile network, not the active one.
	 */
	public static boolean isMobileNetwork(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}

		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (ni == null) {
			return false;
		}

		NetworkInfo.State nis = ni.getState();
		if (nis == NetworkInfo.State.CONNECTED
				|| nis == NetworkInfo.State.CONNECTING) {
			return true;
		} else {
			return false;
		}
	}

	public static final boolean isNetworkReady(Context context) {
		// wifi直接返回
		try {
			// Any exception here, including a missing service, is caught below and gives false.
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((ni != null) && (ni.getState() == NetworkInfo.State.CONNECTED)) {
				WifiManager wifiMgr = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				s_macAddress = wifiInfo.getMacAddress();
				return true;
			}

			// 再接着判断移动网络状态，不可用则直接不发送，直接返回
			ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if ((ni != null) && (ni.getState() == NetworkInfo.State.CONNECTED)) {
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 返回网络类型
	 */
	public static final int getNetworkType(Context context) {
		NetworkEntity networkEntity = getNetworkInfo(context);
		// Anything not Wi-Fi is sorted by subtype. For example, UMTS matches neither the 2G set
		// nor LTE, so it returns NETWORK_TYPE_3G, which is 0. When there is no active network, the
		// result depends on NetworkEntity's default field values.
		if (networkEntity.networkType == ConnectivityManager.TYPE_WIFI) { // wifi
			return NETWORK_TYPE_WIFI;
		} else {
			if ((networkEntity.networkSubType == TelephonyManager.NETWORK_TYPE_EDGE)
					|| (networkEntity.networkSubType == TelephonyManager.NETWORK_TYPE_GPRS)
					|| (networkEntity.networkSubType == TelephonyManager.NETWORK_TYPE_CDMA)
					|| (networkEntity.networkSubType == TelephonyManager.NETWORK_TYPE_1xRTT)) { // 2g
				return NETWORK_TYPE_2G;
			} else if (networkEntity.networkSubType == TelephonyManager.NETWORK_TYPE_LTE) {
				return NETWORK_TYPE_4G;
			} else {
				return NETWORK_TYPE_3G; // 3g+
			}
		}
	}

	/**
	 * 返回网络类型
	 */
	public static final String getNetworkTypeS(Context context) {
		// Uses the same sorting as getNetworkType but returns the matching string constant.
		NetworkEntity networkEntity = getNetworkInfo(context);
		if (networkEntity.networkType == ConnectivityManager.TYPE_WIFI) { // wifi
			return NETWORK_TYPE_WIFI_S;
		} else {
			if ((networkEntity.networkSubType == TelephonyManager.NETWORK_TYPE_EDGE)
					|| (networkEntity.networkSubType == TelephonyManager.NETWORK_TYPE_GPRS)
					|| (networkEntity.networkSubType == TelephonyManager.NETWORK_TYPE_CDMA)
					|| (networkEntity.networkSubType == TelephonyManager.NETWORK_TYPE_1xRTT)) { // 2g
				return NETWORK_TYPE_2G_S;
			}

			else if (networkEntity.networkSubType == TelephonyManager.NETWORK_TYPE_LTE) {
				return NETWORK_TYPE_4G_S;
			} else {
				return NETWORK_TYPE_3G_S; // 3g+
			}
		}
	}

	public static final String getWapProxyIP(Context context) {
		return getNetworkInfo(context).wapProxyServer;
	}

	public static final NetworkEntity getNetworkInfo(Context context) {
		NetworkEntity networkEntity = new NetworkEntity();
		
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If there is no active network, the entity is returned with its defaults untouched.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null
				&& netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String info = netInfo.getExtraInfo();
			if (info != null) {
				// The APN info is lower-cased and matched in the order cmwap, ctwap, uniwap, and
				// the first substring match wins. For example, "CMWAP" becomes "cmwap", which sets
				// isWap and CMWAP_IP. A mobile APN matching none of these stays non-WAP but still
				// records its type and subtype.
				info = info.toLowerCase();
				if (info.contains(WAPTYPE_CMWAP)) {
					networkEntity.isWap = true;
					networkEntity.wapProxyServer = NetUtils.CMWAP_IP;
				} else if (info.contains(WAPTYPE_CTWAP)) {
					networkEntity.isWap = true;
					networkEntity.wapProxyServer = NetUtils.CTWAP_IP;
				} else if (info.contains(WAPTYPE_UNIWAP)) {
					networkEntity.isWap = true;
					networkEntity.wapProxyServer = NetUtils.UNIWAP_IP;
				}
			}
			networkEntity.networkType = ConnectivityManager.TYPE_MOBILE;
			networkEntity.networkSubType = netInfo.getSubtype();
		}

		// Network types other than mobile and Wi-Fi leave networkType at its default.
		if (netInfo != null
				&& netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			networkEntity.networkType = ConnectivityManager.TYPE_WIFI;
		}

		return networkEntity;
	}

	public static final String getCarrier(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getNetworkOperatorName();
		} catch (Exception e) {
			e.printStackTrace();
			// A telephony failure returns "unknown" in place of the operator name.
			return "unknown";
		}
	}

	public static final String getCarrierNetworkType(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int networkType = getNetworkType(context);
			String networkTypeStr = null;
			switch (networkType) {
			case NetUtils.NETWORK_TYPE_2G:
				networkTypeStr = "2G";
				break;
			case NetUtils.NETWORK_TYPE_3G:
				networkTypeStr = "3G";
				break;
			case NetUtils.NETWORK_TYPE_4G:
				networkTypeStr = "4G";
				break;
			case NetUtils.NETWORK_TYPE_WIFI:
				networkTypeStr = "WIFI";
				break;
			default:
				networkTypeStr = "unknown";
				break;
			}
			// The result has the form "operator;TYPE". For example, an LTE connection gives the
			// operator name followed by ";4G". On an exception, only "unknown" is returned, with
			// no separator.
			return tm.getNetworkOperatorName() + ";" + networkTypeStr;
		} catch (Exception e) {
			e.printStackTrace();
			return "unknown";
		}
	}

	/**
	 * The system default proxy host and port are used when a host is set. Otherwise the host is
	 * the active network's WAP proxy IP, on port 80. That path needs NetFrameworkManager to return
	 * a context, because getNetworkInfo dereferences it.
	 */
	public static Proxy getProxy() {
		String proxyHost = "";
		int proxyPort = 80;
		if (android.net.Proxy.getDefaultHost() != null) {
			proxyHost = android.net.Proxy.getDefaultHost();
			proxyPort = android.net.Proxy.getDefaultPort();
		} else {
			proxyHost = NetUtils.getWapProxyIP(NetFrameworkManager
					.getInstance().getContext());
		}

		InetSocketAddress proxyAddress = new InetSocketAddress(proxyHost,
				proxyPort);
		Proxy proxy = new Proxy(Proxy.Type.HTTP, proxyAddress);
		return proxy;
	}

	/**
	 * Makes the same host choice as getProxy, but as an Apache HttpHost with the http scheme.
	 */
	public static HttpHost getProxyHost() {
		HttpHost proxy = null;
		if (android.net.Proxy.getDefaultHost() != null) {
			proxy = new HttpHost(android.net.Proxy.getDefaultHost(),
					android.net.Proxy.getDefaultPort(), "http");
		} else {
			proxy = new HttpHost(NetUtils.getWapProxyIP(NetFrameworkManager
					.getInstance().getContext()), 80, "http");
		}
		return proxy;
	}

	// 支持https请求
	public static void surpportHttps(HttpClient client) {

		// Registers "https" on port 443 with HttpsHelper's socket factory. SchemeRegistry.register
		// replaces any scheme already registered under that name.
		Scheme sch = new Scheme("https", HttpsHelper.getHttpClientSSlFactory(),
				443); // 如果教验不了证书请替换成默认的 SSLSocketFactory
		client.getConnectionManager().getSchemeRegistry().register(sch);
	}
}
