/*
 * Builds group-purchase coupon requests for a merchant client and turns their JSON replies into UI
 * results. Each public method records the caller's callback, fills a JSONObject with the base
 * ticket plus its own fields, and queues an HttpCommand on the shared HttpManager with this object
 * as the handler. When the reply arrives, onDataResponse picks a branch by CommandType. It sets a
 * response code of 0 for success, 1 for failure or 2 when the reply carries an isNetError key,
 * attaches a parsed model or list, and then hands the result to callBack2UI. The validateCode
 * field carries the coupon code from request to reply.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.api.BaseAPI;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.request.HttpCommand;
import com.velralio.merchant.Log;
import com.velralio.merchant.model.GrouponQuanValidateModel;
import com.velralio.merchant.model.GrouponQueryResult;
import com.velralio.merchant.model.VerifyGrouponInfo;

import java.util.ArrayList;

/**
 * Each instance holds one callback and one validateCode at a time, so a new call replaces what an
 * earlier call stored.
 */
public class GrouponConnect extends BaseAPI
{
    /**
     * Set by queryGrouponInfo and verifyGroupon, and read in onDataResponse to put the code on the
     * parsed result; queryGrouponHistory leaves it unchanged.
     */
    private String validateCode;

    /**
     * 团购券查询接口
     * 
     * @param validateCode 团购验证码
     * @param checkInDate 入住日期
     * @param mUICallBack 回调函数
     */
    public void queryGrouponInfo(String validateCode, String checkInDate, UICallback mUICallBack) {
        // The callback and code are stored before the command is queued, so they are in place when
        // the reply reaches onDataResponse.
        this.mUICallBack = mUICallBack;
        this.validateCode = validateCode;
        HttpCommand command = new HttpCommand(CommandType.QUERY_GROUPON_INFO, this);
        JSONObject jo = new JSONObject();
        addBaseTicket(jo);
        jo.put("validateCode", validateCode);
        jo.put("checkInDate", checkInDate);
        command.setRequestData(jo);
        // Queuing only schedules the request; the result comes back later through onDataResponse
        // with QUERY_GROUPON_INFO.
        HttpManager.getInstance().addCommand(command);
        Log.i("queryGrouponInfo", "checkInDate=" + checkInDate);
    }

    /**
     * 验证接口
     * 
     * @param validateCode 团购验证码
     * @param password 团购密码
     * @param checkInDate 入住日期
     * @param bookingHotelId 返回团购码查询接口的 bookingHotelId
     * @param prodId returnProdId
     * @param mUICallback 回调函数
     */
    public void verifyGroupon(final String validateCode, String password, String checkInDate, String bookingHotelId,
            int prodId, UICallback mUICallback) {
        this.mUICallBack = mUICallback;
        this.validateCode = validateCode;
        HttpCommand command = new HttpCommand(CommandType.VERIFY_GROUPON, this);
        JSONObject jo = new JSONObject();
        addBaseTicket(jo);
        jo.put("validateCode", validateCode);
        jo.put("passWord", password);
        jo.put("checkInDate", checkInDate);
        jo.put("bookingHotelId", bookingHotelId);
        jo.put("prodId", prodId);
        command.setRequestData(jo);
        HttpManager.getInstance().addCommand(command);
        Log.i("verifyGroupon", "checkInDate=" + checkInDate + ", bookingHotelId=" + bookingHotelId + ", prodId="
                + prodId);
    }

    /**
     * 团购历史记录
     * 
     * @param mUICallback 回调函数
     */
    public void queryGrouponHistory(UICallback mUICallback) {
        // No validateCode is stored here because the history branch does not read it.
        this.mUICallBack = mUICallback;
        HttpCommand command = new HttpCommand(CommandType.QUERY_GROUPON_HISTORY, this);
        JSONObject jo = new JSONObject();
        addBaseTicket(jo);
        command.setRequestData(jo);
        HttpManager.getInstance().addCommand(command);
        Log.i("queryGrouponHistory", "request sent");
    }

    @Override
    public void onDataResponse(JSONObject httpResponse, CommandType commandType) {
        // The superclass runs first; mUIData is only built below when it is still null afterwards,
        // otherwise the existing value is passed straight to callBack2UI.
        super.onDataResponse(httpResponse, commandType);
        if (mUIData == null) {
            mUIData = new UIData();
            mUIData.setCommandType(commandType);
            switch (commandType) {
            case QUERY_GROUPON_INFO:
                // getBooleanValue gives false when "success" is absent, so a reply without that
                // key takes the failure branch.
                if (httpResponse.getBooleanValue("success")) {
                    mUIData.setResponseCode(0);
                    String data = httpResponse.getString("data");
                    // A successful reply with no data still counts as a failure: the code set to 0
                    // just above is overwritten with 1 and a default message.
                    if (data == null || "".equals(data)) {
                        mUIData.setResponseCode(1);
                        mUIData.setReponseMessage("查询失败");
                    }
                    else {
                        // The parsed result is always given the stored code, replacing any value
                        // that came from data.
                        GrouponQueryResult result = JSONObject.parseObject(data, GrouponQueryResult.class);
                        // 手动设置团购码
                        result.setValidateCode(validateCode);
                        mUIData.setResponseObj(result);
                    }
                }
                else {
                    // 网络错误特殊处理,为了外部判断,证通不通网
                    if (httpResponse.containsKey("isNetError")) {
                        // Code 2 separates a network failure from a server-side refusal (code 1);
                        // both still get a message below.
                        mUIData.setResponseCode(2);
                    }
                    else {
                        mUIData.setResponseCode(1);
                    }
                    // When the server sends no errorMsg or an empty one, a default message
                    // specific to this branch is used instead.
                    String errorMsg = httpResponse.getString("errorMsg");
                    if (errorMsg == null || "".equals(errorMsg)) {
                        errorMsg = "查询失败";
                    }
                    mUIData.setReponseMessage(errorMsg);
                }

                break;
            case VERIFY_GROUPON:
                if (httpResponse.getBooleanValue("success")) {
                    mUIData.setResponseCode(0);
                    String data = httpResponse.getString("data");
                    if (data == null || "".equals(data)) {
                        mUIData.setResponseCode(1);
                        mUIData.setReponseMessage("校验失败");
                    }
                    else {
                        GrouponQuanValidateModel result = JSONObject.parseObject(data, GrouponQuanValidateModel.class);
                        // Unlike the query branch, a code present in the data is kept, and the
                        // stored one is used only when it is null.
                        if (result.getValidateCode() == null) {
                            // 接口未返回团购码时自己设置
                            result.setValidateCode(validateCode);
                        }
                        mUIData.setResponseObj(result);
                    }
                }
                else {
                    // 网络错误特殊处理,为了外部判断,证通不通网
                    if (httpResponse.containsKey("isNetError")) {
                        mUIData.setResponseCode(2);
                    }
                    else {
                        mUIData.setResponseCode(1);
                    }
                    String errorMsg = httpResponse.getString("errorMsg");
                    if (errorMsg == null || "".equals(errorMsg)) {
                        errorMsg = "校验失败";
                    }
                    mUIData.setReponseMessage(errorMsg);
                }
                break;
            case QUERY_GROUPON_HISTORY:
                if (httpResponse.getBooleanValue("success")) {
                    mUIData.setResponseCode(0);
                    String data = httpResponse.getString("data");
                    ArrayList<VerifyGrouponInfo> infos;
                    // For history, missing or empty data is a success with an empty list, so
                    // callers get a list rather than null on code 0.
                    if (data == null || "".equals(data)) {
                        infos = new ArrayList<VerifyGrouponInfo>();
                        mUIData.setResponseObj(infos);
                    }
                    else {
                        infos = (ArrayList<VerifyGrouponInfo>) JSONObject.parseArray(data, VerifyGrouponInfo.class);
                        mUIData.setResponseObj(infos);
                    }
                }
                else {
                    // 网络错误特殊处理,为了外部判断,证通不通网
                    if (httpResponse.containsKey("isNetError")) {
                        mUIData.setResponseCode(2);
                    }
                    else {
                        mUIData.setResponseCode(1);
                    }
                    String errorMsg = httpResponse.getString("errorMsg");
                    if (errorMsg == null || "".equals(errorMsg)) {
                        errorMsg = "获取失败";
                    }
                    mUIData.setReponseMessage(errorMsg);
                }
                break;
            // Other command types leave mUIData with only its command type set and no response
            // code from this method.
            default:
                break;
            }
        }
        // Reached on every path, including when mUIData was already set, so the callback always
        // gets a result for the command type.
        callBack2UI(commandType);
    }
}
