/*
 * Final step of password recovery: it takes a new password twice, checks it locally, and sends it
 * with the username from the launching intent and the phone and uuid kept in shared preferences.
 * One text watcher keeps the reset button and both clear icons in step with the two fields. One
 * click listener routes the clear icons and the reset button. A SUBMITRESET reply reaches
 * onConnectFinish, which in every branch schedules gotoLoginActivity, passing true only when the
 * result code is 1.
 */
package com.velralio.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.velralio.merchant.funtion.login.ui.BMSLoginActivity;

/**
 * @Description 本类用于找回密码的密码再次重置
 * 
 */
public class BMSForgotPasswdResetActivity extends BMSActivity {
	private EditText mNewPasswdET;
	private EditText mConfirmPasswdET;
	private Button mResetButton;
	private ImageView mNewPasswdClearIV;
	private ImageView mConfirmPasswdClearIV;
	private TextWatcher mTextWatcher;
	private View.OnClickListener mOnClickListener;
	/**
	 * Result codes compared against the Integer in the SUBMITRESET response object; only SUCESS
	 * leads to a successful return to login.
	 */
	private final static int SERVER_ERROR = 0;
	private final static int SUCESS = 1;
	private final static int RESET_FAILED = 2;
	/**
	 * Held so the Runnable in gotoLoginActivity can build its Intent, since inside that Runnable
	 * "this" is the Runnable itself.
	 */
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetTitleText(R.string.bms_fetch_back_password);
		baseSetButtonLeftText(R.string.bms_back);
		// Listeners must be built before initViews attaches them, or null would be attached to the
		// fields, the button and the icons.
		initListners();
		initViews();

	}

	@Override
	public void initConnect() {

	}

	private void initListners() {
		mTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Runs after an edit to either field. Text is trimmed first, so a field holding only
			// spaces counts as empty: "  " leaves the button disabled and that field's clear icon
			// hidden.
			@Override
			public void afterTextChanged(Editable s) {
				if (mNewPasswdET.getText().toString().trim().equals("")
						|| mConfirmPasswdET.getText().toString().trim()
								.equals("")) {
					mResetButton.setEnabled(false);
				} else {
					mResetButton.setEnabled(true);
				}

				if (mNewPasswdET.getText().toString().trim().equals("")) {
					mNewPasswdClearIV.setVisibility(View.INVISIBLE);
				} else {
					mNewPasswdClearIV.setVisibility(View.VISIBLE);
				}

				if (mConfirmPasswdET.getText().toString().trim().equals("")) {
					mConfirmPasswdClearIV.setVisibility(View.INVISIBLE);
				} else {
					mConfirmPasswdClearIV.setVisibility(View.VISIBLE);
				}
			}
		};

		mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.new_passwd_clean: {
					// setText("") also fires the watcher, which hides this icon; the explicit
					// disable covers the same outcome directly.
					mNewPasswdET.setText("");
					mResetButton.setEnabled(false);
					break;
				}

				case R.id.confirm_passwd_clean: {
					mConfirmPasswdET.setText("");
					mResetButton.setEnabled(false);
					break;
				}

				case R.id.reset_reset: {
					validateNewPasswd();
					break;
				}

				default:
					break;
				}

			}
		};
	}

	private void initViews() {
		setContentView(R.layout.bms_forgot_passwd_reset_layout);
		mNewPasswdET = (EditText) findViewById(R.id.reset_new_passwd);
		mConfirmPasswdET = (EditText) findViewById(R.id.confirm_new_passwd);
		mResetButton = (Button) findViewById(R.id.reset_reset);
		mNewPasswdClearIV = (ImageView) findViewById(R.id.new_passwd_clean);
		mConfirmPasswdClearIV = (ImageView) findViewById(R.id.confirm_passwd_clean);
		mNewPasswdET.addTextChangedListener(mTextWatcher);
		mConfirmPasswdET.addTextChangedListener(mTextWatcher);
		mResetButton.setOnClickListener(mOnClickListener);
		mNewPasswdClearIV.setOnClickListener(mOnClickListener);
		mConfirmPasswdClearIV.setOnClickListener(mOnClickListener);
		// Both fields start empty, so the icons start hidden to match what the watcher would show.
		mNewPasswdClearIV.setVisibility(View.INVISIBLE);
		mConfirmPasswdClearIV.setVisibility(View.INVISIBLE);
	}

	private void validateNewPasswd() {
		// The trimmed text must be 6 to 15 characters long; three negative lookaheads each reject
		// a string made only of characters outside a given set, so "abc" fails on length alone.
		Pattern pattern = Pattern
				.compile("(?![^a-zA-Z0-9]+$)(?![^a-zA-Z/D]+$)(?![^0-9/D]+$).{6,15}$");
		Matcher matcher = pattern.matcher(mNewPasswdET.getText().toString()
				.trim());

		if (!matcher.matches()) {
			baseShowToast(R.string.bms_new_passwd_not_correct);
			// A rejected password clears both fields, while a mismatch below clears only the
			// confirmation, keeping the valid first entry.
			mNewPasswdET.setText("");
			mConfirmPasswdET.setText("");
			mResetButton.setEnabled(false);
		} else if (!mNewPasswdET.getText().toString().trim()
				.equals(mConfirmPasswdET.getText().toString().trim())) {
			baseShowToast(R.string.bms_new_passwd_not_same);
			mConfirmPasswdET.setText("");
		} else {
			// The reply comes back asynchronously through onConnectFinish with command type
			// SUBMITRESET.
			ConnectFactory.submitReset(
					getIntent().getStringExtra("username"),
					BMSSharedPreferences.getString("phone"),
					BMSSharedPreferences.getString("uuid"), mNewPasswdET
							.getText().toString().trim(), mConfirmPasswdET
							.getText().toString().trim(), this);
		}
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		switch (uiData.getCommandType()) {
		case SUBMITRESET: {
			// A nonzero response code is treated like any failing result code: a failure toast,
			// then a return to login with success false.
			if (uiData.getResponseCode() == 0) {
				int result = (Integer) uiData.getResponseObj();
				switch (result) {
				case SERVER_ERROR:
					baseShowToast(R.string.bms_forgot_passwd_reset_failed);
					gotoLoginActivity(false);
					break;

				case SUCESS:
					baseShowToast(R.string.bms_forgot_passwd_reset_sucess);
					gotoLoginActivity(true);
					break;

				case RESET_FAILED:
					baseShowToast(R.string.bms_forgot_passwd_reset_failed);
					gotoLoginActivity(false);
					break;

				default:
					baseShowToast(R.string.bms_forgot_passwd_reset_failed);
					gotoLoginActivity(false);
					break;
				}
			} else {
				baseShowToast(R.string.bms_forgot_passwd_reset_failed);
				gotoLoginActivity(false);
			}

			break;
		}

		default:
			break;
		}
	}

	/**
	 * Waits 500 ms, then opens login with CLEAR_TOP, passing the username, the trimmed new
	 * password and the success flag.
	 */
	private void gotoLoginActivity(final boolean isSuccess) {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Bundle mBundle = new Bundle();
				mBundle.putString("userName", getIntent().getStringExtra(
						"username"));
				mBundle.putString("passWord", mNewPasswdET.getText().toString()
						.trim());
				mBundle.putBoolean("success", isSuccess);
				Intent mIntent = new Intent(mContext, BMSLoginActivity.class);
				mIntent.putExtras(mBundle);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Blanks the phone and uuid that validateNewPasswd read for the submit, whether or
				// not the reset succeeded.
				BMSSharedPreferences.putString("phone", "");
				BMSSharedPreferences.putString("uuid", "");
				startActivity(mIntent);
			}
		}, 500);

	}
}
