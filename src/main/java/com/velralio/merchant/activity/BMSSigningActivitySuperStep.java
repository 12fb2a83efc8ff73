/*
 * Base for each page of the signing flow. It holds the host activity, the callback that changes
 * pages, the step number reported on leaving, and whether the page has already been submitted.
 */
package com.velralio.merchant.activity;

import android.content.Intent;

import com.velralio.baseframe.net.UIData;

public abstract class BMSSigningActivitySuperStep
{
	protected BMSSigningActivity mainContext;
	protected int lastStep = 1;
	protected Object data;
	protected BMSSigningNextPageCallback nextPageCallback;
	// 已提交过时，再次提交直接进入下一页
	protected boolean isSubmit = false;

	public BMSSigningActivitySuperStep(BMSSigningActivity mainContext,
			BMSSigningNextPageCallback nextPageCallback)
	{
		this.mainContext = mainContext;
		this.nextPageCallback = nextPageCallback;
	}

	public abstract void init(Object data);

	protected abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);

	public abstract void onConnectFinish(UIData uiData);

	public abstract void onConnectError(UIData uiData);

	/**
	 * Lets the host replace the step number that turnToNextPage later reports.
	 */
	public void onResume(int lastStep)
	{
		this.lastStep = lastStep;
	}

	public void turnToNextPage()
	{
		// The callback receives lastStep before isSubmit is set, so a subclass sees isSubmit as
		// true only on later submits.
		nextPageCallback.nextPage(lastStep);
		isSubmit = true;
	}

	public abstract Object getData();
}
