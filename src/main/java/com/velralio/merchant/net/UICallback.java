package com.velralio.merchant.net;

/**
 * Exactly one of the two methods is called per response that parses and carries no IsError key.
 */
public interface UICallback {
    /**
     * 当网络接口有返回数据时回调
     *
     * @param uiData 返回的数据
     */
    public abstract void onConnectFinish(UIData uiData);

    /**
     * http请求发生错误时回调
     *
     * @param uiData 错误信息
     */
    public abstract void onConnectError(UIData uiData);

}
