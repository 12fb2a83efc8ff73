/*
 * Hosts four page objects over one layout. show makes exactly one PAGES view visible and points
 * current at the matching step, and every network answer and activity result goes to current.
 * Pages report that they are done through nextPage, which hands the finished page's data to the
 * next page's init.
 */
package com.velralio.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;

/**
 * The signing (签约) host: one screen whose four pages are run by BMSSigningActivityStep1..4
 * (choose the business line, qualifications, room prices and submit, done). The current page
 * gets the network answers and activity results; a page that is done moves the flow on.
 */
public class BMSSigningActivity extends BMSActivity implements BMSSigningNextPageCallback {
	/**
	 * Must list the page views in the same order as steps, since index i of each is page i + 1.
	 */
	private static final int[] PAGES = { R.id.bms_signing_step1, R.id.bms_signing_step2, R.id.bms_signing_step3,
			R.id.bms_signing_step4 };
	private BMSSigningActivitySuperStep[] steps;
	private BMSSigningActivitySuperStep current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_signing_layout);
		baseSetTitleText(R.string.bms_signing);
		baseSetButtonLeftText(R.string.bms_back);
		steps = new BMSSigningActivitySuperStep[] { new BMSSigningActivityStep1(this, this),
				new BMSSigningActivityStep2(this, this), new BMSSigningActivityStep3(this, this),
				new BMSSigningActivityStep4(this, this) };
		// show must run before init, because show is what sets current.
		show(1);
		current.init(null);
	}

	@Override
	public void initConnect() {
		// each page asks for its own data in init
	}

	/** The page after lastStep opens with the data of the page that is done. */
	@Override
	public void nextPage(int lastStep) {
		// For example, nextPage(4) finishes the screen, while nextPage(2) takes step 2's data and
		// opens step 3 with it.
		if (lastStep >= steps.length) {
			finish();
			return;
		}
		// Read before show replaces current, so the data comes from the page that just finished.
		Object data = current.getData();
		show(lastStep + 1);
		current.init(data);
	}

	/** Back to an earlier page, which resumes with the furthest page reached. */
	public void setStep(int step, int lastStep) {
		// step must be 1 to 4; any other value makes steps[step - 1] throw.
		show(step);
		current.onResume(lastStep);
	}

	private void show(int step) {
		for (int i = 0; i < PAGES.length; i++) {
			findViewById(PAGES[i]).setVisibility(i == step - 1 ? View.VISIBLE : View.GONE);
		}
		current = steps[step - 1];
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		current.onConnectFinish(uiData);
	}

	@Override
	public void onConnectError(UIData uiData) {
		super.onConnectError(uiData);
		current.onConnectError(uiData);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		current.onActivityResult(requestCode, resultCode, data);
	}
}
