/*
 * Shows a request-error dialog on the payment_dialog_normal layout, with both buttons routed to
 * onClick. The positive button passes the bound request to the listener's onHttpErrorConfirm. The
 * negative button passes it to onHttpContinue and then calls dail. Each button then dismisses the
 * dialog. Each setter sets its text and makes its view visible, so a part that is never set keeps
 * the layout's own visibility.
 */
package com.velralio.payment.dialogutil;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dp.android.elong.R;

/**
 * @file 网络请求报错对话框
 * @brief 自定义对话框,当请求报错时被调用
 */
public class HttpErrorDialog extends BaseHttpDialog {

	/**
	 * 错误信息确认监听类
	 */
	private IHttpErrorConfirmListener errConfirmListener;

	public HttpErrorDialog(Context context) {
		super(context);

		// Listeners can be attached only after super returns, because mainView is created inside
		// the base constructor.
		mainView.findViewById(R.id.dialog_positive_button).setOnClickListener(
				this);
		mainView.findViewById(R.id.dialog_negative_button).setOnClickListener(
				this);

	}

	@Override
	public void setParentView() {
		parentViewId = R.layout.payment_dialog_normal;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.dialog_positive_button) {
			if (errConfirmListener != null) {
				// request is passed as is, so it is null when bindRequest was never called.
				errConfirmListener.onHttpErrorConfirm(request);
			}

			// The listener runs before the dismiss, while the dialog is still showing.
			HttpErrorDialog.this.dismiss();
		} else if (v.getId() == R.id.dialog_negative_button) {
			if (errConfirmListener != null) {
				errConfirmListener.onHttpContinue(request);
			}
			dail();
			HttpErrorDialog.this.dismiss();
		}
	}

	/**
	 * 确认错误信息
	 * 
	 * @param errConfirmListener
	 *            确认之后操作类
	 */
	public void setErrConfirmListener(
			IHttpErrorConfirmListener errConfirmListener) {

		this.errConfirmListener = errConfirmListener;
	}

	@Override
	public void setMessage(String message) {

		// The message view is made visible before its text is set, so a dialog with no message
		// keeps the layout's default.
		mainView.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
		((TextView) mainView.findViewById(R.id.dialog_message))
				.setText(message);
	}

	@Override
	public void setTitle(String title) {
		mainView.findViewById(R.id.dialog_title_container).setVisibility(
				View.VISIBLE);
		((TextView) mainView.findViewById(R.id.dialog_title)).setText(title);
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

	private void dail() {
	}
}
