/*
 * Builds the JSON request bodies for the two message endpoints, one static factory per endpoint.
 * Each call returns a new JSONObject, so callers can add fields without affecting other requests.
 */
package com.velralio.merchant.funtion.message.api;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.net.ApiParams;

public class MsgApiParams extends ApiParams {
    /**
     * 查询公告
     */
    public static JSONObject getHotelMessage(int msgType, int pageindex, int pageSize) {
        JSONObject object = new JSONObject();
        object.put("pageIndex", pageindex);
        object.put("pageSize", pageSize);
        object.put("msgType", msgType);
        return object;
    }

    /**
     * 查询推送消息
     */
    public static JSONObject listMsgByPushType(String hotelId, int pageIndex, int pageSize) {
        // The page number is sent under "pageNo" here but under "pageIndex" in getHotelMessage, so
        // the two bodies are not interchangeable.
        JSONObject object = new JSONObject();
        object.put("hotelId", hotelId);
        object.put("pageNo", pageIndex);
        object.put("pageSize", pageSize);
        // Sends a constant platform value of 1 with every push-message query.
        object.put("platform", 1);
        return object;
    }
}
