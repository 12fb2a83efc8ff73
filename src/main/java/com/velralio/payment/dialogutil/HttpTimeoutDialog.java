/*
 * Shows a request-timeout dialog on the same normal layout. The constructor presets the buttons to
 * continue and cancel and sets a timeout message. The positive button calls the listener's
 * onHttpContinue with the bound request. The negative button cancels the request if one is bound
 * and does not notify the listener. Both buttons dismiss the dialog, and the listener is attached
 * through bindHttpErrorConfirmListener.
 */
package com.velralio.payment.dialogutil;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dp.android.elong.R;

/**
 * @file 网络请求超时对话框
 * @brief 自定义对话框,当网络请求超时时被调用
 */

public class HttpTimeoutDialog extends BaseHttpDialog {

	/**
	 * 监听对话框
	 */
	private IHttpErrorConfirmListener confirmlistener;

	public HttpTimeoutDialog(Context context) {
		super(context);
		mainView.findViewById(R.id.dialog_positive_button).setOnClickListener(
				this);
		mainView.findViewById(R.id.dialog_negative_button).setOnClickListener(
				this);
		// These calls go through this class's own overrides, which also make each button and the
		// message visible.
		setPositiveText("继续");
		setNegativeText("取消");
		setMessage("网络请求超时");
	}

	@Override
	public void setParentView() {
		parentViewId = R.layout.payment_dialog_normal;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_positive_button) {
			if (confirmlistener != null)
				confirmlistener.onHttpContinue(request);
			HttpTimeoutDialog.this.dismiss();
		}

		else if (v.getId() == R.id.dialog_negative_button) {
			// The null check lets the dialog close cleanly even if no request was ever bound.
			if (request != null)
				request.cancel();
			HttpTimeoutDialog.this.dismiss();
		}
	}

	/**
	 * 对话框绑定回调函数
	 * 
	 * @param listener
	 */
	public void bindHttpErrorConfirmListener(IHttpErrorConfirmListener listener) {
		confirmlistener = listener;
	}

	@Override
	public void setMessage(String message) {

		mainView.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
		((TextView) mainView.findViewById(R.id.dialog_message))
				.setText(message);
	}

	@Override
	public void setPositiveText(String text) {
		TextView tv = (TextView) mainView
				.findViewById(R.id.dialog_positive_button);
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);

	}

	@Override
	public void setNegativeText(String text) {
		TextView tv = (TextView) mainView
				.findViewById(R.id.dialog_negative_button);
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);

	}
}
