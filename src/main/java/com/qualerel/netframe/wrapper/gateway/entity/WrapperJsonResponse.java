/*
 * Adapts gateway responses, whose JSON nests a header and payload under a response object, to the
 * JsonResponse contract. The header is read from response.header with the shared JSON helper. The
 * full content is parsed by ResponseContainer, and its getResponse result is returned. Each path
 * reads the raw body string itself.
 */
package com.qualerel.netframe.wrapper.gateway.entity;

import android.text.TextUtils;

import com.qualerel.lib.core.encode.json.JsonHelper;
import com.qualerel.lib.core.encode.json.entity.JSONObject;
import com.qualerel.net.RealResponse;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.ResponseContainer;
import com.qualerel.netframe.entity.ResponseContent;

/**
 * 网关响应数据实体转化
 */
public class WrapperJsonResponse extends JsonResponse {

    public WrapperJsonResponse(RealResponse realResponse, Class<?> bodyClazz) {
        super(realResponse, bodyClazz);
    }

    @Override
    public ResponseContent.Header getResponseHeader(RealResponse realResponse) {
        return parseHeader(realResponse);
    }

    @Override
    public <T> ResponseContent<T> getResponseContent(RealResponse realResponse, Class<T> resBodyClass) {
        ResponseContent<T> responseContent = null;
        try {
            String result = realResponse.body().string();
            // Any exception from reading or parsing is swallowed, so callers get null instead of
            // an error.
            responseContent = ResponseContainer.fromJson(result, resBodyClass).getResponse();
        } catch (Exception e) {
        }
        return responseContent;
    }

    /**
     * 从响应体的 response.header 中解析响应头
     *
     * @param realResponse 原始响应
     * @return 响应头,无法解析时为 null
     */
    public static ResponseContent.Header parseHeader(RealResponse realResponse) {
        String result = realResponse.body().string();
        ResponseContent.Header header = null;
        try {
            JSONObject jsonObject = new JSONObject(result).optJSONObject("response");
            // A body without a response object, such as {"code":0}, gives null.
            if (jsonObject == null) {
                return null;
            }
            String headerString = jsonObject.optString("header");
            // An absent or empty header field leaves the header null, and malformed JSON is caught
            // and also gives null.
            if (!TextUtils.isEmpty(headerString)) {
                header = JsonHelper.getInstance().fromJson(headerString, ResponseContent.Header.class);
            }
        } catch (Exception e) {

        }
        return header;
    }
}
