/*
 * Shows an error prompt for a failed request, with a confirm button and a second button. Confirm
 * passes the bound request to the IHttpErrorConfirmListener, and the BaseVolleyFragment
 * implementation of it shows loading and retries. Both buttons close the dialog afterwards. The
 * two static helpers build, bind, label and show one dialog in a single call, and the second one
 * also labels the negative button.
 */
package com.velralio.merchant.base;

import android.content.Context;
import android.view.View;

import com.velralio.framework.netmid.ElongRequest;
import com.velralio.merchant.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@Deprecated
public class HttpErrorDialog extends BaseHttpDialog implements
		View.OnClickListener
{
	private IHttpErrorConfirmListener errConfirmListener;

	public HttpErrorDialog(Context context)
	{
		super(context);
		// Both buttons share this listener, and onClick tells them apart by view id.
		mainView.findViewById(R.id.dialog_positive_button).setOnClickListener(this);
		mainView.findViewById(R.id.dialog_negative_button).setOnClickListener(this);
	}

	@Override
	public void setParentView()
	{
		parentViewId = R.layout.dialog_normal; 
	}

	@Override
	public void onClick(View v)
	{
				NBSActionInstrumentation.onClickEventEnter(v, this);
				switch (v.getId())
				{
				case R.id.dialog_positive_button:
					// Without a listener, the confirm button only closes the dialog.
					if (errConfirmListener != null)
					{
						errConfirmListener.onHttpErrorConfirm(request);
					}
					dismiss();
					break;
				case R.id.dialog_negative_button:
                    dail();
					dismiss();
					break;

				default:
					break;
				}
				NBSActionInstrumentation.onClickEventExit();
	}
	
	public void setErrConfirmListener(IHttpErrorConfirmListener errConfirmListener)
	{
		this.errConfirmListener = errConfirmListener;
	}
	/**
	 * 只带有确定的提示框
	 * @param ErrorMessage
	 */
	public static void ShowConfirm(Context context, ElongRequest request, String ErrorMessage, IHttpErrorConfirmListener errConfirmListener)
	{
		// Each call creates a new dialog, so repeated calls stack separate prompts.
		HttpErrorDialog dialog = new HttpErrorDialog(context);
		dialog.setErrConfirmListener(errConfirmListener);
		dialog.bindRequest(request); 
		dialog.setMessage(ErrorMessage);
		dialog.setPositiveText("确定");
		dialog.show();
	}
	/**
	 * 带有确定，取消的提示框，取消为电话预定
	 * @param context
	 * @param request
	 * @param ErrorMessage
	 * @param errConfirmListener
	 */
	public static void ShowConfirmWithDail(Context context, ElongRequest request, String ErrorMessage, IHttpErrorConfirmListener errConfirmListener)
	{
		HttpErrorDialog dialog = new HttpErrorDialog(context);
		dialog.setErrConfirmListener(errConfirmListener);
		dialog.bindRequest(request);
		dialog.setMessage(ErrorMessage);
		dialog.setPositiveText("确定");
		dialog.setNegativeText("电话预订");
		dialog.show();
	}

	private void dail()
	{
	}
}
