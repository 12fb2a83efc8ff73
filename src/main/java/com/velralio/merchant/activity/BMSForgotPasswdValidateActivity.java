/*
 * Runs the first step of password recovery. The user confirms an account name, requests an SMS
 * code, types it in and, if it is accepted, moves on to the reset screen. Button clicks send
 * requests through ConnectFactory with this activity as the callback, and onConnectFinish handles
 * each reply by its command type. A successful name check leads straight into sending the SMS
 * code. A sent code unlocks the code field and locks the fetch button for 60 seconds, and the
 * stored "phone" and "uuid" values are blanked on destroy.
 */
package com.velralio.merchant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.utils.BMSUtils;

public class BMSForgotPasswdValidateActivity extends BMSActivity {
    /**
     * Kept as a field so the anonymous click listener can pass the activity as the callback, since
     * this inside the listener would mean the listener itself.
     */
    private UICallback mUICallback = this;
    private TextView mPhoneTipTV;
    private EditText mUserET;
    private EditText mValidateNumET;
    private ImageView mClearUserIV;
    private Button mFetchValidateBTN;
    private Button mValidateBTN;
    private CountDownTimer timer;
    
    private TextWatcher mTextWatcher;
    private View.OnClickListener mOnClickListener;
    
    /**
     * The countdown lasts 60,000 ms in total and ticks once every 1,000 ms.
     */
    private static final int COUNTDOWN_MILLIONS = 1000 * 60;
    private static final int INTERVAL_MILLIONS = 1000;
    
    /**
     * mSubmitFlag1 tracks a non-blank user name and mSubmitFlag2 a non-blank code, and both must
     * be true to enable the validate button.
     */
    private boolean mSubmitFlag1 = false;
    private boolean mSubmitFlag2 = false;
    /**
     * Stays true while the countdown runs, so that typing in a field cannot re-enable the fetch
     * button early.
     */
    private boolean mCountDownFlag = false;
    
    /**
     * These are the result codes of the user-name check reply; any other value is treated as a
     * server error.
     */
    private static final int SERVRER_ERROR = 0;
    private static final int SUCCESS = 1;
    private static final int NO_USER = 2;
    private static final int NO_VALID_PHONE = 3;
    
    /**
     * These are the result codes of the SMS-code check; 0 and 1 mean the same as for the name
     * check.
     */
    private static final int VALIDATE_CODE_ERROR = 2;
    private static final int VALIDATE_TIME_OUT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetTitleText(R.string.bms_fetch_back_password);
		baseSetButtonLeftText(R.string.bms_back);
		
		// The listeners must exist before initViews attaches them, or null listeners would be
		// registered.
		initlistners();
		initViews();
	}
	
	private void initlistners(){
		mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.validate_username_clean:
					clearUserName();
					break;
				case R.id.validate_fetch_num:{
					// This only checks the name; the SMS send is started from onConnectFinish once
					// the check returns SUCCESS.
					ConnectFactory.verifyUserName(mUserET.getText().toString().trim(), mUICallback);
					break;
				}
				case R.id.validate_validate:
					ConnectFactory.verifySMSCode(mUserET.getText().toString().trim(), BMSSharedPreferences.getString("phone"), 
							BMSSharedPreferences.getString("uuid"), mValidateNumET.getText().toString().trim(), mUICallback);
					break;
				default:
					break;
				}
			}
		};
		
		mTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// One watcher serves both fields and rebuilds all state from both each time. For
				// example, name "abc" with an empty code enables fetch (unless counting down) but
				// keeps validate disabled.
				if(!mUserET.getText().toString().trim().equals("")){
					if(!mCountDownFlag)
						mFetchValidateBTN.setEnabled(true);
					mClearUserIV.setVisibility(View.VISIBLE);
					mSubmitFlag1 = true;
				}else{
					// A blank name disables fetch even during a countdown.
					mFetchValidateBTN.setEnabled(false);
					mClearUserIV.setVisibility(View.INVISIBLE);
					mSubmitFlag1 = false;
				}
				if(!mValidateNumET.getText().toString().trim().equals("")){
					mSubmitFlag2 = true;
				}else{
					mSubmitFlag2 = false;
				}
				if(mSubmitFlag1 && mSubmitFlag2){
					mValidateBTN.setEnabled(true);
				}else{
					mValidateBTN.setEnabled(false);
				}
			}
		};
	}

	private void initViews() {
		setContentView(R.layout.bms_forgot_passwd_validate_layout);
		mUserET = (EditText) findViewById(R.id.validate_username);
		mClearUserIV = (ImageView) findViewById(R.id.validate_username_clean);
		mValidateNumET = (EditText) findViewById(R.id.validate_num);
		mFetchValidateBTN = (Button) findViewById(R.id.validate_fetch_num);
		mPhoneTipTV = (TextView) findViewById(R.id.receive_message_success_tip);
		mValidateBTN = (Button) findViewById(R.id.validate_validate);
		
		mUserET.addTextChangedListener(mTextWatcher);
		mValidateNumET.addTextChangedListener(mTextWatcher);
		mClearUserIV.setOnClickListener(mOnClickListener);
		mFetchValidateBTN.setOnClickListener(mOnClickListener);
		mValidateBTN.setOnClickListener(mOnClickListener);
		
		mPhoneTipTV.setVisibility(View.GONE);
		mClearUserIV.setVisibility(View.INVISIBLE);
		mFetchValidateBTN.setText(R.string.fetch);
		// The code field stays disabled until an SMS send succeeds.
		mValidateNumET.setEnabled(false);

		// Setting the prefilled name fires the watcher, so the buttons match it. The starting
		// intent must carry extras, or getExtras() returns null and this throws.
		clearUserName();
		String defaultUserName = getIntent().getExtras().getString("userName");
		mUserET.setText(defaultUserName);
	}


	@Override
	public void initConnect() {
		
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		switch (uiData.getCommandType()) {
		case VERIFYUSERNAME://获取验证码
			// A response code of 0 means a reply arrived; only then is the response object cast to
			// an Integer result.
			if(uiData.getResponseCode() == 0){
				int result = (Integer) uiData.getResponseObj();
				String phone = BMSSharedPreferences.getString("phone");
				switch (result) {
				case SERVRER_ERROR:
					baseShowToast(R.string.bms_forgot_passwd_valadate_name_server_error);
					break;
				case SUCCESS:
					// The masked-phone tip is prepared here but kept hidden until the SENDSMSCODE
					// reply succeeds.
					String phoneTip = getResources().getString(R.string.bms_forgot_passwd_validate_phone_tip) 
						+ BMSUtils.encryptPhoneNum(phone);
					mPhoneTipTV.setText(phoneTip);
					mPhoneTipTV.setVisibility(View.GONE);
					ConnectFactory.sendSMSCode(mUserET.getText().toString().trim(),
							phone, BMSSharedPreferences.getString("uuid"), mUICallback);
					break;
				case NO_USER:
					showAlertDialog(getResources().getString(R.string.bms_forgot_passwd_valadate_no_user));
					break;
				case NO_VALID_PHONE:
					showAlertDialog(getResources().getString(R.string.bms_forgot_passwd_valadate_no_valid_phone));
					break;
				default:
					baseShowToast(R.string.bms_forgot_passwd_valadate_name_server_error);
					break;
				}
			}else{
				baseShowToast(R.string.bms_forgot_passwd_valadate_name_server_error);
			}
			break;
		case SENDSMSCODE:
			if(uiData.getResponseCode() == 0){
				mValidateNumET.requestFocus();
				mPhoneTipTV.setVisibility(View.VISIBLE);
				mValidateNumET.setEnabled(true);
				// A successful send focuses and enables the code field, shows the tip, and locks
				// fetch for the countdown.
				countDownRefetchValidateNum(60);
			}else{
				baseShowToast(R.string.bms_forgot_passwd_validate_send_phone_failed);
			}
			break;
		case VERIFYSMSCODE:
			if(uiData.getResponseCode() == 0){
				int result = (Integer) uiData.getResponseObj();
				switch (result) {
				case SERVRER_ERROR:
					baseShowToast(R.string.bms_forgot_passwd_valadate_code_server_error);
					break;
				case SUCCESS:
					// The trimmed user name is handed to the reset screen under the key
					// "username".
					Bundle mBundle = new Bundle();
					mBundle.putString("username", mUserET.getText().toString().trim());
					baseStartActivity(BMSForgotPasswdResetActivity.class, mBundle);
					break;
				case VALIDATE_CODE_ERROR:
					baseShowToast(R.string.bms_forgot_passwd_valadate_code_wrong);
					break;
				case VALIDATE_TIME_OUT:
					baseShowToast(R.string.bms_forgot_passwd_valadate_code_timeout);
					break;
				default:
					baseShowToast(R.string.bms_forgot_passwd_valadate_code_server_error);
					break;
				}
			}else{
				baseShowToast(R.string.bms_forgot_passwd_valadate_code_server_error);
			}
			break;

		default:
			break;
		}
	}

	private void clearUserName() {
		mUserET.setText("");
		mFetchValidateBTN.setEnabled(false);
		mValidateBTN.setEnabled(false);
	}
	
	private void countDownRefetchValidateNum(int time) {
		mFetchValidateBTN.setEnabled(false);
		// onTick shows whole seconds left by integer division, so 59,400 ms shows "59s". onFinish
		// re-enables fetch and clears the countdown flag.
		timer = new CountDownTimer(COUNTDOWN_MILLIONS, INTERVAL_MILLIONS) {
			public void onTick(long millisUntilFinished) {
				mFetchValidateBTN.setText(String.valueOf(millisUntilFinished / 1000) + "s");
			}

			public void onFinish() {
				mFetchValidateBTN.setEnabled(true);
				mFetchValidateBTN.setText(R.string.refetch);
				mCountDownFlag = false;
			}
		};
		timer.start();
		mCountDownFlag = true;
	}
	
	private void showAlertDialog(String tip){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getText(R.string.bms_tip))
            .setMessage(tip)
            .setPositiveButton(R.string.bms_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alert.create().cancel();
                }
            });
         alert.create().show();
    }
	
	@Override
	protected void onDestroy() {
		// The timer is cancelled so its callbacks stop after the views are gone. The phone and
		// uuid values are blanked so a later attempt does not reuse them.
		if(timer != null)
			timer.cancel();
		BMSSharedPreferences.putString("phone", "");
		BMSSharedPreferences.putString("uuid", "");
		super.onDestroy();
	}


}
