package com.qualerel.netframe.entity;

import com.qualerel.net.RealResponse;

/**
 * JsonResponse
 * json response
 *
 */

public abstract class JsonResponse {
    private final RealResponse mRealResponse;

    /***
     * 主要针对ResponseBody在Parser中有类型已知的情况下进行预处理，以减少持有
     * 如果为null，可能是BodyClass类型未知或者返回一个未知的报文，因而未进行解析
     */
    private final Object mResponseBody;

    /***
     * 解析一次ResponseHeader后未再进行解析
     */
    private final ResponseContent.Header mResponseHeader;

    /***
     *
     * @param response 接口响应体
     * @param responseBodyClass 接口预期的响应 Body 对象 Class 表示
     */
    public JsonResponse(RealResponse response, Class<?> responseBodyClass) {
        mRealResponse = response;
        // Body parsing runs in the constructor through the abstract getResponseContent, so a
        // subclass must not depend on its own fields being initialised there.
        mResponseBody = responseBodyClass == null ? null : getResponseBody(responseBodyClass);
        // The header is parsed once here and cached; the Rsp getters return an empty string when
        // it is null.
        mResponseHeader = getResponseHeader(response);
    }

    /***
     * 返回码，同一个服务的不同请求，RspCode有可能相同，所以它描述的是同一个服务下某种情况的状态码
     *
     * @return
     */
    public String getRspCode() {
        return mResponseHeader != null ? mResponseHeader.getRspCode() : "";
    }

    /***
     * 返回值类型
     *
     * @return
     * 0：执行成功
     * 1：错误
     * 2：执行失败
     */
    public String getRspType() {
        return mResponseHeader != null ? mResponseHeader.getRspType() : "";
    }

    /***
     * 返回信息描述
     *
     * @return 例如: 0000:正确的信息描述
     */
    public String getRspDesc() {
        return mResponseHeader != null ? mResponseHeader.getRspDesc() : "";
    }

    /***
     * 返回响应时间
     *
     * @return
     */
    public String getRspTime() {
        return mResponseHeader != null ? mResponseHeader.getRspTime() : "";
    }

    /**
     * 业务是否执行成功，Header 为空时返回 false
     *
     * @return 业务是否成功
     */
    public boolean isBizSuccess() {
        // A missing header counts as failure, never success.
        return mResponseHeader != null && mResponseHeader.isBizSuccess();
    }

    /***
     * 返回响应 Body 预处理对象，需要实际使用时再进行强转
     *
     */
    @SuppressWarnings("unchecked")
    public <T> T getPreParseResponseBody() {
        // Unchecked cast; a wrong type parameter fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) mResponseBody;
    }

    /***
     * 返回响应 Header 对象
     *
     * @return
     */
    public ResponseContent.Header getHeader() {
        return mResponseHeader;
    }

    /***
     * 是否从缓存中取得的内容
     *
     */
    public boolean isFromCache() {
        // mRealResponse is not null-checked, so a null response fails here and in
        // getResponseContent.
        return mRealResponse.getCacheFlag();
    }

    /***
     * 返回原始报文的字符串
     *
     */
    public String getResponseContent() {
        return mRealResponse.body().string();
    }

    /***
     * 返回响应 Body 对象，如果未解析则返回 null
     * @param responseBodyClass
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T getResponseBody(Class<T> responseBodyClass) {
        // Parses the raw response again on every call; the value from the constructor is in
        // getPreParseResponseBody.
        ResponseContent<?> responseContent = getResponseContent(mRealResponse, responseBodyClass);
        return responseContent != null ? (T) responseContent.getBody() : null;
    }

    /***
     * 解析接口返回内容，返回 ResponseContent 对象
     *
     * @param response
     * @param clazz
     * @param <T>
     * @return
     */
    @Deprecated
    public abstract <T> ResponseContent<T> getResponseContent(RealResponse response, Class<T> clazz);

    /***
     * 解析接口返回内容，返回 ResponseContent.Header 对象，供外部获取一些 Header信息
     *
     * @param response
     * @return
     */
    public abstract ResponseContent.Header getResponseHeader(RealResponse response);
}
