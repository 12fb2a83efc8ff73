/*
 * Builds the promotional share text and routes it to WeChat, WeChat Moments, SMS, QQ, QZone or
 * Weibo. Channels that take plain text get getShareText() followed by url, while the QQ helpers
 * build their own parameters. Weibo sharing depends on a static ShareWeibo set up by initWeibo.
 */
package com.velralio.merchant.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velralio.merchant.utils.BMSUtils;
import com.sina.weibo.sdk.api.TextObject;

public class BMSShareFactory {
	
	public static final String text = "悦途商家中心上线啦！团购验券、订单管理、房态房量修改、酒店点评、数据统计等给力功能应有尽有，摆脱电脑办公的束缚，移动自在手上！";
	
	public static final String ebktext = "悦途商家中心上线啦！订单管理、房态房量修改、酒店点评等给力功能应有尽有，摆脱电脑办公的束缚，移动自在手上！";
	
	public static final String url = "http://m.merchant.example/Download/Android/bms_app.html";
	
	public static void weixin(Context context) {
		ShareWeixin share = new ShareWeixin(context);
		share.shareToWeixin(getShareText()+url);
	}

	public static void pengyouquan(Context context) {
		ShareWeixin share = new ShareWeixin(context);
		share.shareToPengyouquan(getShareText()+url);
	}

	/**
	 * This overload opens the SMS composer exactly as duanxin does; sharing to QQ goes through the
	 * Activity overload.
	 */
	public static void qq(Context context) {
		// smsto: with no number leaves the recipient for the user to pick.
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
				smsToUri);
		// The sms_body extra pre-fills the message with the share text and link.
		sendIntent.putExtra("sms_body", getShareText()+url);
		context.startActivity(sendIntent);
	}

	public static void duanxin(Context context) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
				smsToUri);
		sendIntent.putExtra("sms_body", getShareText()+url);
		context.startActivity(sendIntent);
	}
	
	public static void qq(Activity activity) {
		ShareQQ share = new ShareQQ(activity);
		share.shareToQQ();
	}

	public static void qzone(Activity activity) {
		ShareQQ share = new ShareQQ(activity);
		share.shareToQZone();
	}
	
	/**
	 * Null until initWeibo or setShareWeibo runs; weibo() dereferences it without a check.
	 */
	private static ShareWeibo mShareWeibo;
	
	public static void initWeibo(Activity activity, Bundle savedInstanceState,boolean isShareAllUserOn) {
		mShareWeibo = ShareWeibo.getInstance();
		mShareWeibo.initShare(activity);
	}
	
	public static ShareWeibo getShareWeibo() {
		return mShareWeibo;
	}

	public static void setShareWeibo(ShareWeibo mShareWeibo) {
		BMSShareFactory.mShareWeibo = mShareWeibo;
	}

	public static void weibo(Activity activity, Bundle savedInstanceState) {
			mShareWeibo.shareText();
	}
	
	/**
	 * Ebooking users get the shorter ebktext; everyone else gets text.
	 */
	public static String getShareText(){
		if(BMSUtils.isEbookingUser()){
			return ebktext;
		}else{
			return text;
		}
	}

	private static TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = getShareText() + url;
		return textObject;
	}

}
