/*
 * Configures the network layer and the payment module in one static call. NetConfig gets the API
 * key plus a session client, and PaymentConfig gets the WeChat return activity, its switches, the
 * channel, the API URL and four callback clients. Both the session client and the user client read
 * the session from the "ticket" preference on each call, so they report the same value.
 */
package com.velralio.merchant.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.framework.netmid.NetConfig;
import com.velralio.framework.netmid.process.ISessionClient;
import com.velralio.merchant.funtion.pay.WXPayEntryActivity;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.payment.PaymentConfig;
import com.velralio.payment.utils.CAPwdResetClientUtil;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.UserClientUtil;

public class PaymentHelper {
	
	public static void initPayment(final Context context,String net_key){
		// 初始化网络请求
		NetConfig.init(context);
		NetConfig.setApiKey(net_key);
		// Values are read lazily on every call, so a ticket stored after initPayment returns is
		// still picked up without calling it again.
		NetConfig.setSessionClient(new ISessionClient() {

			@Override
			public String getSession() {
				return BMSSharedPreferences.getString("ticket");
			}

			@Override
			public String getDeviceId() {
				return BMSUtils.getDeviceId(context);
			}
		});
		// 设置微信支付返回监听
		PaymentConfig.setWxPayActivity(WXPayEntryActivity.class);
		// WeChat pay is marked unusable with no app key, and debug hooks are off, although the
		// return activity above stays registered.
		PaymentConfig.setWxAppKey(null);
		PaymentConfig.setWxUseable(false);
		PaymentConfig.setDebugHttpActivity(null);
		PaymentConfig.setDebugOn(false);
		PaymentConfig.useHttpsForPayment(true);
		PaymentConfig.setPaymentChannel(9129);
		PaymentConfig.setAutoTestOn(false);
		PaymentConfig.setAPIUrl(BaseConfig.PAYMENT_URL);
		PaymentConfig.setCAPwdResetClient(new CAPwdResetClientUtil.CAPwdResetClient() {

			@Override
			public Intent getCAPwdIntent(Activity context) {
				return null;
			}

		});
		// Analytics callbacks accept every event and do nothing with it.
		PaymentConfig.setCountlyUtil(new PaymentCountlyUtils.CountlyClient() {
			@Override
			public void UserClientSpotClick(String pageName, String eventName) {
			}

			@Override
			public void UserClientPageOpen(String page, String channel) {

			}

			@Override
			public void UserClientPageInfo(String pagename,
					String paramaction) {

			}
		});
		// Only the session token and password come from preferences; login state, cash-account
		// password state and card number 0 are fixed.
		PaymentConfig.setUserClient(new UserClientUtil.UserClient() {

			@Override
			public void setHasSetPwdForCashAccount(boolean hasSet) {

			}

			@Override
			public boolean isLogin() {
				return false;
			}

			@Override
			public boolean isHasSetPwdForCashAccount() {
				return false;
			}

			@Override
			public String getSessionToken() {
				return BMSSharedPreferences.getString("ticket");
			}

			@Override
			public String getPassword() {
				String passWord = BMSSharedPreferences.getString("passWord");
				return passWord;
			}

			@Override
			public long getCardNo() {
				return 0L;
			}
		});
	}
	
}
