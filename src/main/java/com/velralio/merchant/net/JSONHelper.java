/*
 * Collects shared constants for handling server JSON: event kinds, response codes and result keys.
 * It also provides one utility that replaces control characters in a JSON string before parsing.
 * validateJsonString changes every character below code 32 to a space and keeps the string length
 * unchanged.
 */
package com.velralio.merchant.net;

import com.alibaba.fastjson.JSONObject;

/**
 * JSON帮助类
 */
public class JSONHelper {
    // JSON错误
    private static JSONObject s_objJsonError = null;
    // 网络错误
    private static JSONObject s_objNetworError = null;
    // 服务器错误
    private static JSONObject s_objServerError = null;

    /**
     * Event kinds for failure handling, covering network, server and JSON parse errors.
     */
    public final static int EVENT_NETWORK_ERROR = 0;
    public final static int EVENT_SERVER_ERROR = 1;
    public final static int EVENT_JSON_ERROR = 2;

    // 常量：处理http请求返回数据出错
    public final static String KEY_JSONHELPER_ERROR = "jsonHelperError";
    public final static String KEY_JSONHELPER_ERRORCODE = "jsonHelperErrorCode";

    /* HttpResponse Code Begin */
    // 一切正常
    public final static int SUCCESS = 0;
    // 1000:账号不存在
    public final static int ERR_ACCOUNT_NOT_EXIST = 1000;
    // 1001:设备绑定数量超过限制
    public final static int ERR_BINDED_DEVICES_OVER_LIMIT = 1001;
    // 1002:验证码错误
    public final static int ERR_VERIFICATION_CODE = 1002;
    // 1003:验证码已请求
    public final static int ERR_VERIFICATION_CODE_REPEAT_REQUEST = 1003;
    // 1004:手势登录错误
    public final static int ERR_LOGIN_GESTURE = 1004;
    // 1005:账号在本设备无权限
    public final static int ERR_ACCOUNT_AUTHORITY = 1005;
    // 1006:会话不存在
    public final static int ERR_SESSION_NOT_EXIST = 1006;
    // 1007:手势密码不存在
    public final static int ERR_GESTURE_NOT_EXIST = 1007;
    // 1008:超过手势密码尝试次数
    public final static int ERR_GESTURE_TRY_LIMIT = 1008;
    // 1009:用户不存在
    public final static int ERR_USER_NOT_EXIST = 1009;
    // 1010:账号已设置手势密码
    public final static int ERR_GESTURE_EXIST = 1010;
    // 1011:超过验证码尝试次数
    public final static int ERR_VERIFICATION_CODE_TRY_LIMIT = 1011;
    // 1012:验证码不存在
    public final static int ERR_VERIFICATION_CODE_NOT_EXIST = 1012;
    // 1013:会话token无效
    public final static int ERR_SESSION_TOKEN_INVALID = 1013;
    // 1015:无效token
    public final static int ERR_AUTHENTICATION_TOKEN = 1015;

    public static final int PRICE_CHECK = 100023;

    public static final int NO_URL = 20020;

    /* HttpResponse Code End */

    /* Json Result Result Key Begin */
    public final static String CODE = "code";
    public final static String DATA = "data";
    public final static String ERRORMSG = "message";

    public final static String TAG = "JSONHelper";

    private static final byte[] DOWNLOAD_BUFFER = new byte[1024];
    public static final int COMPRESS_THRESHHOLD = 5120;


    /**
     * 将json串中的控制字符替换为空格
     */
    public final static String validateJsonString(String str) {
        // Copies the input into a buffer of the same length so each character can be replaced in
        // place by index, keeping positions aligned with str. A null str throws
        // NullPointerException from the StringBuffer constructor.
        StringBuffer strBuffer = new StringBuffer(str);
        for (int i = 0, len = str.length(); i < len; i++) {
            char tempChar = str.charAt(i);
            // Codes below 32 are the ASCII control range, which includes tab, newline and carriage
            // return. They become spaces even inside quoted values, so "a\nb" turns into "a b".
            if (tempChar < 32) {
                strBuffer.setCharAt(i, ' ');
            }
        }
        return strBuffer.toString();
    }

}
