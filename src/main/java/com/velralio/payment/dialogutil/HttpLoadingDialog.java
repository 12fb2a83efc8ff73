/*
 * Shows a request-waiting dialog on the payment_dialog_loading layout. It has an optional close
 * button that cancels the bound request, dismisses the dialog and then calls the cancel listener
 * if one is set. PaymentConfig.showLoadingCancelButton decides whether that button is shown.
 */
package com.velralio.payment.dialogutil;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dp.android.elong.R;
import com.velralio.payment.PaymentConfig;

/**
 * @file HTTP请求的等待对话框
 * @brief 类的构成与BaseHttpDialog类似,主要完成了对Layout的定制.
 */
public class HttpLoadingDialog extends BaseHttpDialog {

	/**
	 * 取消加载的监听类
	 */
	private CancelLoadingListener cancelListener;

	/**
	 * 取消按钮
	 */
	private ImageView close_button = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public HttpLoadingDialog(Context context) {
		super(context);
		initCancelButton();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            支付取消后的监听器
	 */
	public HttpLoadingDialog(Context context, CancelLoadingListener listener) {
		super(context);
		// The listener is stored after super returns, and the click handler reads it only later,
		// when the button is tapped.
		this.cancelListener = listener;
		initCancelButton();
	}

	@Override
	public void setParentView() {
		parentViewId = R.layout.payment_dialog_loading;
	}

	/**
	 * 初始化关闭按钮
	 */
	private void initCancelButton() {
		// If the layout has no close button, this returns null and the dialog shows no button.
		close_button = (ImageView) findViewById(R.id.dialog_close_button);
		if (close_button != null) {
			close_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// request is used without a null check, so bindRequest must be called before
					// the button can be tapped.
					request.cancel();
					dismiss();
					if (cancelListener != null) {
						cancelListener.cancelAndRefresh();
					}
				}
			});
			close_button
					.setVisibility(PaymentConfig.showLoadingCancelButton ? View.VISIBLE
							: View.GONE);
		}
	}
}
