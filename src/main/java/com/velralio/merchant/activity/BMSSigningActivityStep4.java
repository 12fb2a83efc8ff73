/*
 * Shows the final page of the signing flow. init calls the progress bar's stratRun on a new thread
 * and then finishes the host activity. The other callbacks do nothing.
 */
package com.velralio.merchant.activity;

import android.content.Intent;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.widget.RoundProgressBar;

/**
 * 达成意向单子上传成功
 */
public class BMSSigningActivityStep4 extends BMSSigningActivitySuperStep
{

	public BMSSigningActivityStep4(BMSSigningActivity mainContext,
			BMSSigningNextPageCallback nextPageCallback)
	{
		super(mainContext, nextPageCallback);
		lastStep = 4;
	}

	@Override
	public void init(Object data)
	{
		final RoundProgressBar rpb = (RoundProgressBar) mainContext
				.findViewById(R.id.roundProgressBar);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// finish runs on this same background thread only after stratRun returns.
				rpb.stratRun(5000, 5);
				mainContext.finish();
			}
		}).start();
	}

	@Override
	public void onConnectFinish(UIData uiData)
	{

	}

	@Override
	public void onConnectError(UIData uiData)
	{

	}

	@Override
	public Object getData()
	{
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
}
