package com.velralio.merchant.funtion.share.utils;

import android.app.Activity;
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
}
