/*
 * Volley request that uploads a multipart body and screens its JSON reply. The constructor builds
 * headers through BaseHeaderConstructor. setRequestBody stores the JSON and builds the body bytes
 * through BaseBodyConstructor.getMultiPartRequestBody. getBody returns those bytes, while the
 * content type comes from this request's own MultipartEntity. processRawResponse never decrypts;
 * it replaces empty replies, non-200 replies and B006 replies with JSON built by
 * DefaultJSONConstructor.
 */
package com.velralio.baseframe.net.volley.request;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.velralio.baseframe.net.CommandEnumInterface;
import com.velralio.baseframe.net.volley.utils.DefaultJSONConstructor;
import com.velralio.baseframe.net.volley.utils.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * @Description：封装跟Volley Framework结合内容
 */
public class WrapedMultiFastJsonRequest extends FastJsonRequest {
    private static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * The set of custom HTTP headers to be sent with the request.
     */
    private Map<String, String> mHeaders;


    private BaseHeaderConstructor mBaseHeaderConstructor;

    private BaseBodyConstructor mBaseBodyConstructor;

    private JSONObject requestData;

    private String TAG = "request";

    /**
     * Set only by setStatusCode, and compared with 200 in processRawResponse.
     */
    private int responseStatusCode;

    private String rootURL;

    private CommandEnumInterface commandType;

    /**
     * multipart 请求体数据
     */
    private byte[] mPostBody;

    public WrapedMultiFastJsonRequest(int method, String url,
                                      Response.Listener<JSONObject> listener,
                                      Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        mHeaders = new HashMap<String, String>();
        formHeaders();
    }

    public WrapedMultiFastJsonRequest(String url,
                                      Response.Listener<JSONObject> listener,
                                      Response.ErrorListener errorListener) {
        this(com.android.volley.Request.Method.POST, url, listener, errorListener);
    }

    private void formHeaders() {
        mBaseHeaderConstructor = new BaseHeaderConstructor(this);
        mBaseHeaderConstructor.getRequestHeaders();
    }

    private byte[] formBody(JSONObject
                                    jsonData) {
        mBaseBodyConstructor = new BaseBodyConstructor(this);
        // Reads the requestData field, not the jsonData parameter, so setRequestBody must assign
        // the field before calling it.
        byte[] body = mBaseBodyConstructor.getMultiPartRequestBody(requestData);
        return body;
    }

    @Override
    public void setRequestBody(JSONObject requestData) {
        this.requestData = requestData;
        // Rebuilt on every call, so the last body set is the one that is sent.
        mPostBody = formBody(requestData);
    }

    @Override
    public JSONObject getRequestBody() {
        return requestData;
    }

    public BaseHeaderConstructor getHeaderConstructor() {
        return mBaseHeaderConstructor;
    }

    public BaseBodyConstructor getBodyConstructor() {
        return mBaseBodyConstructor;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Fails with IllegalStateException when setRequestBody was never called or the builder
        // returned null.
        if (mPostBody == null) {
            throw new IllegalStateException("multipart body could not be built");
        }
        return mPostBody;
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

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    protected byte[] processRawResponse(byte[] data) throws IOException {
        String dataStr = new String(data);
        // The command type must be set before a reply arrives, because it is dereferenced for this
        // log line.
        Log.i(TAG, rootURL + getCommandType().getEnumValue() + "--processed Raw: \n" + dataStr);
        // Empty text yields an error JSON with code "1". A status of 404 yields one with code
        // "404".
        if (dataStr == null || dataStr.equals("")) {
            return DefaultJSONConstructor.getErrorJson("网络异常",
                    String.valueOf(1)).toJSONString().getBytes(PROTOCOL_CHARSET);
        }
        if (getResponseStatusCode() != 200) {
            return DefaultJSONConstructor.getErrorJson("网络异常",
                    String.valueOf(getResponseStatusCode())).toJSONString().getBytes(PROTOCOL_CHARSET);

        }
        // The reply is parsed as JSON only to read errorCode; B006 swaps in the kick-out JSON, and
        // any other code returns the raw bytes unchanged.
        String errorCode = JSONObject.parseObject(dataStr).getString("errorCode");
        if ("B006".equals(errorCode)) {
            return DefaultJSONConstructor.getKickOutJson().toJSONString()
                    .getBytes(PROTOCOL_CHARSET);
        } else {
            return data;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getJsonKey() {
        return jsonKey;
    }

    public void setJsonKey(String jsonKey) {
        this.jsonKey = jsonKey;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    @Override
    public String getBodyContentType() {
        // The content type comes from mMultipartEntity, not from the bytes in mPostBody. The two
        // agree only when the body is written from this same entity.
        return mMultipartEntity.getContentType().getValue();
    }

    private String filePath;

    /**
     * Default key for the JSON part; the file part defaults to the key file.
     */
    private String jsonKey = "qualification";

    private String fileKey = "file";

    /**
     * Field initializers run before the constructor body whatever their position in the class, so
     * the entity already exists when formHeaders runs.
     */
    private MultipartEntity mMultipartEntity = new MultipartEntity();

    public MultipartEntity getMultipartEntity() {
        return mMultipartEntity;
    }
}
