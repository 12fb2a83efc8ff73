// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): the answer the Weibo client sends back.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    /** One of WBConstants.ErrorCode. */
    public int errCode;
}
