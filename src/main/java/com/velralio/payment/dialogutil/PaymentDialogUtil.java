package com.velralio.payment.dialogutil;

import android.content.Context;

import com.velralio.framework.netmid.ElongRequest;
import com.velralio.payment.utils.StringUtils;

/**
 * @file 弹出对话框的工具类
 * @brief 采用静态函数的形式,方便调用.
 */
public class PaymentDialogUtil {

	/**
	 * 弹出对话框
	 * 
	 * @param context
	 *            (in)
	 * @param request
	 *            (in)
	 * @param strMsg
	 *            (in)
	 * @param listener
	 *            (in)
	 */
	public static void ShowConfirm(Context context,
			ElongRequest request, String strMsg,
			IHttpErrorConfirmListener listener) {
		// Passing null for the second label keeps the negative button at its layout visibility.
		ShowConfirmEx(context, request, strMsg, "确定", null, listener);
	}

	/**
	 * 弹出对话框
	 * 
	 * @param context
	 *            (in)
	 * @param request
	 *            (in)
	 * @param strMsg
	 *            (in)
	 * @param listener
	 *            (in)
	 */
	public static void ShowConfirmWithDail(Context context,
			ElongRequest request, String strMsg,
			IHttpErrorConfirmListener listener) {
		ShowConfirmEx(context, request, strMsg, "确定", "电话预定", listener);
	}

	/**
	 * 弹出对话框扩展定制
	 * 
	 * @param context
	 *            (in)
	 * @param request
	 *            (in)
	 * @param strMsg
	 *            (in)
	 * @param btn1
	 *            (in)
	 * @param btn2
	 *            (in)
	 * @param listener
	 *            (in)
	 */
	public static void ShowConfirmEx(Context context,
			ElongRequest request, String strMsg, String btn1, String btn2,
			IHttpErrorConfirmListener listener) {
		// A fresh dialog each call; nothing here prevents several being shown at once.
		HttpErrorDialog customDialog = new HttpErrorDialog(context);
		customDialog.setErrConfirmListener(listener);
		customDialog.bindRequest(request);

		customDialog.setMessage(strMsg);
		// Empty or null labels are skipped so the layout default stays in effect.
		if (!StringUtils.isEmpty(btn1))
			customDialog.setPositiveText(btn1);
		if (!StringUtils.isEmpty(btn2))
			customDialog.setNegativeText(btn2);
		// show needs a context that can host a window, usually a live Activity.
		customDialog.show();
	}

}
