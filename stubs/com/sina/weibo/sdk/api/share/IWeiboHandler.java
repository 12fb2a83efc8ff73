// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): callbacks for answers from the Weibo client.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
