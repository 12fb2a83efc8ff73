/*
 * Shares the promotional text and download link to QQ chats or QZone through the Tencent SDK. One
 * ShareQQ is bound to one activity, and both share calls report to the same listener, which only
 * logs errors, completion and cancellation.
 */
package com.velralio.merchant.share;

import android.app.Activity;
import android.os.Bundle;

import com.velralio.merchant.Log;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareQQ {

	private static final String mAppid = "YOUR_QQ_APP_ID";
	private Activity activity;
	private IUiListener mIUiListener = new IUiListener() {

		@Override
		public void onError(UiError error) {
			Log.print("onError"+error.errorMessage+" "+error.errorCode);
		}

		@Override
		public void onComplete(Object response) {
			Log.print("onComplete");
		}

		@Override
		public void onCancel() {
			Log.print("onCancel");
		}
	};

	private QQAuth mQQAuth;

	/**
	 * The activity must be non-null, since its application context is read here; QQAuth is created
	 * once per instance.
	 */
	public ShareQQ(Activity activity) {
		this.activity = activity;
		mQQAuth = QQAuth.createInstance(mAppid, activity.getApplicationContext());
	}

	public void shareToQQ() {
		// These checks only log; execution continues to the share call either way.
		if (activity == null) {
			Log.print("activity == null ");
		}
		if (mQQAuth == null) {
			Log.print("mQQAuth == null ");
		}
		QQShare qqShare = new QQShare(activity, mQQAuth.getQQToken());
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		// Same link as BMSShareFactory.url but written out again, so changing one does not change
		// the other.
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://m.merchant.example/Download/Android/bms_app.html");
		params.putString(QQShare.SHARE_TO_QQ_TITLE, BMSShareFactory.getShareText());// 标题
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "悦途商家中心");
		// Summary and image URL are sent empty, so the share text travels only as the title.
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "");// 内容
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "");
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x00);
		qqShare.shareToQQ(activity, params, mIUiListener);
	}

	public void shareToQZone() {
		// QZone uses a new Tencent instance on each call instead of mQQAuth.
		final Tencent mTencent = Tencent.createInstance(mAppid, activity.getApplicationContext());
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, BMSShareFactory.getShareText());
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
				"http://m.merchant.example/Download/Android/bms_app.html");
		// QZone expects image URLs as a list; an empty one sends no image.
		ArrayList<String> list = new ArrayList<String>();
		params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, list);
		mTencent.shareToQzone(activity, params, mIUiListener);
	}

}
