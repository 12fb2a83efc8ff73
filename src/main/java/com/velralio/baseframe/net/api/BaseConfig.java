/*
 * Holds the framework's shared constants (request and response keys, page anchors, JavaScript
 * command names, database names and lookup arrays for display) plus mutable static settings that
 * are filled at startup. initApplication stores the application context once, gives its main
 * looper to BaseAPI and configures HttpManager. The three-argument overload then calls initURL,
 * which reads a raw properties resource through that stored context and copies its entries into
 * the static URL and key fields. Because loadClientProp reaches resources through
 * getApplicationContext(), the context must be stored before any properties are loaded, and the
 * settings fields stay null until then.
 */
package com.velralio.baseframe.net.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 类描述：配置文件，包括默认内容
 * 
 */
public class BaseConfig {

	public static final String ERROR_CODE_TICKET_TIME_OUT = "B006";

	/** 请求超时 */
	public static final String ERROR_MSG_TIMEOUT = "服务器超时";

	/** 默认 创建开关名称 */
	public static final String DEFAULT_CONFIG = "elong";

	/** SD目录 */
	@SuppressLint("SdCardPath")
	public static final String PATH_SDCARD = "/sdcard";

	/** crm保存路径 */
	public static final String PATH_CRM = "/sdcard/SalesCRM";

	/** 存放错误日志txt */
	public static final String PATH_ERROR_LOG = "/sdcard/SalesCRM/error.txt";

	/** 代码默认参数 */
	public static final String DEFAULT_STRING_VALUE = "";

	/** 代码默认参数 */
	public static final int DEFAULT_FIGURE_VALUE = -1;

	/** 默认pot */
	public static final int DEFAULT_POT = 80;

	/** 底图获取网络状态 */
	public static final String ANCHOR_GET_NET_STATUS = "#1";
	/** 底图跳转到地图找周边 */
	public static final String ANCHOR_TO_MAP_NEARBY = "#2";
	/** 底图上传字符串参数 */
	public static final String ANCHOR_UPLOAD_STRING = "#4";
	/** 底图获取基础字典 */
	public static final String ANCHOR_BASICINFO = "#5";
	/** 获取区域 */
	public static final String ANCHOR_REGION = "#6";
	/**
	 * The anchors in this class cover #0 to #8 plus #11, and they are not declared in numeric
	 * order.
	 */
	public static final String ANCHOR_GET_CARD_TYPE = "#7";
	public static final String ANCHOR_GET_CITYINFO = "#8";
	public static final String ANCHOR_SITE = "#3";
	/** 底图获取传递参数 */
	public static final String ANCHOR_GET_HEADER = "#0";
	/** 底图获取定位信息 */
	public static final String ANCHOR_GET_LOCATION = "#11";

	/** 调用JS接口命令 */
	public static final String JAVASCRIPT = "javascript";
	/**
	 * Command names use an object.method form, grouped by receiver: appCall, viewClient,
	 * indexClient and detailClient.
	 */
	public static final String JSCOMMAND_APP_CALL_SET_REGION = "appCall.setRegion";
	public static final String JSCOMMAND_APP_CALL_SET_BASICDIC = "appCall.setBasicDic";
	public static final String JSCOMMAND_APP_CALL_SET_POI = "appCall.setPOI";
	public static final String JSCOMMAND_APP_CALL_SETCITYINFO = "appCall.setCityInfo";
	public static final String JSCOMMAND_VIEW_CLIENT_MAPREDIRECT = "viewClient.mapRedirect";
	public static final String JSCOMMAND_INDEX_CLIENT_GET_DEVICES = "indexClient.getDevice";
	public static final String JSCOMMAND_VIEW_CLIENT_PUSHLOCATE = "viewClient.pushLocate";
	public static final String JSCOMMAND_APP_CALL_GET_HOTEL = "appCall.getHotel";
	public static final String JSCOMMAND_VIEW_CLIENT_PUSH_POI = "viewClient.pushPOI";
	public static final String JSCOMMAND_DETAIL_CLIENT_PUSHCARD = "detailClient.pushCard";
	public static final String JSCOMMAND_DETAIL_CLIENT_PUSHNAME = "detailClient.pushName";
	public static final String JSCOMMAND_DETAIL_CLIENT_PUSHWORD = "detailClient.pushWord";

	/** 酒店名 **/
	public static final String NAME = "Name";
	/** 酒店英文名 **/
	public static final String NAME_EN = "NameEn";
	/** 是否热门 **/
	public static final String IS_HOT = "IsHot";
	/** 父ID */
	public static final String PARENT_ID = "parent_id";
	/** 酒店ID */
	public static final String ID = "Id";
	/** 父ID */
	public static final String KEY_PARENT_ID = "ParentID";
	/** 地域表字段 **/
	public static final String REGION_NAME = "region_name";
	/** 地域表字段 **/
	public static final String REGION_NAME_EN = "region_name_en";
	/** 地域表字段 **/
	public static final String REGION_ID = "region_id";
	/** 国家地区字段 **/
	public static final String NATIONALREGION_ID = "nationalregion_id";
	/** 国家地区字段 **/
	public static final String NATIONALREGIONTYPE_ID = "nationalregiontype_id";

	/** 地图返回结果：成功 */
	public static final int RSULT_OK = 0;

	/** BaseAPI错误类型，请求网络错误 */
	public static final String KEY_ISNETERROR = "isNetError";
	/** 是否是错误请求消息 */
	public static final String KEY_ISERROR = "isError";

	/** 返回错误码 */
	public static final String KEY_ERROR_CODE = "errorCode";

	/** 错误信息 */
	public static final String KEY_ERROR_MESSAGE = "retdesc";

	/** 返回码 */
	public static final String KEY_RESPONSECODE = "responseCode";
	/** 返回码 */
	public static final String KEY_RET_CODE = "retcode";

	/** 消息返回 */
	public static final String KEY_MESSAGE = "Message";

	/** PC请求传递值 */
	public static final String KEY_REFER = "Refer";
	/** 请求客户端IP值 */
	public static final String KEY_CLIENT_IP = "ClientIP";
	/** 获取用户ID的请求头 */
	public static final String KEY_TICKET = "ticket";
	/** 运营商 */
	public static final String KEY_OPERATORS = "Operators";
	/** 设备类型 */
	public static final String KEY_DEVICE_TYPE = "DeviceType";
	/** 浏览器 */
	public static final String KEY_BROWSER = "Browser";
	/** 操作系统版本 */
	public static final String KEY_OS_VERSION = "OsVersion";
	/** 客户端类型 */
	public static final String KEY_CLIENT_TYPE = "CLIENT_TYPE";
	/** 崩溃上传URL */
	public static final String KEY_CRASH_URL = "CRASH_URL";
	/** 域名地址 */
	public static final String KEY_URL_ROOT = "URL_ROOT";

	/**
	 * Properties key that initURL reads into APIVERSION; the field name differs from the key.
	 */
	public static final String KEY_API_VERSION = "API_VERSION";
	/** 安全相关标识 */
	public static final String KEY_SECURITY_SP_CLEAN = "SPclean";

	/** 安全相关标识 */
	public static final String KEY_IS_KICKOUT = "kickout";
	/** 安全相关标识 */
	public static final String KEY_IS_EBOOKING_USER = "ebookingUser";
	/** 当前语言 */
	public static final String KEY_LANGUAGE = "Language";

	/** 签名密钥 */
	public final static String NEW_API_SECRET_KEY = "YOUR_API_SECRET_KEY";

	/** 频道ID值 */
	public static final String KEY_CHANNEL_ID_VALUE = "ew";
	/** 设备ID值 */
	public static final String KEY_DEVICE_ID_VALUE = "web";

	public static final String KEY_DEVICE_ID = "deviceId";

	public static final String KEY_CHANNEL_ID = "channelId";

	public static final String KEY_SESSION_ID = "sessionId";

	/**
	 * Upper-case properties key that initURL reads into CHANNEL_ID; it is separate from the
	 * lower-case channelId request key above.
	 */
	public static final String KEY_CHANNEL_ID_HIGH = "CHANNEL_ID";

	public static final String KEY_VERSION = "version";

	public static final String KEY_HEADER = "Header";

	public static final String KEY_REQ = "req";

	/** 操作系统类型 */
	public static final String OSTYPE = "Android";

	/** ACTION */
	public static final String KEY_ACTION = "action";

	/** ACTION值 */
	public static final String ACTION_GETAUTOCOMPLETE = "getAutoComplete";

	/** ACTION值 */
	public static final String ACTION_GETCACHEVERSIONLIST = "getCacheVersionList";

	public static final String AUTOCOMPELETETYPE_HOTELGROUP = "hotelgroup";

	public static final String AUTOCOMPELETETYPE_HOTELBRAND = "hotelbrand";

	/** 版本值 */
	public static final String KEY_VERSION_VALUE = "200";

	/**
	 * This key and the other upper-case *_KEY and *_URL names below are properties keys that
	 * initURL looks up in the raw resource.
	 */
	public static final String KEY_COUNTLY_KEY = "COUNTLY_KEY";

	public static final String KEY_COUNTLY_URL = "COUNTLY_URL";

	public static final String BAIDU_MAP_DEV_KEY = "YOUR_BAIDU_MAP_KEY";

	public static final String KEY_UMENG_KEY = "UMENG_KEY";

	public static final String KEY_UPDATE_URL = "UPDATE_URL";

	public static final String KEY_PAYMENT_URL = "PAYMENT_URL";

	/**
	 * Runtime settings filled by initURL. Each is null before initURL runs, and stays null
	 * afterwards for any key absent from the resource, because Properties.getProperty returns null
	 * for missing keys.
	 */
	public static String URL_ROOT = null;

	public static String CRASH_URL = null;

	/** 客户端类型 **/
	public static String CLIENT_TYPE = null;

	/**
	 * Read through KEY_CHANNEL_ID_HIGH ("CHANNEL_ID"), not through KEY_CHANNEL_ID.
	 */
	public static String CHANNEL_ID = null;

	public static String COUNTLY_URL = null;

	public static String COUNTLY_KEY = null;

	public static String UPDATE_URL = null;

	public static String APIVERSION = null;

	public static String UMENG_KEY = null;

	public static String PAYMENT_URL = null;

	/**
	 * 歧义结果地图poi类型
	 */
	public static final int MAPVIEW_BAIDU_POI = 1001;
	/**
	 * 歧义结果地图poi类型
	 */
	public static final int MAPVIEW_ELONG_POI = 1002;

	/**
	 * 歧义结果品牌类型
	 */
	public static final int TYPE_BRAND = 1003;
	/**
	 * 歧义结果集团
	 */
	public static final int TYPE_GROUP = 1004;

	/**
	 * 获取酒店集团信息
	 */
	public static final int CONECT_GET_HOTEL_GROUPINFO = 100;

	/**
	 * 获取酒店品牌信息
	 */
	public static final int CONECT_GET_HOTEL_BRANDINFO = 101;
	/**
	 * 获取版本信息
	 */
	public static final int CONECT_GET_VERSSION_INFO = 102;

	/**
	 * Set only by the first initApplication call and never replaced afterwards; it holds the
	 * result of getApplicationContext(), not the Context that was passed in.
	 */
	private static Context applicationContext;

	/**
	 * 3600 seconds × 24 × 1000 = 86,400,000 ms, one day. The product is computed in int
	 * arithmetic, which fits because it is below 2,147,483,647.
	 */
	public static final long TWENTYFOUR_HOURS = 3600 * 24 * 1000;

	/**
	 * 30 × 1000 = 30,000 ms, i.e. 30 seconds.
	 */
	public static final int APP_TIMEOUT = 30 * 1000;

	public static final int APP_RETRY_MAX_COUNTS = 0;

	/**
	 * Copies ten entries from the properties resource into the static settings. Calling it again
	 * overwrites every field, and a key missing from the new resource resets its field to null.
	 */
	public static void initURL(int id) {
		Properties properties = loadClientProp(id);

		URL_ROOT = properties.getProperty(KEY_URL_ROOT);

		CRASH_URL = properties.getProperty(KEY_CRASH_URL);

		CLIENT_TYPE = properties.getProperty(KEY_CLIENT_TYPE);

		CHANNEL_ID = properties.getProperty(KEY_CHANNEL_ID_HIGH);

		COUNTLY_URL = properties.getProperty(KEY_COUNTLY_URL);

		COUNTLY_KEY = properties.getProperty(KEY_COUNTLY_KEY);

		UPDATE_URL = properties.getProperty(KEY_UPDATE_URL);

		APIVERSION = properties.getProperty(KEY_API_VERSION);

		UMENG_KEY = properties.getProperty(KEY_UMENG_KEY);

		PAYMENT_URL = properties.getProperty(KEY_PAYMENT_URL);
	}

	/**
	 * An unknown id throws from openRawResource before the try block. An IOException during load
	 * is only logged, so the caller gets whatever was parsed so far, possibly an empty Properties.
	 */
	private static Properties loadClientProp(int id) {
		Properties properties = new Properties();
		InputStream file = getApplicationContext().getResources().openRawResource(id);
		try {
			properties.load(file);
		} catch (IOException e) {
			Log.e("zrpbase", e.getMessage(), e);
		}
		return properties;
	}

	/**
	 * Only the first call captures the context and passes the main looper to BaseAPI. Every call
	 * still re-runs HttpManager.initContext and setLogable, so the logging flag follows the most
	 * recent call.
	 */
	public static void initApplication(Context application, boolean isDebug) {
		if (applicationContext == null) {
			applicationContext = application.getApplicationContext();
			BaseAPI.setLooper(applicationContext.getMainLooper());
		}
		HttpManager.initContext(application);
		HttpManager.setLogable(isDebug);
	}

	/**
	 * Defaults isDebug to true, so HttpManager logging is switched on.
	 */
	public static void initApplication(Context application) {
		initApplication(application, true);
	}

	/**
	 * Order matters: the context has to be stored before initURL opens the raw resource through
	 * it.
	 */
	public static void initApplication(Context application, int clinet_id, boolean isDebug) {
		initApplication(application, isDebug);
		initURL(clinet_id);
	}

	/**
	 * Returns null until initApplication has run.
	 */
	public static Context getApplicationContext() {
		return applicationContext;
	}

	/** 酒店推荐 数据库名称 **/
	public static final String DATABASE_NAME = "mydb.db";

	public static final String TABLE_NATIONALREGION = "nationalregion";
	public static final String TABLE_HOTEL_GROUP = "hotelgroup";
	public static final String TABLE_HOTEL_BRAND = "hetelbrand";

	/** 底图下属URL */
	public static final String SUBURL_MAIN_INDEX = "main/index";

	/**
	 * Parallel to STARS: index i pairs id STARS_ID[i] with label STARS[i]. For example, index 6
	 * maps id 10 to 经济型 and index 0 maps id 0 to the 请选择 placeholder. Both arrays have 12 entries
	 * and must be edited together.
	 */
	public static final int[] STARS_ID = new int[] { 0, 1, 2, 3, 4, 5, 10, 11, 12, 13, 14, 15 };
	public static final String SCRIPT_NATIONALREGION = "nationalregion.sql";
	public static final String[] STARS = { "请选择", "一星", "二星", "三星", "四星", "五星", "经济型", "准一星", "准二星", "准三星", "准四星", "准五星" };
	/**
	 * Index 0 is the 请选择 placeholder and the other four entries are price bands.
	 */
	public static final String[] PRICES = { "请选择", "150元以下", "150－299元", "300－600元", "600元以上" };
	/**
	 * CARDNAME, CARDENNMAE and CARDTYPE each have 12 entries aligned by index. For example, index
	 * 7 is 万事达卡, Master and "万事达卡,Master".
	 */
	public static final String[] CARDNAME = { "Visacard", "牡丹卡", "金穗卡", "长城卡", "龙卡", "太平洋卡", "东方卡", "万事达卡", "运通卡", "大莱卡", "JCBcard",
			"不支持刷卡结账" };
	public static final String[] CARDENNMAE = { "Visa", "Peony", "Kins", "Greatwall", "Long", "Pacific", "Orient", "Master", "AE", "Diners",
			"JCB", "none" };
	/**
	 * Each entry joins the Chinese and English name with a comma, except the last one, "none",
	 * which has no comma, so splitting it yields a single part.
	 */
	public static final String[] CARDTYPE = { "Visacard,Visa", "牡丹卡,Peony", "金穗卡,Kins", "长城卡,Greatwall", "龙卡,Long", "太平洋卡,Pacific",
			"东方卡,Orient", "万事达卡,Master", "运通卡,AE", "大莱卡,Diners", "JCBcard,JCB", "none" };

}
