/*
 * Activity that receives WeChat SDK intents and can start a WeChat payment. When it is launched
 * with a "wxPaymentUrl" extra, it reads that extra as a JSON object and copies its fields into a
 * PayReq. It then sends the request through a second, registered IWXAPI instance. A JSON parse
 * failure shows a toast and closes the activity, while a failure during sending is only logged.
 */
package com.velralio.merchant.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.Log;
import com.velralio.merchant.activity.BMSActivity;
import com.velralio.merchant.activity.BMSIndexActivity;
import com.velralio.payment.utils.StringUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付交互
 */
public class WXPayEntryActivity extends BMSActivity implements
		IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// 由WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		// The SDK inspects the launching intent and reports any WeChat request or response back to
		// onReq or onResp on this handler.
		api.handleIntent(this.getIntent(), this);

		String wxPaymentUrl = getIntent().getStringExtra("wxPaymentUrl");
		// A payment starts only when the extra is present and non-empty; otherwise nothing is sent
		// and the activity stays open.
		if (!StringUtils.isEmpty(wxPaymentUrl)) {
			gotoWeixin(wxPaymentUrl);
		}
	}

	private void gotoWeixin(String wxPaymentUrl) {
		if (TextUtils.isEmpty(wxPaymentUrl)) {
			baseShowToast("提示: 未能获取支付页面");
			finish();
		} else {
			PayReq req = new PayReq();
			try {
				// The extra holds JSON, not a URL; its "package" key maps to packageValue and the
				// other keys map to the fields of the same name.
				JSONObject value = JSONObject.parseObject(wxPaymentUrl);
				req.appId = "YOUR_WX_APP_ID";
				req.partnerId = value.getString("partnerId");
				req.prepayId = value.getString("prepayId");
				req.nonceStr = value.getString("nonceStr");
				req.timeStamp = value.getString("timeStamp");
				req.packageValue = value.getString("package");
				req.sign = value.getString("sign");
			} catch (JSONException e) {
				// A malformed payload closes the activity before any request is sent.
				baseShowToast("提示: 支付页面解析错误");
				finish();
				return;
			}
			try {
				// This instance is built on the index activity's context and must be registered
				// with the app id before sendReq.
				IWXAPI msgApi = WXAPIFactory.createWXAPI(
						BMSIndexActivity.mActivity, "YOUR_WX_APP_ID");
				msgApi.registerApp("YOUR_WX_APP_ID");
				msgApi.sendReq(req);
			} catch (Exception e) {
				Log.e("WXPayEntryActivity", e.getMessage());
			}
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	}

	@Override
	public void initConnect() {

	}
}
