/*
 * Lets a merchant bind an ebooking account by entering a name and password. A shared text watcher
 * keeps the bind button enabled only while both fields hold text, and it shows each field's clear
 * icon only while that field is focused and non-empty. A bind click rejects blank or
 * whitespace-only input with a toast. Otherwise it passes both values and this activity to
 * ConnectFactory.bindEbookingAccount. onConnectFinish treats response code 0 for the bind command
 * as success, which shows a toast, sets RESULT_OK and closes the screen. Any other code shows the
 * response message.
 */
package com.velralio.merchant.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;

public class BMSBindEbookingActivity extends BMSActivity implements
		OnClickListener {
	private Button bindBtn;
	private EditText ebookingEdit;
	private EditText ebooingPwd;
	private ImageView usernameClean, passwordClean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_bind_layout);
		initView();
	}

	private void initView() {
		baseSetTitleText(R.string.account_binding);
		baseSetButtonLeftText(R.string.bms_back);

		ebookingEdit = (EditText) findViewById(R.id.ebooking_name);
		ebooingPwd = (EditText) findViewById(R.id.ebooking_password);
		bindBtn = (Button) findViewById(R.id.bind_btn);
		bindBtn.setOnClickListener(this);
		// Starts disabled; mTextWatcher enables the button once both fields are non-empty.
		bindBtn.setEnabled(false);

		ebookingEdit.addTextChangedListener(mTextWatcher);
		ebooingPwd.addTextChangedListener(mTextWatcher);

		usernameClean = (ImageView) findViewById(R.id.login_username_clean);
		passwordClean = (ImageView) findViewById(R.id.login_password_clean);
		usernameClean.setVisibility(View.INVISIBLE);
		passwordClean.setVisibility(View.INVISIBLE);

		// Shows the username clear icon if the field already holds text when the view is set up.
		if (ebookingEdit.getText().toString().length() > 0) {
			usernameClean.setVisibility(View.VISIBLE);
		}

		usernameClean.setOnClickListener(this);
		passwordClean.setOnClickListener(this);
		// On losing focus the icon is hidden; on gaining focus it reappears only if the field has
		// text.
		ebookingEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					usernameClean.setVisibility(View.INVISIBLE);

				} else {
					if (ebookingEdit.getText().toString().length() > 0)
						usernameClean.setVisibility(View.VISIBLE);
					else
						usernameClean.setVisibility(View.INVISIBLE);
				}
			}
		});

		ebooingPwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					passwordClean.setVisibility(View.INVISIBLE);
				} else {
					if (ebooingPwd.getText().toString().length() > 0)
						passwordClean.setVisibility(View.VISIBLE);
					else
						passwordClean.setVisibility(View.INVISIBLE);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clearing a field triggers mTextWatcher, which then disables the bind button and hides
		// that field's icon.
		case R.id.login_username_clean:
			ebookingEdit.setText("");
			break;
		case R.id.login_password_clean:
			ebooingPwd.setText("");
			break;
		case R.id.bind_btn:
			String bindAcount = ebookingEdit.getText().toString();
			String bindPwd = ebooingPwd.getText().toString();
			// The trim check catches whitespace-only input. For example, "  " has length 2, so the
			// button is enabled, but the request is refused with a toast.
			if (bindAcount == null || bindAcount.trim().equals("")
					|| bindPwd == null || bindPwd.trim().equals("")) {
				baseShowToast(R.string.ebooking_account_null);
				break;
			}
			hideInputMethod();
			ConnectFactory.bindEbookingAccount(bindAcount, bindPwd, this);
			break;
		}
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// One watcher serves both fields, so it rereads both lengths whatever field changed.
			int usernameLength = ebookingEdit.getText().toString().length();
			int passwordLength = ebooingPwd.getText().toString().length();
			if (usernameLength > 0 && passwordLength > 0)
				bindBtn.setEnabled(true);
			else
				bindBtn.setEnabled(false);
			// Only the focused field's icon is updated, which matches the focus listeners' rule.
			if (ebookingEdit.hasFocus()) {
				if (usernameLength > 0)
					usernameClean.setVisibility(View.VISIBLE);
				else
					usernameClean.setVisibility(View.INVISIBLE);
			}
			if (ebooingPwd.hasFocus()) {
				if (passwordLength > 0)
					passwordClean.setVisibility(View.VISIBLE);
				else
					passwordClean.setVisibility(View.INVISIBLE);
			}
		}
	};

	@Override
	public void initConnect() {
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Code 0 means success, and only the bind command acts on it. Other codes show the
		// server's message.
		if (uiData.getResponseCode() == 0) {
			switch (uiData.getCommandType()) {
			case BINDEBOOKINGACCOUNT:
				onBindSuccess();
			default:
				break;
			}
		} else {
			baseShowToast(uiData.getReponseMessage());
		}
	}

	private void onBindSuccess() {
		baseShowToast(R.string.binding_success);
		// RESULT_OK tells the launching activity that the binding succeeded.
		setResult(RESULT_OK);
		finish();
	}

	private void hideInputMethod() {
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
