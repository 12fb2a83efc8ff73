/*
 * Base class for connects whose server answers all share one shape. `send` puts the ticket into a
 * JSON body and queues the command with this connect as its handler. `onDataResponse` then turns
 * the answer into UIData through the static `answer` and hands it to the screen. Subclasses only
 * build bodies and supply `parse`, which `answer` calls only for successful answers that carry
 * non-null data.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.api.BaseAPI;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.request.HttpCommand;

/**
 * What the connects that answer plainly share: a request is the command with a JSON body that
 * carries the ticket; an answer {success, errorCode, errorMsg, data} becomes response code 0 with
 * the data parsed into the type the screens read (parse), 2 for a network error, else 1 with the
 * server's message (or the connect's fallback).
 */
abstract class PlainConnect extends BaseAPI {

    protected void send(CommandType commandType, JSONObject body, UICallback callback) {
        // The callback is kept in the shared `mUICallBack` field, so each send on this connect
        // replaces the callback that an earlier send stored.
        mUICallBack = callback;
        HttpCommand command = new HttpCommand(commandType, this);
        // The caller's body is changed in place: the ticket goes into it before the body is
        // attached to the command.
        addBaseTicket(body);
        command.setRequestData(body);
        HttpManager.getInstance().addCommand(command);
    }

    /** The screens' type for the data of a command; the data as it came for any other. */
    protected abstract Object parse(CommandType commandType, Object data);

    @Override
    public void onDataResponse(JSONObject httpResponse, CommandType commandType) {
        super.onDataResponse(httpResponse, commandType);
        // Whatever the base call left in `mUIData` is kept; the plain answer is built only when
        // `mUIData` is null.
        if (mUIData == null) {
            mUIData = answer(httpResponse, commandType, this);
        }
        callBack2UI(commandType);
    }

    /** The UIData of a plain answer, its data parsed by the connect. */
    static UIData answer(JSONObject httpResponse, CommandType commandType, PlainConnect parser) {
        UIData uiData = new UIData();
        uiData.setCommandType(commandType);
        // `getBooleanValue` gives false when `success` is missing, so such an answer takes the
        // error branch. Example: `{"success":false,"errorMsg":""}` gives code 1 with the fallback
        // message.
        if (httpResponse.getBooleanValue("success")) {
            uiData.setResponseCode(0);
            Object data = httpResponse.get("data");
            uiData.setResponseObj(data == null ? null : parser.parse(commandType, data));
        } else {
            // Code 2 is chosen by the mere presence of `isNetError`, whatever its value.
            uiData.setResponseCode(httpResponse.containsKey("isNetError") ? 2 : 1);
            String errorMsg = httpResponse.getString("errorMsg");
            uiData.setReponseMessage(errorMsg == null || errorMsg.isEmpty() ? "请求失败" : errorMsg);
        }
        return uiData;
    }

    protected static <T> T object(Object data, Class<T> type) {
        // Round-trips through JSON text, so data of any shape fastjson parsed (JSONObject, map)
        // becomes the bean type.
        return JSON.parseObject(JSON.toJSONString(data), type);
    }

    protected static <T> java.util.ArrayList<T> list(Object data, Class<T> type) {
        // Copies into a new ArrayList so screens always receive an ArrayList; the data is expected
        // to serialise to a JSON array.
        return new java.util.ArrayList<T>(JSON.parseArray(JSON.toJSONString(data), type));
    }
}
