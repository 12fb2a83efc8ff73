/*
 * Wraps the Tencent SDK to share a fixed download link to QQ or QZone. The constructor reads the
 * app id from application meta-data and creates the Tencent client. Both share methods build a
 * parameter Bundle and hand it to that client with one listener that only logs the outcome. The
 * host must pass its activity results into regiterShareQQCallback for that listener to fire.
 */
package com.velralio.merchant.funtion.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velralio.merchant.utils.BMSUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareQQ {
    /**
     * Static, so each new instance overwrites the id seen by all instances.
     */
    private static String mQQAppId="";
    private Context context;
    private Tencent mTencent;

    public ShareQQ(Context context) {
        this.context = context;
        String metaDataName = "QQShareSDK";
        mQQAppId = BMSUtils.getMetaDataFormApplication(this.context, metaDataName);
        // The client gets the application context, while the field keeps the passed context for
        // the share calls, which need an Activity.
        mTencent = Tencent.createInstance(mQQAppId, this.context.getApplicationContext());
    }

    //注册回调
    public void regiterShareQQCallback(int requestCode, int resultCode,Intent data){
        // Forwards the result triple unchanged, so the SDK can dispatch it to mIUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
    }
    //回调
    private IUiListener mIUiListener = new IUiListener(){
        @Override
        public void onError(UiError uiError) {
            Log.d("ShareQQ","onError"+uiError.errorMessage+" "+uiError.errorCode);
        }

        @Override
        public void onComplete(Object response) {
            Log.d("ShareQQ","onComplete");
        }

        @Override
        public void onCancel() {
            Log.d("ShareQQ","onCancel");
        }
    };
    //分享
    public void shareToQQ(){
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        //分享的URL
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://m.merchant.example/Download/dispatchDownload.html?from=bms&id=4");
        //分享的标题
        params.putString(QQShare.SHARE_TO_QQ_TITLE,  BMSShareFactory.getShareText());
        //应用名称
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME,"示例商家中心");
        //分享来源描述
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "");
        //分享图片URL
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "");
        //QZone分享标记
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,   0);
        // The cast requires the constructor's context to be an Activity; any other Context throws
        // ClassCastException here.
        mTencent.shareToQQ((Activity) context, params, mIUiListener);
    }
    public void shareToQZone() {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        //分享的标题
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE,BMSShareFactory.getShareText());
        //分享的链接
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL,"http://m.merchant.example/Download/dispatchDownload.html?from=bms&id=4");
        //分享图片URL列表
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL,new ArrayList<String>());
        mTencent.shareToQzone((Activity) context, params, mIUiListener);
    }
}
