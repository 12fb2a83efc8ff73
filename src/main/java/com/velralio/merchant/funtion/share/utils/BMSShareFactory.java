package com.velralio.merchant.funtion.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.velralio.merchant.CEQApplication;

public class BMSShareFactory {


    /**
     * Share text for the full app. ebktext below is the same text without the data-statistics
     * feature.
     */
    public static final String text = "同程酒店商家中心上线啦！订单管理、房态房量修改、酒店点评、数据统计等给力功能应有尽有，摆脱电脑办公的束缚，移动自在手上！";
    public static final String ebktext = "同程酒店商家中心上线啦！订单管理、房态房量修改、酒店点评等给力功能应有尽有，摆脱电脑办公的束缚，移动自在手上！";

    public static final String url = "http://m.download.example/Download/dispatchDownload.html?from=bms&id=4";

    /**
     * The Weibo share helper, its share API created on first use (with the application context)
     * and registered with the Weibo client.
     */
    public static ShareWeibo getShareWeibo() {
        if (ShareWeibo.getWeiboShareAPI() == null) {
            ShareWeibo.setWeiboShareAPI(WeiboShareSDK.createWeiboAPI(CEQApplication.getInstance(),
                    ShareWeibo.APP_KEY));
            ShareWeibo.getWeiboShareAPI().registerApp();
        }
        return ShareWeibo.getInstance();
    }

    /**
     * Hands the share text to the Weibo client; its answer comes back to the activity through
     * IWeiboHandler.Response. The bundle is not used.
     */
    public static void weibo(Activity activity, Bundle savedInstanceState) {
        getShareWeibo().shareText();
    }

    /**
     * Every account of this app signs in through eBooking, so the eBooking text (without the
     * data-statistics feature) is the one shared; callers append the download url.
     */
    public static String getShareText() {
        return ebktext;
    }

    public static void weixin(Context context) {
        new ShareWeixin(context).shareToWeixin(getShareText() + url);
    }

    public static void pengyouquan(Context context) {
        new ShareWeixin(context).shareToPengyouquan(getShareText() + url);
    }

    /**
     * This Context overload sends an SMS, the same as duanxin; the QQ share itself is the Activity
     * overload below, and which one runs depends on the argument's static type.
     */
    public static void qq(Context context) {
        duanxin(context);
    }

    public static void duanxin(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        sendIntent.putExtra("sms_body", getShareText() + url);
        context.startActivity(sendIntent);
    }

    public static void qq(Activity activity) {
        new ShareQQ(activity).shareToQQ();
    }

    public static void qzone(Activity activity) {
        new ShareQQ(activity).shareToQZone();
    }

    /** Readies the Weibo share (its API registered) before weibo() is called; the bundle and flag are not used. */
    public static void initWeibo(Activity activity, Bundle savedInstanceState, boolean isShareAllUserOn) {
        getShareWeibo().initShare(activity);
    }
}
