/*
 * Lets the signed-in user change their password: the form shows the stored username and takes the
 * old password, a new one and a confirmation. A shared text watcher keeps the confirm button
 * disabled until the new and confirmation fields are non-empty, equal in length and equal in text.
 * On click, a chain of checks runs against the saved password and the new-password rules, and only
 * a passing entry reaches ConnectFactory.resetPasswd. The reply comes back through
 * onConnectFinish, which on success opens the main tab screen and closes this one.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.utils.BMSUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BMSResetPasswdActivity extends BMSActivity {

	private EditText mUsername;
	private EditText mOldPasswd;
	private EditText mNewPasswd;
	private EditText mConfirmPasswd;
	private Button mConfirmButton;
	private ImageView mOldPasswdDel;
	private ImageView mNewPasswdDel;
	private ImageView mConfirmPasswdDel;
	private ScrollView mScrollView;
	/**
	 * Read once, when the activity object is constructed, from the "passWord" key; the
	 * old-password check compares against this copy.
	 */
	private String savedPasswd = BMSSharedPreferences
			.getString("passWord");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		baseSetButtonLeftText(R.string.bms_back);
		baseSetTitleText(R.string.resetpasswd_title);
		setListeners();
	}

	private void initData() {
	}

	private void initView() {
		setContentView(R.layout.bms_resetpassswd_layout);
		mScrollView = (ScrollView) findViewById(R.id.resetpasswd_scrollView);
		mUsername = (EditText) findViewById(R.id.resetpasswd_username);
		mOldPasswd = (EditText) findViewById(R.id.resetpasswd_oldpasswd);
		mNewPasswd = (EditText) findViewById(R.id.resetpasswd_newpasswd);
		mConfirmPasswd = (EditText) findViewById(R.id.resetpasswd_confirmpasswd);
		mConfirmButton = (Button) findViewById(R.id.resetpasswd_confirm_button);
		mOldPasswdDel = (ImageView) findViewById(R.id.resetpasswd_oldpasswd_cancel);
		mNewPasswdDel = (ImageView) findViewById(R.id.resetpasswd_newpasswd_cancel);
		mConfirmPasswdDel = (ImageView) findViewById(R.id.resetpasswd_confirmpasswd_cancel);

		mUsername.setText(BMSUtils.getUserName());

		// The button starts disabled; only the text watcher's final block turns it back on.
		mConfirmButton.setEnabled(false);

		mOldPasswd.requestFocus();
	}

	private void setListeners() {
		mConfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: old password equals the saved one (trimmed), new differs
				// from old, length is 6 to 18, then the pattern. The first failure clears the
				// affected fields and disables the button, so the user must retype, which reruns
				// the watcher.
				if (!(savedPasswd.equals(mOldPasswd.getText().toString()
						.trim()))) {
					baseShowToast(R.string.bms_wrong_oldpasswd);
					mOldPasswd.requestFocus();
					mOldPasswd.setText("");
					mConfirmButton.setEnabled(false);
				} else if (mNewPasswd.getText().toString().trim()
						.equals(mOldPasswd.getText().toString().trim())) {
					
					baseShowToast(R.string.bms_passwd_same);
					
					mNewPasswd.setText("");
					mConfirmPasswd.setText("");
					mConfirmButton.setEnabled(false);
				} else {

					// length() counts untrimmed characters while the pattern below tests the
					// trimmed text; for example "abc12 " has length 6 here but trims to the
					// five-character "abc12" and then fails the pattern.
					if (mNewPasswd.length() < 6) {
						baseShowToast(R.string.bms_wrong_newpasswd_short);

						mNewPasswd.setText("");
						mConfirmPasswd.setText("");
						mConfirmButton.setEnabled(false);
					} else if (mNewPasswd.length() > 18) {
						baseShowToast(R.string.bms_wrong_newpasswd_long);

						mNewPasswd.setText("");
						mConfirmPasswd.setText("");
						mConfirmButton.setEnabled(false);
					} else {

						// Lookaheads demand at least one digit and one ASCII letter, and the body
						// allows only letters and digits, 6 to 18 of them: "abc123" matches,
						// "abcdef" fails for lack of a digit, "abc12!" fails on the symbol.
						Pattern pattern = Pattern
								.compile("^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z\\d]{6,18}$");
						Matcher matcher = pattern.matcher(mNewPasswd.getText()
								.toString().trim());

						if (!matcher.matches()) {
							baseShowToast(R.string.bms_wrong_newpasswd);

							mNewPasswd.setText("");
							mConfirmPasswd.setText("");
							mConfirmButton.setEnabled(false);

						} else {
							// The request's outcome arrives later in onConnectFinish.
							resetPasswd(mNewPasswd.getText().toString().trim());
						}
					}

				}
			}
		});

		// Shared by all three fields and run after every edit, including the setText("") calls in
		// the click handlers. It shows or hides each clear icon and recomputes whether the button
		// is enabled.
		TextWatcher tw = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (mOldPasswd.getText().toString().trim().length() == 0) {

					mConfirmButton.setEnabled(false);
					mOldPasswdDel.setVisibility(View.GONE);
				} else {
					mOldPasswdDel.setVisibility(View.VISIBLE);
				}

				if (mNewPasswd.getText().toString().trim().length() == 0) {

					mConfirmButton.setEnabled(false);
					mNewPasswdDel.setVisibility(View.GONE);
				} else {
					mNewPasswdDel.setVisibility(View.VISIBLE);
				}

				if (mConfirmPasswd.getText().toString().trim().length() == 0) {

					mConfirmButton.setEnabled(false);
					mConfirmPasswdDel.setVisibility(View.GONE);
				} else {
					mConfirmPasswdDel.setVisibility(View.VISIBLE);
				}
				// Runs last, so it decides the final button state. With new "abc123": confirm
				// "abc12" differs in length and silently disables; confirm "abc124" has the same
				// length but different text, so it toasts and disables; confirm "abc123" enables.
				if (mConfirmPasswd.length() == mNewPasswd.length()
						&& mNewPasswd.length() != 0) {
					if (!mNewPasswd.getText().toString().trim()
							.equals(mConfirmPasswd.getText().toString().trim())) {
						baseShowToast(R.string.bms_passwd_different);
						mConfirmButton.setEnabled(false);
					} else {
						mConfirmButton.setEnabled(true);
					}

				} else {
					mConfirmButton.setEnabled(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		};
		mNewPasswd.addTextChangedListener(tw);
		mOldPasswd.addTextChangedListener(tw);
		mConfirmPasswd.addTextChangedListener(tw);
		// Clearing a field through setText("") also fires the watcher, which hides that field's
		// clear icon.
		View.OnClickListener cl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == mOldPasswdDel) {
					mOldPasswd.setText("");
					mOldPasswd.requestFocus();
					mConfirmButton.setEnabled(false);
				} else if (v == mNewPasswdDel) {
					mNewPasswd.setText("");
					mNewPasswd.requestFocus();
					mConfirmButton.setEnabled(false);
				} else if (v == mConfirmPasswdDel) {
					mConfirmPasswd.setText("");
					mConfirmPasswd.requestFocus();
					mConfirmButton.setEnabled(false);
				}

			}
		};
		mOldPasswdDel.setOnClickListener(cl);
		mNewPasswdDel.setOnClickListener(cl);
		mConfirmPasswdDel.setOnClickListener(cl);
		View.OnTouchListener getFocus = new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					scrollToBottom(mScrollView, mConfirmButton, v);
					

				}
				// Returning false leaves the touch unconsumed, so the EditText still takes focus
				// and places the cursor itself.
				return false;
			}

		};
		mOldPasswd.setOnTouchListener(getFocus);
		mNewPasswd.setOnTouchListener(getFocus);
		mConfirmPasswd.setOnTouchListener(getFocus);
	}

	protected void resetPasswd(String newPasswd) {
		ConnectFactory.resetPasswd(newPasswd, this);
	}

	private void scrollToBottom(final ScrollView scroll, final View inner,
			final View v) {
		Handler mHandler = new Handler();

		// Runs 200 ms after the touch is released.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}

				// fullScroll(FOCUS_DOWN) gives focus to the bottom-most focusable view, so focus
				// is handed back to the touched field afterwards.
				scroll.fullScroll(ScrollView.FOCUS_DOWN);
				v.requestFocus();
			}
		}, 200);

	}

	@Override
	public void initConnect() {

	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// A response code of 0 means success; any other code only shows the error toast and leaves
		// the form as it is.
		if (uiData.getResponseCode() == 0) {
			baseShowToast(R.string.bms_passwd_reset_sucess);
			Handler handler = new Handler();
			// After a 200 ms delay, opens the main tab screen and finishes this activity.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					toMainActivity();
				}
			}, 200L);
		} else {
			baseShowToast(R.string.bms_password_error);
		}
	}

	private void toMainActivity() {
		startActivity(new Intent(this, BMSMainTabActivity.class));
		finish();

	}
}
