/*
 * Collects feedback text and an optional contact, sends them through ConnectFactory.feedback when
 * the right header button is pressed, and closes once the server returns a zero response code.
 */
package com.velralio.merchant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;

public class BMSFeedbackActivity extends BMSActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bms_settings_feeddback_layout);
		
		baseSetTitleText(R.string.bms_settings_feedback);
		baseSetButtonLeftText(R.string.bms_back);
		baseSetButtonRightText(R.string.bms_send);
	}
	
	@Override
	public boolean buttonRightOnClick() {
		String body = ((EditText)findViewById(R.id.body)).getText().toString();
		String contact = ((EditText)findViewById(R.id.contact)).getText().toString();
		
		// Only the body is required. A blank or whitespace-only body shows a toast and puts focus
		// back on it, while the contact may be left empty.
		if (body.trim().length() == 0) {
			baseShowToast(R.string.bms_feedback_body_null);
			
			((EditText)findViewById(R.id.body)).requestFocus();
		} else {
			hideInputMethod();
			// This activity is passed as the callback, so the reply arrives in onConnectFinish.
			ConnectFactory.feedback(body, contact, this);
		}
		
		return true;
	}
	
	@Override
	public void initConnect() {
	}
	
	@Override
	public void onConnectFinish(UIData uiData) {
		if (uiData.getResponseCode() == 0) {
			baseShowToast(R.string.bms_feedback_success);
			finish();
		} else {
			// On a non-zero code the screen stays open with the text intact, so the user can send
			// again.
			baseShowToast(R.string.bms_feedback_fail);
		}
	}
	
	private void hideInputMethod() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
