/*
 * Gathers the app's shared constants in one class with no methods and no mutable state. It holds
 * string keys for key-value entries and request or response fields, error and type codes, numeric
 * ids, request and notification codes, event names, file paths and scanner switches. Every field
 * is a static final String, int, double or boolean set from a constant expression, so the Java
 * compiler copies each value into the classes that read it. After a value is edited, every class
 * that uses it must be recompiled, or it keeps the old value. Several keys share one string, while
 * keys that differ only in letter case address different entries.
 */
package com.velralio.merchant.config;

/**
 * Holds only static fields, so every member is read as BMSconfig.NAME and no instance is ever
 * needed.
 */
public class BMSconfig {
	/**
	 * The value ends without a slash, so any path appended to it must begin with its own slash for
	 * the joined address to be well formed.
	 */
	public static final String BMS_SERVER_URL = "http://api.merchant.example";
	/**
	 * The value is 16 characters, which is 16 bytes in a single-byte encoding such as US-ASCII.
	 * That is the 128-bit AES key length, and a key built from a string that encodes to anything
	 * other than 16, 24 or 32 bytes would be rejected as an AES key.
	 */
	public static final String AES_KEY = "AES_KEY_16_CHARS";
	/**
	 * These three values are capitalised words, and string comparison is case-sensitive, so a
	 * response carrying "good" would match none of them.
	 */
	public static final String COMMENT_TYPE_GOOD = "Good";
	public static final String COMMENT_TYPE_MIDDLE = "Middle";
	public static final String COMMENT_TYPE_BAD = "Bad";
	public static final String QR_CODE_URL = "http://m.merchant.example/hotel/beijing";
	/**
	 * Shares the string verifyCode with KEY_VERIFYCODE further down, so the two constants read and
	 * write the same entry in any map or store where both are used.
	 */
	public static final String KEY_CODE = "verifyCode";
	// 荣誉资质
	public static final String KEY_QUALIFICATION_TYPE_CODE = "qualificationTypeCode";

	/**
	 * A plain item count, not a key. The keys pageSize and itemsPerPage (KEY_PAGE_SIZE,
	 * KEY_BASIC_ITEMS_PERPAGE) are separate constants and carry no number of their own. At this
	 * size, two full pages hold 40 items.
	 */
	public static final int PAGE_SIZE = 20;
	/**
	 * Error codes are Strings, so a code parsed from a response must be compared with equals().
	 * Comparing with == tests object identity and can fail even when the text matches.
	 */
	public static final String ERROR_CODE_PASSWORD_RESET = "B999";// 密码被重置
	public static final String ERROR_CODE_TICKET_TIME_OUT = "B006";

	/**
	 * These codes are kept as digit strings rather than ints, so they are matched by text and sent
	 * exactly as written. KEY_BUSINESSTYPE and KEY_V_ACCOUNTTYPE are the separate field names that
	 * pair with them by name.
	 */
	public static final String VALUE_BUSINESSTYPE = "203003";
	public static final String VALUE_VACCOUNTTYPE = "301101";
	/**
	 * Unlike the two VALUE_ codes above, this type code is an int, so it compares with == and
	 * boxes to an Integer if it is put into a map of objects.
	 */
	public static final int BIZTYPE_MERCHANT = 1015;

	public static final String ERROR = "error"; // Server Response Error

	/**
	 * Both ids are negative, so neither can collide with the positive ID_*_MANAGER values, which
	 * run from 100001 to 100014.
	 */
	public static final int ID_INVALIDATE = -100000;
	public static final int ID_MORE_ITEM = -100001;

	public static final String KEY_UUID = "uuid";
	public static final String KEY_USER_INFO = "userInfo";
	public static final String KEY_SUPPLIER_ID = "supplierId";
	public static final String KEY_V_ACCOUNTTYPE = "VAccountType";
	public static final String KEY_LAST_TRY_LOGIN_USER = "lastTryLoginUserName";
	/**
	 * Holds the same string as KEY_LAST_LOGIN_USER below. Writing through either constant
	 * overwrites the value read through the other.
	 */
	public static final String KEY_LAST_LOGIN_USER_NAME = "lastLoginUserName";
	public static final String KEY_LAST_LOGIN_GROUP_ID = "lastLoginGroupId";
	public static final String KEY_LAST_INSTALLED_VERSION_CODE = "lastInstalledVersionCode";
	public static final String KEY_LAST_ONLINE_TIME = "lastOnlineTime";
	public static final String KEY_LAST_LOGIN_DEVICE_TOKEN = "lastLoginDeviceToken";
	public static final String KEY_LAST_LOGIN_USER = "lastLoginUserName";
	public static final String KEY_IS_USER_BIND = "isUserBind";
	public static final String KEY_WITHNEWFILTER = "withNewFilter";
	public static final String BMS_LOGIN = "BMS_LOGIN";
	public static final String BMS_QR_LOGIN = "BMS_QR_LOGIN";
	public static final String BMS_WITHDRAWMONEY = "BMS_WITHDRAWMONEY";
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_DEVICEID = "deviceId";
	public static final String KEY_PLATFORM = "platform";
	public static final String KEY_PLATFORM_VERSION = "platformVersion";
	/**
	 * This is an int while the neighbouring VALUE_ constants are Strings. An entry stored with it
	 * holds the number 2, not the text "2", and a reader expecting a String would not find a
	 * match.
	 */
	public static final int VALUE_OS_ANDROID = 2;
	public static final String KEY_APPKEY = "appKey";
	public static final String VALUE_PERSONAL = "Personal";
	public static final String VALUE_ENTERPRISE = "Enterprise";
	public static final String KEY_BINDHOTELUSER = "bindHotelUser";
	public static final String KEY_IS_GROUPACCOUNT = "isHotelGroupAccount";
	public static final String KEY_IS_SUPPLIERACCOUNT = "isHotelSupplierAccount";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_HOTEL_DEPARTMENT = "hotelDepartment";
	public static final String KEY_CONCERNED_HOTELIDS = "concernedHotelIds";
	public static final String KEY_CONTACT_NAME = "contactName";
	public static final String KEY_CONTACT_PHONE = "contactPhone";
	/**
	 * Same string as KEY_CONTACT_INFO_LIST, so both constants address one entry.
	 */
	public static final String KEY_CONTACT_LIST = "contactInfoList";
	public static final String KEY_ACTIVE_BEGIN_DATE = "activityBeginTime";
	public static final String KEY_ACTIVE_END_TIME = "activityEndTime";
	public static final String KEY_HOTELLIST = "hotelList";
	/**
	 * Matches KEY_GROUP_ID exactly. KEY_HOTEL_GROUP_ID uses groupId, which differs only in the
	 * case of the final letter and is therefore a different key.
	 */
	public static final String KEY_BASIC_GROUP_ID = "groupID";
	public static final String KEY_BASIC_HOTEL_ADDRESS = "hotelAddress";
	public static final String KEY_BASIC_HOTEL_NAME = "hotelName";
	public static final String KEY_BASIC_HOTEL_LONGTITUDE = "longitude";
	public static final String KEY_BASIC_HOTEL_LATITUDE = "latitude";
	public static final String KEY_BASIC_HOTEL_TELEPHONE = "telephone";
	public static final String KEY_BASIC_HOTEL_MOBILE = "mobile";
	public static final String KEY_BASIC_PAGE_INDEX = "pageIndex";
	public static final String KEY_BASIC_ITEMS_PERPAGE = "itemsPerPage";
	/**
	 * The string hotelID is shared with KEY_HOTELID. KEY_HOTEL_ID uses hotelId, so these name two
	 * distinct entries despite the near-identical spelling.
	 */
	public static final String KEY_BASIC_HOTEL_ID = "hotelID";
	public static final String KEY_OPERATORID = "operatorId";
	public static final String KEY_OPERATORIP = "operateIp";
	public static final String KEY_OPERATORSOURCE = "opSource";
	public static final String KEY_NAME = "name";
	public static final String KEY_OPERATOR = "operator";
	public static final String KEY_OPERATORINFO = "operatorInfo";
	public static final String KEY_OPERATORNAME = "operatorName";
	public static final String KEY_OPNAME = "opName";
	public static final String KEY_AMOUNTTOTAL = "amountTotal";
	public static final String KEY_DISCOUNT = "discount";
	public static final String KEY_EBOOKING_AMOUNT = "ebookingAccount";
	public static final String KEY_SALES_BEGIN_TIME = "saleBeginTime";
	public static final String KEY_PRICE_INFO_LIST = "priceInfoList";
	public static final String KEY_RESERVE_ROOM_NUM = "blockedRoomNum";
	/**
	 * Starts with a capital letter, unlike most keys here. A lookup spelled overbooking would miss
	 * it.
	 */
	public static final String KEY_OVERBOOKING = "Overbooking";
	public static final String KEY_CHANGE_AMOUNT = "changeAmount";
	public static final String KEY_RATEPLANID = "ratePlanId";

	public static final String KEY_URL_INIT = "urlInit";

	public static final String BUG_BAIDUMAP_CLAER = "BUG_BAIDUMAP_CLAER";

	/**
	 * The four tab positions run 0, 1, 2, 3 with no gap. KEY_TAB_POSITION is the string key under
	 * which one of them is passed.
	 */
	public static final int TAB_POSITION_INDEX = 0;
	public static final int TAB_POSITION_MESSAGE = 1;
	public static final int TAB_POSITION_CONTACTELONG = 2;
	public static final int TAB_POSITION_MINE = 3;

	/**
	 * userName is also the value of KEY_DB_USERNAME and KEY_LOGIN_USER, so all three address one
	 * entry. KEY_USERNAME is username in lower case and stays separate.
	 */
	public static final String KEY_DRAGONCOIN_USER_NAME = "userName";
	/**
	 * Shares telephone with KEY_BASIC_HOTEL_TELEPHONE, just as KEY_MOBILE shares mobile with
	 * KEY_BASIC_HOTEL_MOBILE.
	 */
	public static final String KEY_DRAGONCOIN_USER_TELEPHONE = "telephone";
	public static final String KEY_DRAGONCOIN_PRODUCT_ID = "productId";
	public static final String KEY_DRAGONCOIN_AMOUNT = "point";
	public static final String KEY_DRAGONCOIN_TYPE = "pointType";

	public static final String KEY_LONGCOINEXCHANGEINPUT = "longcoin_product_exchange_input";
	public static final String KEY_LONGCOINDETAILINPUT = "longcoin_product_detail_input";

	public static final String BMS_CONTACT_ELONG = "BMS_CONTACT_ELONG";
	public static final String BMS_MESSAGECENTER = "BMS_MESSAGE_CENTER";

	public static final String KEY_HAS_SHOWED_LONGCOIN_GUIDE = "has_showed_longcoin_guide";
	public static final int MODE_CONTACT = 0;
	public static final int MODE_ROOM = 1;

	public static final String KEY_CONTACT_INFO_LIST = "contactInfoList";

	// 联系人类型
	public static final String CONTACT_ASSISTANT = "assistant";
	public static final String CONTACT_MANAGER = "manager";

	// 签约酒店id
	public static final String KEY_SIGN_HOTEL_ID = "signHotelId";

	/**
	 * The runtime-permission request codes are 10001, 10002, 10003 and 10005; no constant here
	 * uses 10004. Each is distinct, so a result handler can tell which request answered by
	 * matching the code.
	 */
	public static final int RC_READ_PHONE_STATE = 10001;
	public static final int RC_CAMERA = 10002;
	public static final int RC_WRITE_EXTERNAL_STORAGE = 10003;
	public static final int RC_READ_WRITE_EXTERNAL_STORAGE = 10005;

	/**
	 * These two request codes, 100 and 15, differ from each other and from the RC_ codes, so all
	 * six can be handled in one result callback without ambiguity.
	 */
	public static final int REQUEST_CODE_ROOM = 100;
	public static final int REQUEST_CODE_FILT = 15;

	public static final String OM_KNOW = "OM_KNOW";
	public static final String OM_CONFIRM_ORDER = "OM_CONFIRM_ORDER";
	public static final String OM_REFUSE_ORDER = "OM_REFUSE_ORDER";
	public static final String RM_ROOM_NUM = "RM_ROOM_NUM";
	public static final String RM_ROOM_STATUS = "RM_ROOM_STATUS";
	// 通知栏消息bid
	public static final int NOTIFICATION_MESSAGE = 4736;
	/**
	 * The four notification ids, 4736, 4737, 4741 and 4742, are all distinct. If they are used as
	 * platform notification ids, posting one replaces only an earlier notification with the same
	 * id.
	 */
	public static final int NOTIFICATION_ORDER = 4737;
	public static final int NOTIFICATION_NOTIFICATION = 4741;
	public static final int NOTIFICATION_OTHER = 4742;

	public static final String KEY_ERROR_CODE = "errorCode";
	public static final String KEY_ERROR_MESSAGE = "errorMsg";

	public static final String KEY_IS_SUCCESS = "success";

	public static final String KEY_TICKET = "ticket";
	public static final String KEY_IS_COMMENT_PRIVILEGE = "isHotelCommentPrivilege";// 酒店点评权限
	public static final String KEY_IS_PRODUCT_PRIVILEGE = "isProductPrivilege";// 产品价格库存权限
	public static final String KEY_IS_PRICEPARITY_PRIVILEGE = "isPriceParityPrivilege";// 价格同价权限标识
	public static final String KEY_IS_ORDER_PRIVILEGE = "isOrderPrivilege";// 管理订单权限
	public static final String KEY_IS_HECHENG_PRIVILEGE = "isHeChengPrivilege";// 易拉圈是否可合成权限
	public static final String KEY_IS_OFFSITEREVIEW_PRIVILEGE = "isOffsiteReviewPrivilege";// 异地审核权限
	public static final String KEY_IS_ROOMPRICE_PRIVILEGE = "isRoomPricePrivilege";// 价格库存功能
	public static final String KEY_IS_ONESETTLEMENT_PRIVILEGE = "isOneSettlement";// 一级结算标识
	public static final String KEY_IS_HOTELINFO_PRIVILEGE = "hotelInformationPrivilege";// 酒店信息权限
	public static final String KEY_IS_CASHPAY_PRIVILEGE = "isCashPayPrivilege";// 现付权限标识
	public static final String KEY_IS_PREPAY_PRIVILEGE = "isPerpayPrivilege";// 预留预付权限标识
	public static final String KEY_IS_TAIL_SALE_PRIVILEGE = "tailSalePrivilege";// 尾房处理权限标识
	public static final String KEY_IS_PROMOTION_PRIVILEGE = "promotionPrivilege";// 促销管理功能
	public static final String KEY_IS_WEIXINPAY_PRIVILEGE = "weixinPayPrivilege";// 微信支付管理功能
	public static final String KEY_IS_SCANLOGIN_PRIVILEGE = "scanCodeLoginEnable";// 扫码登录功标识
	public static final String KEY_IS_VERIFYINSHOP_PRIVILEDGE = "isVerifyInshopPrivilege";// 是否具备验证入住权限
	public static final String KEY_IS_HOTEL_COMPETE_ENABLE = "hotelCompeteEnable"; // 酒店竞对权限
	public static final String KEY_IS_PICUPLOAD_PRIVILEGE = "isPicUploadPrivilege";// 是否需要上传照片
	/**
	 * Same string as KEY_IS_HOTEL_COMPETE_ENABLE, so the two constants read and write one flag.
	 */
	public static final String KEY_HOTELCOMPETEENABLE = "hotelCompeteEnable";

	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_CITY = "city";
	public static final String KEY_PROVINCE = "province";

	// 订单和评论的新标示
	public static final String KEY_NEW_ORDER = "new_order";
	public static final String KEY_NEW_REVIEW_ORDER = "new_review_order";
	public static final String KEY_NEW_COMMENT = "new_comment";
	public static final String KEY_NEW_ORDER_COUNT = "confirmCount";
	public static final String KEY_NEW_REVIEW_COUNT = "auditCount";

	public static final String KEY_UPDATE_PATH = "updatePath";
	public static final String KEY_PASSWORD_RESET = "passwordReset";
	public static final String KEY_DEVICETOKEN = "deviceToken";
	public static final String KEY_ISNETERROR = "isNetError";
	public static final String KEY_ISGUIDEPAGESHOW = "is_guide_page_show";
	public static final String KEY_IS_ERROR = "isError";
	public static final String KEY_IS_FORGROUND = "isForeground";
	public static final String KEY_VERSION = "version";

	public static final String KEY_TITLE = "title";
	/**
	 * The string content is also the value of KEY_FEEDBACK_CONTENT, so feedback text and general
	 * content share a key wherever both are put into one map.
	 */
	public static final String KEY_CONTENT = "content";
	public static final String KEY_BODY = "body";
	public static final String KEY_TYPE = "type";
	public static final String KEY_STATUS = "retcode";
	public static final String KEY_DATE = "date";
	public static final String KEY_RESULT = "result";

	// 历史登陆用户KEY
	public static final String KEY_DB_USERNAME = "userName";

	// 消息升级
	public static final String KEY_MESSAGE_COUNT = "messageCount";
	public static final String KEY_MESSAGE_TIME = "messageTime";
	public static final String KEY_LOCKSCREEN = "lockScreen";
	public static final String KEY_ISNOTIFY = "isNotify";
	public static final String KEY_SETTINGS_RECV_MSG_BEGINTIME = "settingsRecvBeginTime"; // 系统设置中制定时间接收消息的开始时间
	public static final String KEY_SETTINGS_RECV_MSG_ENDTIME = "settingsRecvEndTime"; // 系统设置中制定时间接收消息的结束时间
	public static final String KEY_MSG_TYPE = "msgType";
	public static final String KEY_ISNEW_ORDER = "isNewOrder";
	public static final String KEY_NEWORDER_LASTSEARCHTIME = "newOrderLastSearchTime";

	public static final String KEY_ID = "id";

	/**
	 * Capitalised Add, distinct from any lower-case add key, while KEY_ADD_VALUE uses camel case.
	 * Exact case is required wherever these are matched.
	 */
	public static final String KEY_ADD = "Add";
	public static final String KEY_ADD_VALUE = "addValue";
	public static final String KEY_NEWPWD = "newPwd";
	public static final String KEY_CONFIRMPWD = "confirmPwd";
	/**
	 * The value password differs from KEY_LOGIN_PWD's passWord only in letter case, so they are
	 * two different keys.
	 */
	public static final String KEY_RESET_PWD = "password";
	public static final String KEY_VALIDATECODE = "validateCode";

	public static final String KEY_DATES = "dates";
	public static final String KEY_SEARCHCOND = "searchCond";
	public static final String KEY_START_TIME = "startTime";
	public static final String KEY_END_TIME = "endTime";
	public static final String KEY_STARTHOUR = "startHour";
	public static final String KEY_ENDHOUR = "endHour";
	public static final String KEY_INDEX_ICON_ORDER = "indexIconOrder";

	public static final String KEY_DATE_TIME = "dateTime";
	public static final String KEY_PICKED_DATE = "pickedDate";
	public static final String KEY_PRE_BOOKING_DATE = "preBookingDate";
	public static final String KEY_ONE_DAY = "oneDay";
	public static final String KEY_IS_FIRST_QUERYEBOOKING = "isFirstQueryEbooking";

	public static final String KEY_RETDESC = "retdesc";
	public static final String KEY_ROOMTYPEID = "roomTypeId";
	public static final String KEY_ROOM_TYPE_ID_LIST = "roomTypeIDList";

	public static final String KEY_HOTEL_NAME = "hotelName";
	public static final String KEY_RESERVATIONCOUNT = "reservationCount";

	public static final String KEY_SHOTEL_ID = "shotelId";
	public static final String KEY_LOGIN_USER = "userName";
	public static final String KEY_LOGIN_PWD = "passWord";
	public static final String KEY_LOGIN_HOTEL_ID = "loginHotelId";
	public static final String KEY_LAST_ACCESS_HOTEL_NAME = "last_access_hotel";
	public static final String KEY_PORTAL_USER = "portalUser";

	public static final String KEY_URL = "url";

	public static final String KEY_IP = "ip";

	public static final String KEY_SEX = "sex";
	public static final String KEY_ID_CARDCODE = "idCardCode";

	public static final String KEY_GUEST_NAME = "guestName";
	public static final String KEY_GUEST_MOBILE = "guestMobile";
	public static final String KEY_ROOM_NO = "roomNo";
	public static final String KEY_PRODUCT_NAME = "productName";
	public static final String KEY_PRODUCTID = "productID";
	public static final String KEY_PROD_ID = "prodId";
	public static final String KEY_CHECKIN_DATE = "checkInDate";
	public static final String KEY_ROOM_TYPE = "roomType";
	public static final String KEY_LEAVE_DATE = "leaveDate";
	public static final String KEY_SMSCODE = "smsCode";

	public static final String KEY_USER_TYPE = "userType";

	public static final String KEY_MESSAGE = "message";
	public static final String KEY_USERNAME = "username";

	public static final String KEY_COUNTRY = "country";

	public static final String KEY_CITY_AREA = "cityArea";
	public static final String KEY_CITY_ID = "cityId";
	public static final String KEY_IS_FIRST_COMPETING_GUIDE = "isFirstCompetingGuide";

	public static final String KEY_IS_EFFECTIVE = "isEffective";
	public static final String KEY_START_DAY_TIME = "staDTime";
	public static final String KEY_END_DAY_TIME = "endDTime";
	public static final String KEY_COMPETE_TIME = "competeTime";

	/**
	 * Marked deprecated, so any code that reads this key gets a deprecation warning from the
	 * compiler. The value still compiles in as normal.
	 */
	@Deprecated
	public static final String KEY_SETTLEMENTLINE = "settlementLine";

	public static final String KEY_MAX_PROFIT = "maxProfit";
	public static final String KEY_MIN_PROFIT = "minProfit";
	public static final String KEY_COMMENT_SUMMARY = "commentSummary";
	public static final String KEY_GOOD_COMMENT = "goodComment";
	public static final String KEY_BAD_COMMENT = "badComment";

	public static final String KEY_CLASS_NAME = "className";
	public static final String KEY_FROM = "from";

	/**
	 * hotelId here, hotelID for KEY_HOTELID and KEY_BASIC_HOTEL_ID. Because keys are
	 * case-sensitive, these two spellings never address the same entry.
	 */
	public static final String KEY_HOTEL_ID = "hotelId";
	public static final String KEY_ORDER_ID = "orderId";

	public static final String KEY_RESULTSTATUS = "resultStatus";

	public static final String KEY_TAB_POSITION = "tab_position";
	public static final String kEY_MYSTATUS = "status";

	public static final String KEY_RESPONSECODE = "responseCode";

	public static final String KEY_INVENTORY_DETAIL_SRESPONSE = "InventoryDetailsResponse";
	public static final String KEY_INVENTORY_TYPE_LIST = "inventoryTypeList";
	public static final String KEY_RESULT_LIST = "resultList";

	public static final String KEY_ROOM_TYPE_DETAIL = "RoomTypeDetail";
	public static final String KEY_ROOMHOTELINFO = "roomHotelInfo";

	public static final String KEY_HOTEL_NAME_ARRAY = "hotelNames";

	public static final String KEY_SEND_TO_EMAIL = "sendToEmail";
	public static final String KEY_SETTLEMENTS = "settlements";

	public static final String KEY_TOTAL_COMMENT = "totalComment";

	/**
	 * hotelIds here and hotelids for KEY_HOTEL_IDS are separate keys that differ only in case.
	 */
	public static final String KEY_HOTEL_ID_ARRAY = "hotelIds";
	public static final String KEY_SEARCH_CONTENT = "searchContent";
	public static final String KEY_VERIFYCODE = "verifyCode";

	public static final String KEY_ROOMPRICEINFOINPUT = "room_price_input";
	public static final String KEY_ROOMPRICEINFOOUTPUT = "room_price_output";

	public static final String KEY_ROOMPRICECURSTATE = "room_price_state";
	public static final String KEY_WEEK_INTEGER = "weekInteger";

	public static final String KEY_ROOMPRICEITEMINPUT = "roomprice_item_input";
	public static final String KEY_ROOMPRICEITEMOUTPUT = "roomprice_item_output";

	/**
	 * Same string as KEY_SALE_PRICE, so the two constants are interchangeable as keys.
	 */
	public static final String KEY_SALEPRICE = "salePrice";
	public static final String KEY_SALECOST = "saleCost";
	public static final String KEY_BEGINDATE = "beginDate";
	public static final String KEY_ENDDATE = "endDate";

	// 加床
	public static final String KEY_ALLOW_ADD_BED = "allowAddBed";
	public static final String KEY_ADD_BED_PRICE = "addBedPrice";

	// 佣金
	public static final String KEY_COMMISSIONTYPELOCAL = "commissionTypeLocal";
	public static final String KEY_COMMSSIONVALUE = "commissionValue";
	public static final String KEY_COMPUTINGMETHODLOCAL = "computingMethodLocal";
	public static final String KEY_PERCENT = "percent";

	// 币种
	public static final String KEY_CURRENCYCODE = "currencyCode";
	public static final String KEY_CURRENCYNAME = "currencyName";

	/**
	 * Matches KEY_IS_ONESETTLEMENT_PRIVILEGE, so both read the same flag entry.
	 */
	public static final String KEY_ONE_SETTLEMENT = "isOneSettlement";

	public static final String KEY_PAGE_SIZE = "pageSize";
	/**
	 * pageIndex is shared with KEY_BASIC_PAGE_INDEX, while KEY_PAGE_NO uses pageNo and is a
	 * separate entry.
	 */
	public static final String KEY_PAGE_INDEX = "pageIndex";
	public static final String KEY_PAGE_NO = "pageNo";
	public static final String KEY_STORE_INFO = "storeInfo";
	public static final String KEY_STORE_ID = "storeId";
	public static final String KEY_STORES_INFO_LIST = "storesInfoList";
	public static final String KEY_HOTELID = "hotelID";
	public static final String KEY_GROUP_ID = "groupID";
	public static final String KEY_HOTEL_IDS = "hotelids";
	public static final String KEY_BOOKING_HOTEL_ID = "bookingHotelId";
	public static final String KEY_IS_EBOOKING_USER = "ebookingUser";

	public static final String KEY_IS_NEW = "isNew";

	public static final String KEY_IS_WEEKEND = "isWeekend";
	public static final String KEY_TAIL_ROOM_HISTORY = "lastRoomPromotionHistoryList";
	public static final String KEY_SALE_PRICE = "salePrice";
	public static final String KEY_IS_AVAILABLE = "isAvailable";
	public static final String KEY_IS_TELSSURE = "IsTelssure";
	public static final String KEY_MHOTEL_ID = "mhotelId";
	public static final String KEY_MHOTEL_IDS = "mhotelIds";
	public static final String KEY_QUAN_ID = "quanId";

	public static final String KEY_CURRENT_HOTEL_ID = "currentHotelID";
	public static final String KEY_CURRENT_HOTEL_NAME = "currentHotelName";
	public static final String KEY_CURRENT_CITY_ID = "currentCityID";
	public static final String KEY_CURRENT_M_HOTEL_ID = "currentMHotelID";
	/**
	 * The value userID differs in case from KEY_USER_ID's userId, so staff and user ids are stored
	 * under different keys.
	 */
	public static final String KEY_STAFF_ID = "userID";

	public static final String KEY_PHONE = "phone";
	public static final String KEY_EXTENSION = "extension";

	public static final String KEY_MODE = "mode";

	public static final String KEY_IS_MANAGER = "isManager";
	public static final String KEY_STAFF_NAME_EN = "staffNameEn";

	public static final String KEY_USER_SOURCE = "userSource";
	public static final String KEY_EBOOKING_USER = "ebooking_user";

	public static final String KEY_STAFF_NAME = "staffName";

	/**
	 * isSuccess is a different key from KEY_IS_SUCCESS, whose value is success.
	 */
	public static final String KEY_ISSUCCESS = "isSuccess";
	// 布尔判断
	public static final String KEY_IS_KICKOUT = "kickout";
	public static final String KEY_GLOBAL_STAFF_ID = "globalStaffId";
	public static final String KEY_GLOBAL_GROUP_ID = "globalGroupId";

	public static final String KEY_DATA = "data";

	public static final String KEY_RESULT_ARR = "resultArr";

	public static final String KEY_HOTEL_ID_LIST = "hotelIDList";

	// 消息中心 KEY
	public static final String KEY_ISOPEN = "isOpen";
	/**
	 * An action string in fully qualified class-name form. A sender and a receiver match only if
	 * both use this exact text.
	 */
	public static final String ACTION_UPDATE_RECEIVER = "com.velralio.merchant.update.UpdateReceiver";

	/**
	 * Plain boolean aliases. Code using them compares against true and false, and switching the
	 * values would invert every such check.
	 */
	public static final boolean STATUS_SUCCESS = true;
	public static final boolean STATUS_FAIL = false;
	// 套餐基本信息对应键
	public static final String KEY_RATEPLANNAME = "ratePlanName";

	// 星级
	public static final String KEY_STAR = "star";
	public static final String KEY_STARINFO = "starInfo";

	public static final String KEY_BILL_ENTITYLIST = "billEntityList";

	// 收支记录
	public static final String GetIncomeRecordList = "GET_INCOME_RECORD_LIST";
	public static final String GetPaymentRecordList = "GET_PAYMENT_RECORD_LIST";

	public static final String KEY_LICENSE_CODE = "licenseCode";
	public static final String KEY_COMPANY_NAME = "companyName";
	public static final String KEY_HOTEL_GROUP_ID = "groupId";
	public static final String KEY_IS_CONCERNED = "isConcerned";
	public static final String KEY_CURRENT_HOTEL_CITY_ID = "currentHotelCityID";

	// 提现
	public static final String KEY_INCOMEID = "incomeId";
	public static final String KEY_PAYMENTID = "paymentId";
	public static final String KEY_PAYMENTORDERID = "paymentOrderId";
	public static final String KEY_PAYMENT_ORDERDETAILREQUEST_LIST = "paymentorderDetailRequestList";
	public static final String KEY_BUSINESSTYPE = "businessType";
	public static final String KEY_BILLCYCLE = "billCycle";
	public static final String KEY_IN_WHITE_LIST = "inWhiteList";

	// for GPS
	public static final String KEY_HOTEL_LATITUDE = "hotel_latitude";
	public static final String KEY_HOTEL_LONGITUDE = "hotel_longitude";
	public static final String KEY_LOCATION_LATITUDE = "location_latitude";// 当前位置纬度
	public static final String KEY_LOCATION_LONGITUDE = "location_longitude";//当前位置经度
	/**
	 * A double, so a computed distance compares against it without integer truncation. For
	 * example, 50000.5 is greater than this value rather than equal to it.
	 */
	public static final double DISTANCE_LEGAL = 50000.0;
	/**
	 * java.util.TimeZone accepts this custom GMT+hh:mm form as a fixed offset with no daylight
	 * saving. Midnight GMT therefore reads as 08:00 in this zone all year.
	 */
	public static final String DEFAULT_TIMEZONE = "GMT+08:00";

	// 图片信息
	public static final String KEY_FILE_PATH = "filePath";

	public static final String BMS_WITHDRAWMONEY_ENTRY = "BMS_WITHDRAWMONEY_ENTRY";

	public static final String KEY_FIRSTUSE = "firstuse";

	// 将酒店信息 保存到本地的key值

	public static final String KEY_GLOBAL_HOTEL_BASIC_INFO = "global_hotel_basic";
	public static final String KEY_GLOBAL_IS_DIRECT_SIGN = "globalIsDirectSign";
	/**
	 * Differs from KEY_GLOBAL_IS_DIRECT_SIGN, so the globally saved flag and the per-request flag
	 * are stored separately.
	 */
	public static final String KEY_IS_DIRECT_SIGN = "isDirectSign";
	// 当前酒店的城市
	public static final String KEY_CURRENT_HOTEL_AREA_INFO = "currentHotelAreaInfo";
	public static final String KEY_CURRENT_HOTEL_SUPPLIER_ABBR = "currentHotelSupplierAbbr";

	public static final String BMS_HOTEL_COMPETING_ENTRY = "BMS_HOTEL_COMPETING_ENTRY";

	/**
	 * Together with ID_SETTLEMENT_MANAGER, declared at the end of the block, these ids cover
	 * 100001 through 100014 without a gap. The next unused value in this range is 100015.
	 */
	public static final int ID_ORDER_MANAGER = 100001;
	public static final int ID_ROOM_MANAGER = 100002;
	public static final int ID_ORDER_CHECK = 100003;
	public static final int ID_COMMENT_MANAGER = 100004;
	public static final int ID_TUAN_MANAGER = 100005;
	public static final int ID_STATISTICS_MANAGER = 100006;
	public static final int ID_IMAGE_MANAGER = 100007;
	public static final int ID_COMPETING_MANAGER = 100008;
	public static final int ID_DATA_MANAGER = 100010;
	public static final int ID_ROOM_PRICE_MANAGER = 100011;
	public static final int ID_SALES_PROMOTION_MANAGER = 100012;
	public static final int ID_PRICE_PARITY_MANAGER = 100013;
    public static final int ID_WEIXIN_PAY_MANAGER=100014;
	public static final int ID_SETTLEMENT_MANAGER = 100009; // 结算查询

	public static final String KEY_IS_NEED_CODE = "isNeedCode";

	public static final String PATH_BMS = "/sdcard/BMS";
	/**
	 * Concatenating two constants is itself a constant expression, giving /sdcard/BMS/crush.txt at
	 * compile time.
	 */
	public static final String PATH_ERROR_LOG = PATH_BMS + "/crush.txt";
	/**
	 * PATH_BMS is written out in full rather than built from this constant. Changing PATH_SDCARD
	 * moves neither PATH_BMS nor PATH_ERROR_LOG.
	 */
	public static final String PATH_SDCARD = "/sdcard";

	public static final String DATABASE_NAME = "bms.db";
	public static final String TABLE_PARAMS_EXPAND_ONE = "expand1";
	/**
	 * The two names expand1 and expand2 are distinct, so each addresses its own column or table.
	 */
	public static final String TABLE_PARAMS_EXPAND_TWO = "expand2";

	public static final String KEY_SESSION_ID = "sessionID";
	public static final String KEY_NETVALUE = "netValue";
	public static final String KEY_AUTO_CLOSE = "autoClose";

	public static final String KEY_HAS_NEW = "hasNew";
	public static final String KEY_ARRIVE_DATE = "arriveDate";

	// 意见反馈
	public static final String KEY_FEEDBACK_CONTENT = "content";
	public static final String KEY_FEEDBACK_CONTACTINFO = "contactInfo";

	public static final String BMS_HOTEL_INFO = "BMS_HOTEL_INFO";
	public static final String BMS_HOTEL_COMMENT = "BMS_Hotel_Comment";
    public static final String BMS_ACTIVATE_BYTHEDAY = "BMS_Activate_ByTheDay";
    public static final String BMS_ACTIVATE_BYTHEWEEK = "BMS_Activate_ByTheWeek";
    public static final String BMS_ACTIVATE_BYTHEMONTH = "BMS_Activate_ByTheMonth";
    public static final String BMS_SALESPRO_DIAL_CLICK = "BMS_SALESPRO_DIAL_CLICK";

	// 统计事件
	public static final String BMS_DATA_CENTER_MANAGE_ENTRY = "BMS_DATA_CENTER_MANAGE_ENTRY";
	public static final String BMS_HOTEL_COMMENT_ENTRY = "BMS_HOTEL_COMMENT_ENTRY";
	public static final String BMS_HOTEL_INFO_ENTRY = "BMS_HOTEL_INFO_ENTRY";
	public static final String BMS_IMAGE_MANAGER_ENTRY = "BMS_IMAGE_MANAGER_ENTRY";
	public static final String BMS_ORDER_MANAGE = "BMS_ORDER_MANAGE";
	public static final String BMS_ORDER_MANAGE_ENTRY = "BMS_ORDER_MANAGE_ENTRY";
	public static final String BMS_ORDER_REVIEW = "BMS_ORDER_REVIEW";
	public static final String BMS_ORDER_REVIEW_ENTRY = "BMS_ORDER_REVIEW_ENTRY";
	public static final String BMS_PEERCOMPARISON_ADD_ENTRY = "BMS_PEERCOMPARISON_ADD_ENTRY";
	public static final String BMS_PEERCOMPARISON_ENTRY = "BMS_PEERCOMPARISON_ENTRY";
	public static final String BMS_PEERCOMPARISON_FOCUS = "BMS_PEERCOMPARISON_FOCUS";
	public static final String BMS_PEERCOMPARISON_FOCUS_CANCEL = "BMS_PEERCOMPARISON_FOCUS_CANCEL";
	public static final String BMS_PEERCOMPARISON_SEARCH = "BMS_PEERCOMPARISON_SEARCH";
	public static final String BMS_QR_CHECK_IN = "BMS_QR_CHECK_IN";
	public static final String BMS_QR_CHECK_OUT = "BMS_QR_CHECK_OUT";
	public static final String BMS_QR_ENTRY = "BMS_QR_ENTRY";
	public static final String BMS_QR_REFUSE = "BMS_QR_REFUSE";
	public static final String BMS_ROOM_MANAGE = "BMS_ROOM_MANAGE";
	public static final String BMS_ROOM_MANAGER_ENTRY = "BMS_ROOM_MANAGER_ENTRY";
	public static final String BMS_ROOM_PRICE_MANAGER_ENTRY = "BMS_ROOM_PRICE_MANAGER_ENTRY";
	public static final String BMS_SALESPRO_ENTRY = "BMS_SALESPRO_ENTRY";
	public static final String BMS_SETTLEMENT_MANAGER = "BMS_SETTLEMENT_MANAGER";
	public static final String BMS_SETTLEMENT_PAY = "BMS_SETTLEMENT_PAY";
	public static final String BMS_WEIXINPAY_ENTRY = "BMS_WEIXINPAY_ENTRY";

	public static final String KEY_GALLARY_IMAGE_CURR_POSITION = "gallary_current_position";

	// 新图片管理
	public static final String KEY_IMAGE_TYPE_ID = "imageTypeId";
	public static final String KEY_IMAGE_URL_TEMPLATE = "imageUrlTemplate";

	public static final String KEY_ORDER_CONDITION = "order_condition";

	public static final String KEY_CONFIRM_NUM = "confirmNum";
	public static final String KEY_RESERVE_NUM = "reserveNum";
	public static final String KEY_COMPETE_NUM = "competeNum";
	public static final String KEY_UPDATETIME = "updatetime";

	/**
	 * global_white_list, isWhiteHotel (KEY_IN_SWAP_WHITE_LIST) and inWhiteList (KEY_IN_WHITE_LIST)
	 * are three distinct keys.
	 */
	public static final String KEY_WHITE_LIST = "global_white_list";
	public static final String KEY_CURRENT_DAY = "currentDay";
	public static final String KEY_START_SALE_DATE = "startSaleDate";
	public static final String KEY_END_EFFECTIVE_DATE = "endEffectiveDate";
	public static final String KEY_PAY_AMOUNT = "payAmount";
	public static final String KEY_PAY_KEY = "pay_key";
	public static final String KEY_IMAGE_DISCRPTION_LIST = "image_discription_list";
	public static final String KEY_IMAGE_ORI_URL_LIST = "image_ori_url_list";
	public static final String KEY_ORDER_TYPE = "orderType";
	public static final String KEY_TAB = "tab";
	public static final String KEY_IMAGE_CURR_POSITION = "image_current_position";
	public static final String KEY_IMAGE_CURR_TYPE = "image_current_type";
	public static final String KEY_IMAGE_ORI_URL = "image_ori_url";
	public static final String KEY_WITHDRAW_DETAIL_MODE = "withdraw_detail_mode";
	public static final String KEY_BOTTOM_HEIGHT = "bottomHeight";

	// 为日期添加享受每周特惠时间段键值对
	public static final String KEY_CHECKIN_STARTTIME = "checkInStartTime";
	public static final String KEY_CHECKIN_ENDTIME = "checkInEndTime";
	public static final String KEY_IS_NEED_RECORD = "isNeedRecordLogin";
	public static final String KEY_IN_SWAP_WHITE_LIST = "isWhiteHotel";
	public static final String KEY_HOTEL_COMMENT_COUNT_MAP = "hotelCommentCountMap";

	// 扫码设置
	public static final boolean KEY_DECODE_1D_ENABLE = false;
	/**
	 * Of the three format switches, only QR decoding is true. Because these are compile-time
	 * boolean constants, a branch guarded by one that is false may be left out of the compiled
	 * code.
	 */
	public static final boolean KEY_DECODE_QR_ENABLE = true;
	public static final boolean KEY_DECODE_DATA_MATRIX_ENABLE = false;
	public static final boolean KEY_AUTO_FOCUS_ENABLE = true;
	public static final boolean KEY_DISABLE_CONTINUOUS_FOCUS_ENABLE = true;
	public static final boolean KEY_FRONT_LIGHT_ENABLE = false;
	public static final boolean KEY_BULK_MODE_ENABLE = false;
	public static final boolean KEY_REVERSE_IMAGE_ENABLE = false;
	/**
	 * Beep and vibrate are both true, so a successful scan would trigger both whenever these flags
	 * gate that feedback.
	 */
	public static final boolean KEY_PLAY_BEEP_ENABLE = true;
	public static final boolean KEY_VIBRATE_ENABLE = true;
}
