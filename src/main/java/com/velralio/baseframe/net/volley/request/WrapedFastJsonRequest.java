/*
 * Volley request that can encrypt, form-encode or send a raw JSON body, and that post-processes
 * the response. The constructor creates the header and parameter maps, then builds headers through
 * BaseHeaderConstructor. setRequestBody picks params or raw bytes according to the encryption flag
 * and the request type. getParams and getBody then hand those results to Volley. When encryption
 * is on, processRawResponse turns the reply into either decrypted JSON or an error JSON from
 * DefaultJSONConstructor.
 */
package com.velralio.baseframe.net.volley.request;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.velralio.baseframe.net.CommandEnumInterface;
import com.velralio.baseframe.net.volley.utils.AesEncryUtil;
import com.velralio.baseframe.net.volley.utils.DefaultJSONConstructor;
import com.velralio.baseframe.net.volley.utils.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description：封装跟Volley Framework结合内容
 */
public class WrapedFastJsonRequest extends FastJsonRequest {
    private static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * The set of custom HTTP headers to be sent with the request.
     */
    private Map<String, String> mHeaders;

    /**
     * Starts as an empty map and is replaced by BaseBodyConstructor's result on the params path of
     * setRequestBody.
     */
    private Map<String, String> mPostParams;

    private BaseHeaderConstructor mBaseHeaderConstructor;

    private BaseBodyConstructor mBaseBodyConstructor;

    private JSONObject requestData;

    /**
     * Carries HttpCommand's simple name, so the logs share HttpCommand's tag.
     */
    private String TAG = HttpCommand.class.getSimpleName();

    /**
     * Read when setRequestBody runs, so setISEncrypt must be called before the body is set. It
     * also decides whether responses are decrypted.
     */
    private boolean ISEncrypt = true;

    /**
     * Filled only through setStatusCode, and checked by decryptData against 200.
     */
    private int responseStatusCode;

    private String rootURL;

    private CommandEnumInterface commandType;
    /**
     * 是否用来测试，默认不是
     */
    private boolean UnitTest = false;
    /**
     * 不加密时保存的请求体数据
     */
    private byte[] mPostBody;
    /**
     * 是否压缩数据
     */
    private boolean ISCompress = true;

    public WrapedFastJsonRequest(int method, String url,
                                 Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        mHeaders = new HashMap<String, String>();
        mPostParams = new HashMap<String, String>();
        // Both maps exist before the header constructor is built with this request.
        formHeaders();
    }

    public WrapedFastJsonRequest(String url,
                                 Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        this(com.android.volley.Request.Method.POST, url, listener, errorListener);
    }

    private void formHeaders() {
        mBaseHeaderConstructor = new BaseHeaderConstructor(this);
        mBaseHeaderConstructor.getRequestHeaders();
    }

    private Map<String, String> formParams(JSONObject requestData) {
        mBaseBodyConstructor = new BaseBodyConstructor(this);
        Map<String, String> mPostParams = mBaseBodyConstructor.getRequestParams(requestData);
        return mPostParams;
    }

    private byte[] formBody(JSONObject
                                    jsonData) {
        mBaseBodyConstructor = new BaseBodyConstructor(this);
        // Reads the requestData field rather than its parameter, so it relies on setRequestBody
        // assigning the field first.
        byte[] body = mBaseBodyConstructor.getRequestBody(requestData);
        return body;
    }

    @Override
    public void setRequestBody(JSONObject requestData) {
        this.requestData = requestData;
        // Encrypted requests, and unencrypted ones with requestType 4, go through form params.
        // Every other case builds raw bytes in mPostBody. For example, ISEncrypt false with
        // requestType 1 takes the raw body path.
        if (ISEncrypt) {
            mPostParams = formParams(requestData);
        } else if (requestType == Integer.valueOf(4)){
            mPostParams = formParams(requestData);
        } else {
            mPostBody = formBody(requestData);
        }
    }

    @Override
    public JSONObject getRequestBody() {
        return requestData;
    }

    /**
     * @return the iSEncrypt
     */
    public boolean isISEncrypt() {
        return ISEncrypt;
    }

    /**
     * @param iSEncrypt the iSEncrypt to set
     */
    public void setISEncrypt(boolean iSEncrypt) {
        ISEncrypt = iSEncrypt;
    }

    /**
     * @return the iSCompress
     */
    public boolean isISCompress() {
        return ISCompress;
    }

    /**
     * @param iSCompress the iSCompress to set
     */
    public void setISCompress(boolean iSCompress) {
        // Every call removes Accept-Encoding, whether the flag is true or false, as long as the
        // header constructor exists.
        ISCompress = iSCompress;
        if (mBaseHeaderConstructor != null) {
            mBaseHeaderConstructor.removeHeader("Accept-Encoding");
        }
    }

    /**
     * @return the unitTest
     */
    public boolean isUnitTest() {
        return UnitTest;
    }

    /**
     * @param unitTest the unitTest to set
     */
    public void setUnitTest(boolean unitTest) {
        UnitTest = unitTest;
    }

    public BaseHeaderConstructor getHeaderConstructor() {
        return mBaseHeaderConstructor;
    }

    public BaseBodyConstructor getBodyConstructor() {
        return mBaseBodyConstructor;
    }

    /**
     * @return the commandType
     */
    public CommandEnumInterface getCommandType() {
        return commandType;
    }

    /**
     * @param commandType the commandType to set
     */
    public void setCommandType(CommandEnumInterface commandType) {
        this.commandType = commandType;
    }

    /**
     * @return the rootURL
     */
    public String getRootURL() {
        return rootURL;
    }

    /**
     * @param rootURL the rootURL to set
     */
    public void setRootURL(String rootURL) {
        this.rootURL = rootURL;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        return null;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return mPostParams;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Raw bytes are returned only when encryption is off and requestType is 1; every other
        // case defers to the superclass.
        if (false == ISEncrypt && requestType == 1) {
            return mPostBody;
        }
        return super.getBody();
    }

    @Override
    protected void setStatusCode(int statusCode) {
        this.responseStatusCode = statusCode;
    }

    /**
     * @return the responseStatusCode
     */
    public int getResponseStatusCode() {
        return responseStatusCode;
    }

    @Override
    protected byte[] processRawResponse(byte[] data) throws IOException {
        // getCommandType() is dereferenced for the log line, so the command type must be set
        // before a response arrives.
        Log.i(TAG, rootURL + getCommandType().getEnumValue() + "--processed Raw: \n" + new String(data));
        if (ISEncrypt) {
            return decryptData(data);
        } else {
            return data;
        }
    }

    /**
     * 解密响应中的 response 字段，出错时返回错误 JSON
     */
    private byte[] decryptData(byte[] data) throws UnsupportedEncodingException {
        // Checks run in a fixed order: empty text first, then non-200 status, then JSON parsing.
        // Empty text gives an error JSON with code "1". A status of 500 gives an error JSON with
        // code "500".
        String dataStr = new String(data);
        if (dataStr == null || dataStr.equals("")) {
            return DefaultJSONConstructor.getErrorJson("网络异常",
                    String.valueOf(1)).toJSONString().getBytes(PROTOCOL_CHARSET);
        }
        if (getResponseStatusCode() != 200) {
            return DefaultJSONConstructor.getErrorJson("网络错误",
                    String.valueOf(getResponseStatusCode())).toJSONString().getBytes(PROTOCOL_CHARSET);
        }
        JSONObject finalObj = JSONObject.parseObject(dataStr);
        String responseKey = "response";
        if (finalObj.containsKey(responseKey)) {
            byte[] result = null;
            try {
                // Only the value under the response key is decrypted. The decrypted text is parsed
                // and serialized again as UTF-8 bytes.
                String decryptJson = AesEncryUtil.decryptByKey(finalObj.getString(responseKey),
                        "1234567890123456");
                result = JSONObject.parseObject(decryptJson).toJSONString().getBytes(PROTOCOL_CHARSET);
                String errorCode = JSONObject.parseObject(decryptJson).getString("errorCode");
                // An errorCode of B006 in the decrypted JSON replaces the result with the kick-out
                // JSON.
                if ("B006".equals(errorCode)) {
                    result = DefaultJSONConstructor.getKickOutJson().toJSONString()
                            .getBytes(PROTOCOL_CHARSET);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = DefaultJSONConstructor.getErrorJson("网络错误",
                        String.valueOf(getResponseStatusCode())).toJSONString().getBytes(PROTOCOL_CHARSET);
            }
            return result;
        } else {
            // A reply without a response key yields an error JSON whenever encryption is on.
            if (isISEncrypt()) {
                return DefaultJSONConstructor.getErrorJson("网络错误",
                        String.valueOf(getResponseStatusCode())).toJSONString().getBytes(PROTOCOL_CHARSET);
            } else {
                return data;
            }
        }
    }
}
