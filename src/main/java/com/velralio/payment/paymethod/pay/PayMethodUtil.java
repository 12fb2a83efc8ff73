/*
 * Shared helpers for the payment-method screens: view tweaks for margins and promotion text,
 * cash-account labels, WeChat availability checks, a pop-up list for switching payment method, and
 * analytics reporting. Two of the methods work on the same map of PayMethodType to PayMethodBean.
 * updateSupportCAInfo can clear a method's "works with cash account" flag, and
 * getPayMethodSupportTips then reads those flags to build the warning text. Each method is static
 * and keeps no state of its own.
 */
package com.velralio.payment.paymethod.pay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp.android.elong.R;
import com.velralio.payment.PaymentConfig;
import com.velralio.payment.base.BaseActivity;
import com.velralio.payment.extraction.PaymentDataBus;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付渠道公共方法
 * 
 */
public class PayMethodUtil {
	
	/**
	 * 动态设置SubItem的上边距
	 * 
	 * @param view
	 * @param dpValue
	 */
	public static void setViewMarginTop(View view, int dpValue){
		// The cast requires the view to sit in a LinearLayout; any other parent's params throw
		// ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
		// The value is given in dp and converted to pixels for the view's own display density.
		lp.topMargin = PaymentUtil.dip2px(view.getContext(), dpValue);
		// Setting the params again, not just changing the field, makes the view request a new
		// layout so the margin takes effect.
		view.setLayoutParams(lp);
	}
	
	/**
	 * 设置底部现金账户金额
	 * 
	 * @return 现金账户金额文案
	 */
	public static String setCAbalance(double balance, boolean isShow){
		
		// When isShow is true the label shows the available balance in parentheses; otherwise it
		// reads as an amount already paid. Both format the amount with PaymentUtil.doubleFormat.
		if (isShow) {
			return ("现金账户 (￥" + PaymentUtil.doubleFormat(balance) + ")");
		}else {
			return ("现金账户已支付￥" + PaymentUtil.doubleFormat(balance));
		}
		
	}
	
	/**
	 * 设置promotionText的样式
	 * 
	 * @param mTextView
	 * @param subpayText
	 * @param promotionText
	 */
	public static void setPromotionText(TextView mTextView, String subpayText, String promotionText){
		// subpayText must not be null: its length sets the span boundary. Example: "储蓄卡" (3 chars)
		// plus "立减5元" (4 chars) gives the name style on 0–3 and the promotion style on 3–7.
		SpannableString content = new SpannableString(subpayText + promotionText);
		// 设置支付方式的类型名称部分的样式
		content.setSpan(new TextAppearanceSpan(mTextView.getContext(), R.style.payment_paymethod_text), 0, subpayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置支付方式的促销文字部分的样式
		content.setSpan(new TextAppearanceSpan(mTextView.getContext(), R.style.payment_paymethod_promotion_text), subpayText.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// SPANNABLE keeps the spans attached to the text once it is set on the view.
		mTextView.setText(content, TextView.BufferType.SPANNABLE);
	}
	
	/**
	 * 判断Android上的微信版本是否能够支持微信支付
	 * 
	 * @param context
	 * 
	 * return : false 不可使用；true 可使用
	 */
	public static boolean weixinUsable(Context context){
		// A new API object is created and registered on every call; nothing is cached between
		// checks.
		IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(context, PaymentConfig.WEIXIN_APPID);
		mIWXAPI.registerApp(PaymentConfig.WEIXIN_APPID); // 将应用的appId注册到微信
		
        //检查当前微信的版本是否支持支付功能（570425345 为支持支付的最低版本）
        final int wxSdkVersion = mIWXAPI.getWXAppSupportAPI();
        
        // A version equal to the threshold counts as supported; only lower values return false.
        if (wxSdkVersion < 570425345) { 
            return false;
        }
        
        return true;
	}
	
	/**
	 * 判断本机是否安装微信
	 * 
	 * @param context
	 * 
	 * @return : true 已安装微信； false 未安装微信
	 */
	public static boolean weixinisInstall(Context context){
		// Registers the app id just as weixinUsable does, then asks only whether the WeChat app is
		// present.
		IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(context, PaymentConfig.WEIXIN_APPID);
		mIWXAPI.registerApp(PaymentConfig.WEIXIN_APPID); // 将应用的appId注册到微信
		
		return mIWXAPI.isWXAppInstalled();
	}
	
	/**
	 * 弹出支付方式弹窗
	 * 
	 * @param mActivity
	 * @param title
	 * @param mPayMethodAdapter
	 */
	public static void popupPayMethodExchangeWindow(BaseActivity mActivity, String title, PayMethodAdapter mPayMethodAdapter){
		
		// 隐藏输入法软键盘
		PaymentUtil.hideSoftKeyboard(mActivity);
		
		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// Inflated with no parent, so the root's own layout params are ignored; the PopupWindow
		// sizes below decide the size.
		View parent = inflater.inflate(R.layout.payment_popup_exchange_paymethod, null);
		
		// The window fills the screen and is focusable (last argument true), so it takes key input
		// such as back while shown.
		final PopupWindow window = new PopupWindow(parent, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		// 设置动画
		window.setAnimationStyle(R.style.payment_popoutwindow_animation);
		// 需要设置一下此参数，点击外边可消失
		window.setBackgroundDrawable(new ColorDrawable(0x09900000));
		// 设置点击窗口外边窗口消失
		window.setOutsideTouchable(true);
		
		// 设置Title
		if (!PaymentUtil.isEmptyString(title)) {
			// The title is set only if the layout has that view and it is a TextView; otherwise it
			// is skipped silently.
			View mTitle_v = parent.findViewById(R.id.payment_popup_paymethods_title);
			if (mTitle_v != null && mTitle_v instanceof TextView) {
				((TextView)mTitle_v).setText(title);
			}
		}

		// 列表
		if (!PaymentUtil.isEmptyString(mPayMethodAdapter)) {
			// The adapter is attached only when the list has none yet, and the list height is set
			// from its children, passing 4 to PaymentUtil.setListViewHeightBasedOnChildren. The
			// adapter is also given this window.
			ListView mListView = (ListView)parent.findViewById(R.id.payment_popup_paymethods_container);
			if (mListView != null && mListView.getAdapter() == null) {
				mListView.setAdapter(mPayMethodAdapter);
				PaymentUtil.setListViewHeightBasedOnChildren(mListView, 4);
				mPayMethodAdapter.setWindow(window);
			}
		}
		
		// 点击关闭
		parent.findViewById(R.id.payment_exchange_paymethod_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guards against dismissing a window that is already closed.
				if (window != null && window.isShowing()) {
					window.dismiss();
				}
			}
		});
		
		// 显示位置
		window.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 根据当前支付方式配置提供相应的提示语
	 * 
	 * @return 提示语，无需提示时为空串
	 */
	public static String getPayMethodSupportTips(Map<PayMethodType, PayMethodBean> mPayMethodsConfig){
		// The empty string is returned both for an empty config and when every listed method
		// supports the cash account.
		String result = "";
		// 提供相应的提示
		if (PaymentUtil.isEmptyString(mPayMethodsConfig) || mPayMethodsConfig.size() == 0) {
			return result;
		}else {
			//信用卡
			if (mPayMethodsConfig.containsKey(PayMethodType.CREDIT) && !mPayMethodsConfig.get(PayMethodType.CREDIT).isSupportPayWithCA()) {
				result += "信用卡、";
			}
			
			//微信支付
			if (mPayMethodsConfig.containsKey(PayMethodType.WEIXIN) && !mPayMethodsConfig.get(PayMethodType.WEIXIN).isSupportPayWithCA()) {
				result += "微信支付、";
			}
			
			//支付宝
			if (mPayMethodsConfig.containsKey(PayMethodType.ALIPAY) && !mPayMethodsConfig.get(PayMethodType.ALIPAY).isSupportPayWithCA()) {
				result += "支付宝、";
			}
			
			//储蓄卡
			if (mPayMethodsConfig.containsKey(PayMethodType.DEBIT) && !mPayMethodsConfig.get(PayMethodType.DEBIT).isSupportPayWithCA()) {
				result += "储蓄卡、";
			}
			
			//微信朋友代付
			if (mPayMethodsConfig.containsKey(PayMethodType.WXSHAREPAY) && !mPayMethodsConfig.get(PayMethodType.WXSHAREPAY).isSupportPayWithCA()) {
				result += "微信朋友代付、";
			}
			
			//QQ钱包
			if (mPayMethodsConfig.containsKey(PayMethodType.QQPAY) && !mPayMethodsConfig.get(PayMethodType.QQPAY).isSupportPayWithCA()) {
				result += "QQ钱包支付、";
			}
			
			if (!PaymentUtil.isEmptyString(result)) {
				// Each appended name ends with "、", so a non-empty result always loses its final
				// separator here.
				result = (result.endsWith("、"))? result.substring(0, result.length() - 1) : result;
				result = "现金账户不能与" + result + "同时使用";
			}
			
			return result;
		}
	}
	
	/**
	 * 更新支付方式是否支持与现金账户同时使用
	 */
	public static void updateSupportCAInfo(Map<PayMethodType, PayMethodBean> mPayMethodsConfig, PayMethodType mType, boolean mCApayed){
		// The map is null-checked through PaymentUtil.isEmptyString before any lookup.
		if (PaymentUtil.isEmptyString(mPayMethodsConfig)) {
			return;
		}
		
		// The flag can only be cleared, never set: with mCApayed true nothing changes, and with
		// false the method's flag becomes false. A later call cannot restore it.
		if (mPayMethodsConfig.containsKey(mType) && !mCApayed) {
			mPayMethodsConfig.get(mType).setSupportPayWithCA(mCApayed);
		}
	}
	
	/**
	 * 发送页面Countly的配置参数
	 * @param pageName
	 * @param mDataBus
	 */
	public static void countlyInfo(String pageName, PaymentDataBus mDataBus){
		// The business type goes in as "pmr" and the order id as "oid"; pageName is passed as both
		// the first and second arguments.
		HashMap mapInfo = new HashMap();
		mapInfo.put("pmr", mDataBus.getBizType());
		mapInfo.put("oid", mDataBus.getOrderId());
		PaymentCountlyUtils.sendPageInfo(pageName, pageName, mapInfo);
	}
}
