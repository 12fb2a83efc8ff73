/*
 * Builds JSON objects of client metadata: device id, model, platform name, SDK level and app
 * version. The deprecated variant instead returns a fixed operator name together with the device's
 * IP address and the current formatted time.
 */
package com.velralio.merchant.net;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.utils.AppUtils;
import com.velralio.merchant.utils.Utils;

import java.util.Date;

public class ApiParams {

    public static JSONObject getDeviceInfo(Context context) {
        JSONObject obj = new JSONObject();
        obj.put("deviceId", AppUtils.getDeviceInfo(context));
        obj.put("deviceName", Build.MODEL);
        obj.put("platform", "Android");
        // SDK_INT is stored as a number, not a string.
        obj.put("platformVersion", Build.VERSION.SDK_INT);
        obj.put("appversion", AppUtils.getAppVersionName(context));
        return obj;
    }

    /**
     * @return 返回服务器操作相关信息
     */
    @Deprecated
    public static JSONObject getOperateInfo() {
        JSONObject obj = new JSONObject();
        obj.put("operator", "rsc");
        obj.put("operatorIp", Utils.getIPAddress(true));
        obj.put("operateTime", Utils.getFormatedTime(new Date()));
        return obj;
    }
}
