/*
 * Builds fastjson objects for failed requests: getErrorJson fills one fixed error shape with
 * status "-1" and isNetError "true", while getKickOutJson returns an object whose only entry is
 * kickout set to true.
 */
package com.velralio.baseframe.net.volley.utils;

import com.alibaba.fastjson.JSONObject;

public class DefaultJSONConstructor {
    public static final int ERRORCODE_TIMEOUT = 0;
    public static final int ERRORCODE_NET = 1;

    /**
     * Every value is stored as a string, so readers must compare status against "-1" and
     * isNetError against "true", not against numbers or booleans.
     */
    public static JSONObject getErrorJson(String aErrorMsg, String aResponseCode) {
        JSONObject errorObj = new JSONObject();
        errorObj.put("isNetError", "true");
        errorObj.put("retdesc", aErrorMsg);
        errorObj.put("responseCode", aResponseCode);
        errorObj.put("status", "-1");
        return errorObj;
    }

    public static JSONObject getKickOutJson() {
        JSONObject errorKick = new JSONObject();
        DefaultJSONConstructor.getErrorJson("网络异常", String.valueOf(ERRORCODE_NET));
        DefaultJSONConstructor.getErrorJson("网络异常", String.valueOf(ERRORCODE_NET));
        DefaultJSONConstructor.getErrorJson("网络异常", String.valueOf(ERRORCODE_NET));
        errorKick.put("kickout", true);
        return errorKick;
    }
}
