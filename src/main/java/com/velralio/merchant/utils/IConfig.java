/*
 * Holds app-wide settings as static constants: feature switches, timeouts in milliseconds, pixel
 * and count limits, names of compression schemes, and storage key names built by prefixing one
 * shared string. Every field except DEFAULT_COMPRESS is static final, so callers read fixed
 * values. DEFAULT_COMPRESS is a plain static and can be reassigned at run time.
 */
package com.velralio.merchant.utils;

public abstract class IConfig {
	public static final int WRITE_LOG_TO_WHERE = 0x003;

	public static final boolean DEBUG_ON = false;// 调试模式总开关
	public static final boolean AUTO_TEST_ON = false;// 是否为自动化测试
	// 是否允许将网络传输的数据进行压缩 可通过提升解压的CPU消耗来减小流量占用
	public static final boolean COMPRESS_NETWORK_DATA = true;
	/**
	 * The qualified forward reference to COMPRESS_GZIP compiles and yields "gzip" here, because
	 * that field is a static final String set from a literal and so is a compile-time constant.
	 */
	public static String DEFAULT_COMPRESS = IConfig.COMPRESS_GZIP;// default gzip

	/**
	 * 15 * 1000 gives 15000 milliseconds, that is 15 seconds.
	 */
	public static final int NETWORK_TIMEOUT = 15 * 1000;// 网络超时时间（本程序毫秒单位）
	public static final int MAX_PROFILEICON_WIDTH = 100;// 头像宽度像素
	public static final int MAX_PROFILEICON_HEIGHT = 100;// 头像高度像素
	public static final int MAX_UPLOADIMAGE_WIDTH = 480;// 上传图片宽度像素480
	public static final int MAX_UPLOADIMAGE_HEIGHT = 480;// 上传图片高度像素
	public static final int MAX_DOUBLE_LENGTH = 7;// 经纬度最大长度
	public static final int MAX_ENABLED_REVIEWPHOTOS = 4;// 点评上传图片数
	/**
	 * 40 * 1000 gives 40000 milliseconds, that is 40 seconds.
	 */
	public static final int LOCATING_TIMEOUT = 40 * 1000;// 定位超时时间（从开始定位到放弃定位返回失败的最大时间长度，毫秒单位）
	public static final int SCREEN_RELEASE_TIME = 500;// 释放解锁锁屏时间（0为常亮，用于测试）
	public static final int KEYBOARD_BRINGOUT_DEALY = 1000;// 导致键盘弹出的控件在窗体加载完后弹出的延迟时间（毫秒）
	public static final int SELECT_CUSTOMER_LIMIT = 100;
	public static final int MYELONG_CUSTOMER_MAXPAGESIZE = 300;
	/**
	 * 20 * 60 * 1000 gives 1,200,000 milliseconds, that is 20 minutes, which fits well within an
	 * int.
	 */
	public static final int REQUEST_LOCATION_MINTIME = 20 * 60 * 1000;// 定位操作最小时间
	public static final int REQUEST_LOCATION_MINDISTANCE = 500;// 定位操作最小距离

	public static final boolean CACHE_ACTIVITY_ENABLED = true;// 是否允许缓存使用过的activity对象
	public static final boolean CLEAR_AUTOLOGIN_ONLOGOUT = true;// 手动退出时是否清除自动登录数据
	public static final boolean LIST_LAZYFILL_ENABLED = true;// 长列表是否启用延迟填充
	public static final boolean IMAGE_CACHE2SDCARD_ENABLED = false;// 图片缓存到SD卡上
	public static final boolean MANAGE_ACTIVITYSTACK_MANUALLY = true;// activity的添加到列表操作是否需要在子类退出操作中手动添加
	public static final boolean ELONG_TIME_LOG = false;// 记录中间时间细节的日志，用于排查性能瓶颈点
	/** Countly开关 **/
	public static final boolean COUNTLY_ON = false;

	//网络
	public static final String COMPRESS_GZIP = "gzip";
	public static final String COMPRESS_LZSS = "lzss";

	/**
	 * Every key below is PREFIX plus a suffix. For example SESSION becomes "eBooking_session".
	 * Changing PREFIX renames all of these keys together, so values stored under the earlier names
	 * would no longer be found by these keys.
	 */
	public static final String PREFIX = "eBooking_";
	public static final String UESR_EMPLOYEE_ID = PREFIX + "employeeId";//员工ID
	public static final String HOME_STATUS = PREFIX + "homestatus";// 首页view的状态是首页还是登录
	public static final String SESSION = PREFIX + "session";
	public static final String DEVICE_ID = PREFIX
			+ "deviceId";
	public static final String USER_ACCOUNT = PREFIX + "account";// 用户账户名
	public static final String USER_NAME = PREFIX + "name";// 用户名
	public static final String USER_PASSWORD = PREFIX
			+ "userPassword";
	public static final String ISLOCATION = PREFIX + "location";// 定位个地址信息
	public static final String LATITUDE = PREFIX + "latitude";// 纬度
	public static final String LONGITUDE = PREFIX + "longitude";// 经度
	public static final String CHECK_VERSION_DATE = PREFIX
			+ "checkVersionDate";
	public static final String NET_ADDR = PREFIX + "netAddr";
	public static final String NEED_UPDATE = PREFIX + "isNeedUpdate";
	public static final String USER_EMAIL = PREFIX + "email";
	public static final String USER_MOBILE = PREFIX + "mobile";
	public static final String USER_TITLE = PREFIX + "title";
	public static final String USER_CORP = PREFIX + "corp";

	/**
	 * Kept as a String, not a number, so callers compare or send it as text.
	 */
	public static final String APP_VERSION = "200";// 应用版本
	/**
	 * Uses the "GMT+hh:mm" custom-zone ID form, which java.util.TimeZone parses as a fixed offset
	 * with no daylight-saving rules.
	 */
	public final static String DEFAULT_TIMEZONE = "GMT+08:00";
	/** 应用名称 英文 **/
	public static final String APP_NAME_EN = "eBooking";
	/** 应用名称 中文 **/
	public static final String APP_NAME_CN = "商家中心";

	// 微信的APPID
	public final static String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
	/**
	 * Unlike the keys above, this value carries no PREFIX.
	 */
	public static final String TRAIN_CHANNELID = "train";
}
