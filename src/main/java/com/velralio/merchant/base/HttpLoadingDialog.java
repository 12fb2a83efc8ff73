/*
 * Provides the loading dialog shown while a request runs. Its close button cancels the bound
 * request and dismisses the dialog, and the window dims the content behind it only lightly.
 */
package com.velralio.merchant.base;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velralio.merchant.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class HttpLoadingDialog extends BaseHttpDialog
{
	
	public HttpLoadingDialog(Context context)
	{
		super(context);
		// Both constructors wire the close button, so it works whichever theme is passed.
		setCloseButtonOnClick();
	}

	public HttpLoadingDialog(Context context, int theme) {
		super(context, theme);
		setCloseButtonOnClick();
	}

	private void setCloseButtonOnClick()
	{
		mainView.findViewById(R.id.dialog_close_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Relies on a request having been bound before the dialog is shown.
				request.cancel();
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@Override
	public void setParentView()
	{
		parentViewId = R.layout.dialog_loading;
	}

	@Override
	protected void init(Context context)
	{
		super.init(context);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// On dimAmount's 0 to 1 scale, 0.18 darkens the content behind the dialog only slightly.
		params.dimAmount = 0.18f;
		window.setAttributes(params);
	}

}
