/*
 * Runs one Weibo share round trip. If the Weibo client is installed, the activity registers itself
 * as the response handler, starts the share through the factory and waits. The client's answer
 * comes back as a new intent and is routed into onResponse, which shows a toast and closes the
 * screen. Without the client the activity finishes at once.
 */
package com.velralio.merchant.funtion.share.ui;

import android.content.Intent;
import android.widget.Toast;

import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.share.utils.BMSShareFactory;
import com.velralio.merchant.funtion.share.utils.ShareWeibo;
import com.velralio.merchant.net.UIData;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;

public class BMSWeiboActivity extends BaseVolleyActivity  implements IWeiboHandler.Response{
    private WeiboAuth.AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;

    @Override
    protected void initContentView() {
        ShareWeibo mShareWeibo = BMSShareFactory.getShareWeibo();
        // getWeiboShareAPI returns a static field that only ShareWeibo.initShare or
        // setWeiboShareAPI sets, so one of them must have run before this screen opens.
        if (mShareWeibo.getWeiboShareAPI().isWeiboAppInstalled()) {
            mShareWeibo.bind(this);
            BMSShareFactory.weibo(BMSWeiboActivity.this, null);
        } else {
            finish();
        }
    }
    @Override
    public void onConnectFinish(UIData uiData) {

    }

    @Override
    public void onConnectError(UIData uiData) {

    }
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only the three listed codes show a toast; any other code goes straight to finish, so
        // every response closes the activity.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toast.makeText(this,"分享成功",Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText(this,"分享失败",Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Toast.makeText(this,"分享失败",Toast.LENGTH_LONG).show();
                break;
        }
        finish();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ShareWeibo mShareWeibo = BMSShareFactory.getShareWeibo();
        // Passing this as the handler is what lets the client's result reach onResponse.
        mShareWeibo.getWeiboShareAPI().handleWeiboResponse(intent, this);
    }

}
