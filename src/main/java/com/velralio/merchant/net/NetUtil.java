/*
 * Sends one JSON request through the network framework and turns the reply into a UIData for the
 * caller's UICallback. volley wraps the body and IHusky in a RequestOption, adds session, trace,
 * ticket and source headers, nests a device header object inside the body, and then executes the
 * request asynchronously. A retcode of zero goes to onConnectFinish and any other code goes to
 * onConnectError. Parse failures, IsError replies and transport errors show a toast instead.
 * setServerURL replaces the shared base URL that ApiManager reads.
 */
package com.velralio.merchant.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.CEQApplication;
import com.velralio.merchant.R;
import com.velralio.merchant.utils.AppUtils;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.Utils;

import java.util.Map;

public class NetUtil {
    public static void volley(final Context context, JSONObject data, IHusky husky, final UICallback netCallback) {
        final RequestOption option = new RequestOption();
        option.setJsonParam(data);
        option.setHusky(husky);
        // This check runs before the try block, so a missing husky is thrown to the caller instead
        // of being printed and swallowed.
        if (option.getHusky() == null) {
            throw new IllegalArgumentException("Request's husky must be set");
        }
        option.setBeanClass(StringResponse.class);
        try {
            // The headers and body are taken from the option that process returns, and the rest of
            // the method works on that object.
            RequestOption options = option.process();
            Map<String, String> httpHeader = options.getHttpHeader();
            httpHeader.put("sessionToken", AppUtils.getSession());
            // The current time in milliseconds serves as the trace id, so two requests sent in the
            // same millisecond share one.
            httpHeader.put("traceid", String.valueOf(System.currentTimeMillis()));
            // An empty session id sends the literal ticket "ghost".
            httpHeader.put("ticket", TextUtils.isEmpty(BMSUtils.getSessionID()) ? "ghost" : BMSUtils.getSessionID());
            httpHeader.put("source", "app");
            options.setHttpHeader(httpHeader);
            JSONObject json = options.getJsonParam();
            // Adds a builder hint and a nested header object with device id, version, city,
            // platform "1" and source to the body, alongside the caller's keys.
            json.put("_post_entity_builder", "StringEntityBuilder");
            JSONObject jsonHeader = new JSONObject();
            jsonHeader.put("deviceId", Utils.getDeviceID(CEQApplication.getInstance()));
            jsonHeader.put("version", AppUtils.getAppVersionName(CEQApplication.getInstance()));
            jsonHeader.put("cityArea", BMSUtils.getCity());
            jsonHeader.put("platform", "1");
            jsonHeader.put("useSource", "app");
            json.put("header", jsonHeader);
            options.setJsonParam(json);
            RequestExecutor.executeRequest(options, new IResponseCallback() {
                @Override
                public void onTaskReady(ElongRequest elongRequest) {

                }

                @Override
                public void onTaskDoing(ElongRequest elongRequest) {

                }

                @Override
                public void onTaskPost(ElongRequest elongRequest, IResponse<?> iResponse) {
                    JSONObject data = null;
                    try {
                        // A reply that is not valid JSON shows a parse-failure toast and stops
                        // here without calling the callback.
                        data = (JSONObject) JSONObject.parse(((StringResponse) iResponse).getContent());
                        LogUtils.e("elong request:result", String.valueOf(data));
                    } catch (JSONException e) {
                        Utils.showToast(context, "解析字符串失败", true);
                        return;
                    }
                    // A body whose IsError is true counts as a network failure and never reaches
                    // the callback.
                    if (data != null && data.getBooleanValue("IsError")) {
                        Utils.showToast(context, R.string.network_error, true);
                    } else if (data != null && netCallback != null) {
                        UIData object = new UIData();
                        object.setCommandType(elongRequest.getRequestOption().getHusky());
                        // fastjson's getIntValue gives 0 for a missing key, so a reply without
                        // retcode is treated as success.
                        int retCode = data.getIntValue("retcode");
                        String retMsg = data.getString("retdesc");
                        object.setResponseCode(retCode);
                        if (retCode == 0) {
                            object.setResponseObj(data.get("data"));
                            netCallback.onConnectFinish(object);
                        } else {
                            // A missing retdesc becomes an empty message. The data value is still
                            // passed on so error handlers can read it.
                            object.setReponseMessage(TextUtils.isEmpty(retMsg) ? "" : retMsg);
                            object.setResponseObj(data.get("data"));
                            netCallback.onConnectError(object);
                        }
                    } else if (netCallback == null) {
                        Log.e("onTaskPost", "null == netCallback");
                    } else {
                        // Only a null parse result, with a callback present, reaches this branch.
                        Utils.showToast(context, R.string.network_error, true);
                    }
                }

                @Override
                public void onTaskTimeoutMessage(ElongRequest elongRequest) {

                }

                @Override
                public void onTaskError(ElongRequest elongRequest, NetFrameworkError netFrameworkError) {
                    // Transport errors reach the user only as a toast, and only for requests
                    // flagged to show a dialog; the UICallback is not invoked.
                    if (elongRequest.isShowDialog()) {
                        Utils.showToast(context, R.string.network_error, true);
                    }
                }

                @Override
                public void onTaskCancel(ElongRequest elongRequest) {

                }
            });
        } catch (Exception e) {
            // Exceptions raised while building or submitting the request are printed and
            // swallowed, so the callback is never told about them.
            e.printStackTrace();
        }
    }

    public static void initServerURL(){
        // Resets the base address to the online server.
        setServerURL(NetConstants.SERVER_URL_ONLINE);
    }
    /**
     * Configuration network server address
     */
    public final static void setServerURL(String serverURL) {
        // Null or empty input leaves the current URL unchanged.
        if (TextUtils.isEmpty(serverURL))
            return;
        NetConstants.SERVER_URL = serverURL;
    }
}
