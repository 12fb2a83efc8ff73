package com.qualerel.netframe;

import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

/**
 * Callbacks for an asynchronous request; business errors are reported apart from transport errors.
 */
public interface IRequestListener {

    /**
     * 网络请求成功处理
     *
     * @param jsonResponse 返回数据的包装类。
     * @param requestInfo  请求信息。
     */
    void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo);

    /**
     * 网络请求取消处理
     *
     * @param cancelInfo 请求取消携带信息。
     */
    void onCanceled(CancelInfo cancelInfo);


    /**
     * 业务异常时回调
     *
     * @param response    返回数据的包装类。
     * @param requestInfo 请求信息。
     */
    void onBizError(JsonResponse response, RequestInfo requestInfo);

    /**
     * 网络请求异常处理
     *
     * @param errInfo     异常携带信息。
     * @param requestInfo 请求信息。
     */
    void onError(ErrorInfo errInfo, RequestInfo requestInfo);

}
