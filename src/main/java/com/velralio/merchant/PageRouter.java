/*
 * Routes a page key sent from H5 content to a native screen. The part of the url before any "?"
 * selects the Activity, and an intent for it is started from the given context. The three-argument
 * form passes request code 0 and null data, and the routing reads neither params, reqCode nor
 * data. Every target except home gets FLAG_ACTIVITY_NEW_TASK, so it can be started from a context
 * that is not an Activity.
 */
package com.velralio.merchant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velralio.merchant.funtion.comment.ui.BMSCommentDetailActivity;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.login.ui.BMSLoginActivity;
import com.velralio.merchant.funtion.order.ui.BMSOrderManagerActivity;
import com.velralio.merchant.funtion.price.ui.BMSRoomPriceManagerActivity;
import com.velralio.merchant.funtion.promotion.ui.BMSSalesPromotionFirstActivity;
import com.velralio.merchant.funtion.qrcode.CaptureActivity;
import com.velralio.merchant.funtion.review.ui.BMSReviewManagerActivity;
import com.velralio.merchant.funtion.room.ui.BMSRoomDayActivity;
import com.velralio.merchant.funtion.settlement.ui.BMSSettlementManagerActivity;

import java.util.Map;

/**
 * h5交互原生页面路由类
 */
@SuppressWarnings({ "rawtypes" })
public class PageRouter {

	/**
	 * 原生首页url
	 */
	public static final String HOME_PAGE_URL = "home";

	/**
	 * 订单管理
	 */
	public static final String ORDER_PAGE_URL = "order";

	/**
	 * 房价管理
	 */
	public static final String ROOM_PRICE_PAGE_URL = "roomPrice";

	/**
	 * 订单审查
	 */
	public static final String ORDER_CHECK_PAGE_URL = "orderCheck";

	/**
	 * 房态管理
	 */
	public static final String ROOM_STATUS_PAGE_URL = "roomStatus";

	/**
	 * 对账结算
	 */
	public static final String SETTLEMENT_PAGE_URL = "settlement";

	/**
	 * 促销优惠
	 */
	public static final String PROMOTION_PAGE_URL = "promotion";

	/**
	 * 评论回复
	 */
	public static final String COMMENT_PAGE_URL = "comment";

	/**
	 * 扫描
	 */
	public static final String SCAN_PAGE_URL ="scan";

	/**
	 *Android 评分
	 */
	public static final String MARK_PAGE_URL = "mark";

	/**
	 * 订单请求码
	 */
	public static final int ORDER_REQUEST_CODE = 1000;

	public static boolean openPageByUrl(Context context, String url,Map params){
		// Delegates with reqCode 0 and null data.
		return openPageByUrl(context, url, params, 0, null);
	}
	/**
	 * 根据url打开原生页面
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param reqCode
	 * @param data
	 * @return
	 */
	public static boolean openPageByUrl(Context context, String url,
			Map params, int reqCode, Map<String, Object> data) {
		String openUrl = "";
		// url is read before the try block, so a null url throws instead of returning false.
		// Example: "order?id=5" splits to "order" and opens the order manager.
		if (url.contains("?")) {
			openUrl = url.split("\\?")[0];
		} else {
			openUrl = url;
		}
		try {
			// Home is started without FLAG_ACTIVITY_NEW_TASK, so the context must be able to start
			// an Activity without it.
			if (HOME_PAGE_URL.equals(openUrl)) {
				Intent intent = new Intent();
				intent.setClass(context, HomeActivity.class);
				context.startActivity(intent);
				return true;
			}
			if ("/login".equals(openUrl)) { // 登录页, as toApplicationLoginPage and the session-expiry handling send it
				context.startActivity(new Intent(context, BMSLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}
			// This branch opens the store page for this app's own package name and does not return
			// here; it reaches the final return true.
			if (MARK_PAGE_URL.equals(openUrl)) {
				//启动Android 应用商店--评分
				Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(marketIntent);
				
			}else if (ORDER_PAGE_URL.equals(openUrl)) {
				Intent orderIntent = new Intent(context, BMSOrderManagerActivity.class);
				orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(orderIntent);
				return true;
			} else if (ROOM_PRICE_PAGE_URL.equals(openUrl)) {
				// 加载房价管理
				Intent priceIntent = new Intent();
				priceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				priceIntent.setClass(context, BMSRoomPriceManagerActivity.class);
				context.startActivity(priceIntent);
				return true;
			} else if (ORDER_CHECK_PAGE_URL.equals(openUrl)) {
				// 加载评论审核
				Intent reivewIntent = new Intent();
				reivewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				reivewIntent.setClass(context, BMSReviewManagerActivity.class);
				context.startActivity(reivewIntent);
				return true;
			} else if (ROOM_STATUS_PAGE_URL.equals(openUrl)) {
				// 加载房态管理
				Intent roomDayIntent = new Intent();
				roomDayIntent.setClass(context, BMSRoomDayActivity.class);
				roomDayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(roomDayIntent);
				return true;
			} else if (SETTLEMENT_PAGE_URL.equals(openUrl)) {
				// 加载对账结算
				Intent setementIntent = new Intent();
				setementIntent.setClass(context,
						BMSSettlementManagerActivity.class);
				setementIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(setementIntent);
				return true;
			} else if (PROMOTION_PAGE_URL.equals(openUrl)) {
				// 加载 --促销优惠
				Intent saleintent = new Intent();
				saleintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				saleintent.setClass(context,
						BMSSalesPromotionFirstActivity.class);
				context.startActivity(saleintent);
				return true;
			} else if (COMMENT_PAGE_URL.equals(openUrl)) {
				// 加载 --评论
				Intent commentIntent = new Intent();
				commentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				commentIntent.setClass(context, BMSCommentDetailActivity.class);
				context.startActivity(commentIntent);
				return true;
			} 
			else if (SCAN_PAGE_URL.equals(openUrl)) {
				// 加载 --打开跳转到扫描界面
				Intent commentIntent = new Intent();
				commentIntent.setClass(context, CaptureActivity.class);
				commentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(commentIntent);
				return true;
			}
			// A key that matches no branch also returns true without opening anything, so the
			// result only tells whether an exception occurred.
			return true;
		} catch (Throwable e) {
			// Any Throwable from building or starting an intent, such as a missing Activity to
			// handle the intent, is swallowed and reported as false.
			return false;

		}

	}

	/**
	 * 跳转至登陆页面
	 * @param context
	 */
	public static void toApplicationLoginPage(Context context){
		// Uri.parse and toString turn "/login" back into "/login", so this reaches the login
		// branch with null params.
		openPageByUrl(context, Uri.parse("/login").toString(), null);
	}
}
