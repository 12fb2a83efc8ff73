/*
 * Passes a share to Weibo through BMSShareFactory, then shows a toast for the result the Weibo SDK
 * sends back and closes itself. The SDK result comes in through onNewIntent, which hands the
 * intent to handleWeiboResponse so that onResponse is called with this activity as handler.
 */
package com.velralio.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velralio.merchant.share.BMSShareFactory;
import com.velralio.merchant.share.ShareWeibo;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class BMSWeiboActivity extends Activity implements
		IWeiboHandler.Response {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getShareWeibo runs before bind and the share call, and again in onNewIntent before the
		// static API is read.
		BMSShareFactory.getShareWeibo();
		ShareWeibo.bind(this);
		BMSShareFactory.weibo(this, savedInstanceState);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// 0: success, 1: cancelled, 2: failed
		switch (baseResponse.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			// A cancel shows the same toast as a failure.
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		// Closes for every code, including unknown ones that show no toast.
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BMSShareFactory.getShareWeibo();
		ShareWeibo.getWeiboShareAPI().handleWeiboResponse(intent, this);
	}
}
