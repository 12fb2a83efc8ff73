/*
 * Wraps one JSON request for a single API command. The constructor builds a VolleyResponseHelper
 * from the root URL, command type and BaseAPI, asks it for a WrapedFastJsonRequest, then tags that
 * request. Callers set the body, headers, priority and flags, then call send, which hands the
 * request back to the helper. Body, request type, flags and BaseAPI go through the helper;
 * headers, priority and tag go straight to the request.
 */
package com.velralio.baseframe.net.volley.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.api.BaseAPI;
import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.VolleyResponseHelper;
import com.velralio.baseframe.net.volley.utils.Log;
import com.velralio.baseframe.net.volley.utils.PriorityTransfer;

import java.util.Map;

public class HttpCommand {

    private static String TAG = HttpCommand.class.getSimpleName();

    private VolleyResponseHelper mhelper;

    private WrapedFastJsonRequest request;

    private BaseAPI baseAPI;

    /**
     * Field initializers run before the constructor body, so the helper is always built with
     * HttpManager's global context.
     */
    private Context context = HttpManager.getGlobalContext();

    public HttpCommand(String rootUrl, CommandType commandType, BaseAPI baseAPI) {
        mhelper = new VolleyResponseHelper(context, rootUrl, commandType, baseAPI);
        this.baseAPI = baseAPI;
        // setTag has to follow createRequest, because it reads the request's priority and writes
        // its tag. If the helper returns null, the command stays untagged and send and cancel do
        // nothing.
        request = mhelper.createRequest();
        setTag();
    }

    public HttpCommand(CommandType commandType, BaseAPI baseAPI) {
        this(BaseConfig.URL_ROOT, commandType, baseAPI);
    }

    /**
     * Send Http Request
     */
    public void send() {
        if (request != null) {
            mhelper.sendRequest(request);
        }
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * The tag is the simple class name of the BaseAPI's callback, or of the global context when
     * there is no callback, followed by the priority value. For example, a callback of class Foo
     * at a priority whose value is 2 gives the tag Foo2. The method reads the constructor's
     * baseAPI, which must be non-null, and the priority at call time. A later setHttpPriority or
     * setUICallBack leaves the tag as it was until setTag runs again.
     */
    public void setTag() {
        if (request != null) {
            if (baseAPI.mUICallBack != null) {
                request.setTag(baseAPI.mUICallBack.getClass().getSimpleName() + getPriority().getValue());
            } else {
                request.setTag(context.getClass().getSimpleName() + getPriority().getValue());
            }
        }
    }

    public Object getTag() {
        return request.getTag();
    }

    public void setRequestData(JSONObject requestData) {
        mhelper.setRequestBody(requestData);
        // Both requestData and the request's command type are dereferenced here, so neither may be
        // null.
        Log.d(TAG, request.getRootURL() + request.getCommandType().getEnumValue() + "--requestData:\n" + requestData.toJSONString());
    }

    public JSONObject getRequestData() {
        return mhelper.getRequestBody();
    }

    public void setRequestType(int requestType) {
        mhelper.setRequestType(requestType);
    }

    public int getRequestType() {
        return mhelper.getRequestType();
    }

    /**
     * Makes the same helper call as setRequestData but skips the debug log; it does not touch any
     * header.
     */
    public void setRequestDataWithoutHeader(JSONObject requestData) {
        mhelper.setRequestBody(requestData);
    }

    public UICallback getUICallBack() {
        return mhelper.getBaseAPI().mUICallBack;
    }

    public void setBaseAPI(BaseAPI mBaseAPI) {
        mhelper.setBaseAPI(mBaseAPI);
    }

    public void setUICallBack(UICallback mUICallBack) {
        mhelper.getBaseAPI().mUICallBack = mUICallBack;
    }

    public boolean isCompress() {
        return mhelper.isISCompress();
    }

    public void setISCompress(boolean iSCompress) {
        mhelper.setISCompress(iSCompress);
    }

    public boolean isISEncrypt() {
        return mhelper.isISEncrypt();
    }

    public void setISEncrypt(boolean iSEncrypt) {
        mhelper.setISEncrypt(iSEncrypt);
    }

    /**
     * Unlike send and cancel, the header methods use request without a null check.
     */
    public void removeAllHeaders() {
        request.getHeaderConstructor().removeAllHeaders();
    }

    public void removeTokenHeader() {
        // Removes the header keyed version.
        request.getHeaderConstructor().removeHeader("version");
    }

    public void removeContentHeader() {
        // Removes the header keyed ticket.
        request.getHeaderConstructor().removeHeader("ticket");
    }

    public void setHeaders(Map<String, String> headers) {
        request.getHeaderConstructor().setHeaders(headers);
    }

    /**
     * Add the other Header
     *
     * @param headers
     */
    public void addHeader(Map<String, String> headers) {
        request.getHeaderConstructor().addHeader(headers);
    }

    /**
     * remove single header
     *
     * @param key
     */
    public void removeHeader(String key) {
        request.getHeaderConstructor().removeHeader(key);
    }

    public HttpPriority getHttpPriority() {
        Request.Priority mPriority = request.getPriority();
        // PriorityTransfer maps Volley's Request.Priority back to HttpPriority; getPriority
        // repeats this same conversion.
        return PriorityTransfer.Priority_VolleyToAPI(mPriority);
    }

    public void setHttpPriority(HttpPriority httpPriority) {
        // The request stores the Volley form of the priority; the tag keeps the priority value it
        // was built with.
        request.setPriority(PriorityTransfer.Priority_APIToVolley(httpPriority));
    }

    public HttpPriority getPriority() {
        Request.Priority mPriority = request.getPriority();
        return PriorityTransfer.Priority_VolleyToAPI(mPriority);
    }

    public VolleyResponseHelper getVolleyhelper() {
        return mhelper;
    }

    public WrapedFastJsonRequest getRequest() {
        return request;
    }

}
