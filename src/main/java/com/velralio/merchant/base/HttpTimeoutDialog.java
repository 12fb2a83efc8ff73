/*
 * Prompts after a request times out, with the message and button labels fixed in the constructor.
 * Continue hands the bound request to the listener's onHttpContinue, cancel cancels the request,
 * and both then close the dialog.
 */
package com.velralio.merchant.base;

import android.content.Context;
import android.view.View;

import com.velralio.merchant.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class HttpTimeoutDialog extends BaseHttpDialog implements
		View.OnClickListener
{

	private IHttpErrorConfirmListener confirmlistener;

	public HttpTimeoutDialog(Context context)
	{
		super(context);
		mainView.findViewById(R.id.dialog_positive_button).setOnClickListener(this);
		mainView.findViewById(R.id.dialog_negative_button).setOnClickListener(this);
		this.setPositiveText("继续");
		this.setNegativeText("取消");
		this.setMessage("网络不给力");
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
					if (confirmlistener != null)
					{
						confirmlistener.onHttpContinue(request);
					}
					dismiss();
					break;
				case R.id.dialog_negative_button:
					// The null check lets cancel work even when no request has been bound.
					if (request != null)
						request.cancel();
					dismiss();
					break;

				default:
					break;
				}
				NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Returns this so the binding can be chained.
	 */
	public HttpTimeoutDialog bindHttpErrorConfirmListener(
			IHttpErrorConfirmListener listener)
	{
		this.confirmlistener = listener;
		return this;
	}

}
