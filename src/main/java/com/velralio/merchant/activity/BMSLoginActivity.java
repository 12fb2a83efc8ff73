/*
 * Drives the merchant sign-in screen: the login button is enabled only while both fields hold
 * text, and input is checked, along with an optional image code, before ConnectFactory sends the
 * login request. Results arrive in onConnectFinish and onConnectError. A successful login triggers
 * an account query, and that result plus the passwordReset and ebookingUser preferences choose
 * between the main tab screen, the password reset screen and an error toast. The preferences
 * lastTryLoginUserName, isNeedCode and verifyCode carry state between attempts and decide whether
 * the code row appears and what it draws.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.widget.IdentifyCode;

@SuppressLint({ "ResourceAsColor"})
public class BMSLoginActivity extends BMSActivity implements View.OnClickListener {
  private EditText username;
  private EditText password;
  private Button login;
  private ImageView usernameClean;
  private ImageView passwordClean;
  private TextView mForgotPasswd;
  // One watcher is shared by both fields, so every edit in either one re-evaluates the button and
  // the clear icon of whichever field has focus.
  TextWatcher mTextWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Lengths are untrimmed, so a username of only spaces enables the button; loginProcess trims
      // and rejects it later.
      int usernameLength = username.getText().toString().length();
      int passwordLength = password.getText().toString().length();
      if (usernameLength > 0 && passwordLength > 0) {
        login.setEnabled(true);
      } else {
        login.setEnabled(false);
      }

      // Only the focused field's clear icon is updated here; the focus listeners in initView
      // handle the icon when focus moves.
      if (username.hasFocus()) {
        if (usernameLength > 0) {
          usernameClean.setVisibility(View.VISIBLE);
        } else {
          usernameClean.setVisibility(View.INVISIBLE);
        }
      }
      if (password.hasFocus()) {
        if (passwordLength > 0) {
          passwordClean.setVisibility(View.VISIBLE);
        } else {
          passwordClean.setVisibility(View.INVISIBLE);
        }
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // initView must run before initData, because initData sets text on the fields and may call
    // loginProcess, which reads mCodeView.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bms_login_layout);
    initView();
    initData();
  }

  // Expects extras with the keys userName, passWord and success. Setting the text fires the
  // watcher, so the button state matches the restored values. Without extras, the fields keep what
  // initView set.
  private void initData() {
    Bundle mLoginInfo = getIntent().getExtras();
    if (mLoginInfo != null) {
      String userName = mLoginInfo.getString("userName");
      String passWd = mLoginInfo.getString("passWord");
      final boolean isSuccess = mLoginInfo.getBoolean("success");
      username.setText(userName);
      password.setText(passWd);
      // The 300 ms delay runs the automatic login on the main thread after onCreate returns. It
      // runs only when the success extra is true.
      new Handler().postDelayed(new Runnable() {

        public void run() {
          if (isSuccess) {
            loginProcess();
          }
        }
      }, 300);
    }
  }

  // The last username is set before the watcher is attached, so that setText does not change the
  // button, which stays disabled until the password is typed.
  private void initView() {
    username = (EditText)findViewById(R.id.login_username);
    password = (EditText)findViewById(R.id.login_password);
    mForgotPasswd = (TextView)findViewById(R.id.login_forgot_password);
    login = (Button)findViewById(R.id.login_login);
    login.setOnClickListener(this);
    login.setEnabled(false);
    initConfigView();
    // 得到用户名text
    username.setText(BMSSharedPreferences.getString("lastLoginUserName"));
    // 给用户名text, 密码text添加 监视器
    username.addTextChangedListener(mTextWatcher);
    password.addTextChangedListener(mTextWatcher);
    // 获取清除按钮 并设置监听, 文本框为空时不现实清除按钮
    usernameClean = (ImageView)findViewById(R.id.login_username_clean);
    passwordClean = (ImageView)findViewById(R.id.login_password_clean);
    // Both icons start hidden. The username icon is then shown by hand, because the watcher was
    // not attached when the saved name was filled in.
    usernameClean.setVisibility(View.INVISIBLE);
    passwordClean.setVisibility(View.INVISIBLE);
    if (username.getText().toString().length() > 0) {
      usernameClean.setVisibility(View.VISIBLE);
    }
    usernameClean.setOnClickListener(this);
    passwordClean.setOnClickListener(this);
    mForgotPasswd.setOnClickListener(this);
    // 设置监听
    username.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the icon. Gaining focus shows it only when the field has text.
        if (!hasFocus) {
          usernameClean.setVisibility(View.INVISIBLE);
        } else {
          if (username.getText().toString().length() > 0) {
            usernameClean.setVisibility(View.VISIBLE);
          } else {
            usernameClean.setVisibility(View.INVISIBLE);
          }
        }
      }
    });
    password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          passwordClean.setVisibility(View.INVISIBLE);
        } else {
          if (password.getText().toString().length() > 0) {
            passwordClean.setVisibility(View.VISIBLE);
          } else {
            passwordClean.setVisibility(View.INVISIBLE);
          }
        }
      }
    });
    initIdentifyingCode();
  }

  // Configures the shared IdentifyCode instance used both to draw the code image and to check the
  // typed code. The row starts GONE and is shown only by loginProcess or processCode.
  private void initIdentifyingCode() {
    mCodeView = (ImageView)findViewById(R.id.identifying_code_image);
    mCodeContent = (View)findViewById(R.id.identifying_code_content);
    mCodeET = (EditText)findViewById(R.id.identifying_code_input);
    mCodeContent.setVisibility(View.GONE);
    // 重新设置验证码属性
    int base_padding_top = 20;
    int range_padding_left = 12;
    int range_padding_top = 10;
    int base_padding_left = 10;
    DisplayMetrics dm = getResources().getDisplayMetrics();
    // Width is a third of the screen less two large paddings and one normal padding. For example,
    // with a 1080 px screen, padding_large 48 and padding_normal 24: (1080 - 96 - 24) / 3 = 320
    // px.
    IdentifyCode.getInstance().setWidth(
        (int)((BMSUtils.getWidth(this) - getResources().getDimension(R.dimen.padding_large) * 2 - getResources()
            .getDimension(R.dimen.padding_normal)) / 3));
    IdentifyCode.getInstance().setHeight(
        (int)(BMSUtils.dip2px(24, dm.density) + getResources().getDimension(R.dimen.font_size_b)));
    IdentifyCode.getInstance().setCodeLength(4);
    IdentifyCode.getInstance().setFont_size(getResources().getDimensionPixelSize(R.dimen.font_size_llarge));
    IdentifyCode.getInstance().setBase_padding_left(BMSUtils.dip2px(base_padding_left, dm.density));
    IdentifyCode.getInstance().setBase_padding_top(BMSUtils.dip2px(base_padding_top, dm.density));
    IdentifyCode.getInstance().setRange_padding_left(BMSUtils.dip2px(range_padding_left, dm.density));
    IdentifyCode.getInstance().setRange_padding_top(BMSUtils.dip2px(range_padding_top, dm.density));
    IdentifyCode.getInstance().setLine_number(3);
    // 点击刷新
    mCodeView.setOnClickListener(this);
  }

  @Override
  public void initConnect() {
  }

  // Listeners are matched by view identity, so each branch relies on the fields having been
  // assigned in initView.
  @Override
  public void onClick(View v) {
    if (v == login) {
      loginProcess();
    } else if (v == usernameClean) {
      username.setText("");
    } else if (v == passwordClean) {
      password.setText("");
    } else if (v == mForgotPasswd) {
      Bundle mBundle = new Bundle();
      mBundle.putString("userName", username.getText().toString());
      baseStartActivity(BMSForgotPasswdValidateActivity.class, mBundle);
    } else if (v == mCodeView) {
      // Asks the server for a new code using the device id and trimmed username. The toast appears
      // at once, and the reply is handled under GETVERIFYCODE in onConnectFinish.
      ConnectFactory.getVerifyCode(BMSUtils.getDeviceId(this), username.getText().toString().trim(), this);
      baseShowToast(R.string.bms_verifyCode_tip);
    }
  }

  // Checks run in order: empty username after trimming, empty password, then the image code. Any
  // failure shows a toast and returns without a request.
  private void loginProcess() {
    String userName = username.getText().toString();
    String passWord = password.getText().toString();
    String identifyingCode = "";
    userName = userName.trim();
    if (userName == null || userName.equals("")) {
      baseShowToast(R.string.bms_username_null);
      return;
    }
    if (passWord == null || passWord.equals("")) {
      baseShowToast(R.string.bms_password_null);
      return;
    }
    // The code row is revealed without sending anything when all of these hold: it is hidden, the
    // same name was tried last, and isNeedCode is set. The user must then press login again with
    // the code filled in.
    if (!mCodeView.isShown() && userName.equals(BMSSharedPreferences.getString("lastTryLoginUserName"))
        && BMSSharedPreferences.getBoolean("isNeedCode", false)) {
      mCodeContent.setVisibility(View.VISIBLE);
      baseShowToast(R.string.bms_identifyingCode_need);
      processCode();
    } else {
      // When the row is visible, the typed code is checked locally against IdentifyCode. A
      // mismatch requests a fresh code and stops.
      if (mCodeView.isShown()) {
        identifyingCode = mCodeET.getText().toString();
        if (identifyingCode == null || identifyingCode.equals("")) {
          baseShowToast(R.string.bms_identifyingCode_null);
          return;
        } else if (!IdentifyCode.getInstance().validateCode(identifyingCode)) {
          baseShowToast(R.string.bms_identifyingCode_error);
          ConnectFactory.getVerifyCode(BMSUtils.getDeviceId(this), userName, this);
          return;
        }
      }
      hideInputMethod();
      // The name is saved before sending, so the next attempt can match it for the code check in
      // this method.
      BMSSharedPreferences.putString("lastTryLoginUserName", userName);
      ConnectFactory.login(userName, passWord, identifyingCode, BMSUtils.getDeviceId(this), this);
    }
  }

  @Override
  public void onConnectFinish(UIData uiData) {
    switch (uiData.getCommandType()) {
      case LOGIN:
        // A response code of 0 chains the account query; any other code counts as failure.
        if (uiData.getResponseCode() == 0) {
          ConnectFactory.queryEbookingAccountBase(this);
        } else {
          // If the server gives no message, the password error string is used. processCode then
          // refreshes or hides the code row.
          String msg = uiData.getReponseMessage();
          if(msg == null){
              msg = getResources().getString(R.string.bms_password_error);
          }
          baseShowToast(msg);
          processCode();
        }
        break;
      case GETVERIFYCODE:
        if (uiData.getResponseCode() == 0) {
          processCode();
        } else {
          baseShowToast(uiData.getReponseMessage());
        }
        break;
      // passwordReset is checked first and wins over every other outcome. For ebookingUser
      // accounts, response 0 opens the main screen, 1 and 2 show toasts, and any other code does
      // nothing.
      case QUERYEBOOKINGACCOUNTBASE:
        if (BMSSharedPreferences.getBoolean("passwordReset", false)) {
          toResetPasswordActivity();
          return;
        }
        if (BMSSharedPreferences.getBoolean("ebookingUser")) {
          if (uiData.getResponseCode() == 0) {
            toMainActivity();
          } else if (uiData.getResponseCode() == 1) {
            baseShowToast(R.string.bms_login_data_insufficient);
          } else if (uiData.getResponseCode() == 2) {
            baseShowToast(R.string.bms_net_error);
          }
        } else {
          toMainActivity();
        }
        break;
      default:
        break;
    }
  }

  /**
   * 处理验证码
   */
  private void processCode() {
    // Shows the code row with an empty input and draws verifyCode as a bitmap. If isNeedCode is
    // false, the row is hidden instead.
    if (BMSSharedPreferences.getBoolean("isNeedCode", false)) {
      mCodeContent.setVisibility(View.VISIBLE);
      mCodeET.setText("");
      String code = BMSSharedPreferences.getString("verifyCode");
      // A null or empty stored code leaves the previous image in place and only shows a
      // fetch-failure toast.
      if (code != null && !code.equals("")) {
        mCodeView.setImageBitmap(IdentifyCode.getInstance().createBitmap(code));
      } else {
        baseShowToast(R.string.bms_identifyingCode_fetch_fail);
      }
    } else {
      mCodeContent.setVisibility(View.GONE);
    }
  }

  // A LOGIN error only shows the message and leaves the code row untouched, unlike the failure
  // path in onConnectFinish.
  @Override
  public void onConnectError(UIData uiData) {
    switch (uiData.getCommandType()) {
      case LOGIN:
        baseShowToast(uiData.getReponseMessage());
        break;
      case QUERYEBOOKINGACCOUNTBASE:
        // Users without the ebookingUser flag still reach the main screen even when the account
        // query fails.
        if (BMSSharedPreferences.getBoolean("passwordReset", false)) {
          toResetPasswordActivity();
        } else if (!BMSSharedPreferences.getBoolean("ebookingUser")) {
          toMainActivity();
        } else {
          baseShowToast(uiData.getReponseMessage());
        }
        break;
      default:
        break;
    }
  }

  /**
   * 跳转到首页
   */
  private void toMainActivity() {
    // finish removes the login screen, so Back from the main screen does not return to it.
    Intent it = new Intent(this, BMSMainTabActivity.class);
    startActivity(it);
    finish();
  }

  /**
   * 跳转到重置密码
   */
  private void toResetPasswordActivity() {
    // The login screen is not finished here, so returning from the reset screen shows it again.
    baseStartActivity(BMSResetPasswdActivity.class, null);
  }

  /**
   * 隐藏输入法
   */
  private void hideInputMethod() {
    // Any exception, for example when getCurrentFocus returns null, is logged and the login
    // continues.
    try {
      InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
      im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  private View mConfigView;
  private TextView mEnv1;
  private TextView mEnv2;
  private TextView mEnv3;
  private TextView mEnv4;

  private ImageView mCodeView;
  private View mCodeContent;
  private EditText mCodeET;
  // Builds four environment buttons. A tap applies the choice with BMSUtils.initUrl, stores it
  // under urlInit and highlights that button. The environment string array must hold at least four
  // items, or indexing it throws.
  private void initConfigView() {
    mConfigView = (View)findViewById(R.id.env_config_bar);
    mEnv1 = (TextView)findViewById(R.id.env1);
    mEnv2 = (TextView)findViewById(R.id.env2);
    mEnv3 = (TextView)findViewById(R.id.env3);
    mEnv4 = (TextView)findViewById(R.id.env4);
    View.OnClickListener mConfigOnClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        switch (v.getId()) {
          case R.id.env1:
            BMSUtils.initUrl(1);
            BMSSharedPreferences.putInt("urlInit", 1);
            setState(1);
            baseShowToast("开发环境");
            break;
          case R.id.env2:
            BMSUtils.initUrl(2);
            BMSSharedPreferences.putInt("urlInit", 2);
            setState(2);
            baseShowToast("测试环境");
            break;
          case R.id.env3:
            BMSUtils.initUrl(3);
            BMSSharedPreferences.putInt("urlInit", 3);
            setState(3);
            baseShowToast("线上环境");
            break;
          case R.id.env4:
            BMSUtils.initUrl(4);
            BMSSharedPreferences.putInt("urlInit", 4);
            setState(4);
            baseShowToast("灰度环境");
            break;
          default:
            break;
        }
      }

      // Gives the chosen button the pressed background and the other three the unable background.
      // Values outside 1 to 4 change nothing.
      private void setState(int state) {
        switch (state) {
          case 1:
            mEnv1.setBackgroundResource(R.drawable.bms_btn_affirm_pressed);
            mEnv2.setBackgroundResource(R.drawable.bms_btn_affirm_unable);
            mEnv3.setBackgroundResource(R.drawable.bms_btn_affirm_unable);
            mEnv4.setBackgroundResource(R.drawable.bms_btn_affirm_unable);
            break;
          case 2:
            mEnv2.setBackgroundResource(R.drawable.bms_btn_affirm_pressed);
            mEnv1.setBackgroundResource(R.drawable.bms_btn_affirm_unable);
            mEnv3.setBackgroundResource(R.drawable.bms_btn_affirm_unable);
            mEnv4.setBackgroundResource(R.drawable.bms_btn_affirm_unable);
            break;
          case 3:
            mEnv3.setBackgroundResource(R.drawable.bms_btn_affirm_pressed);
            mEnv1.setBackgroundResource(R.drawable.bms_btn_affirm_unable);
            mEnv2.setBackgroundResource(R.drawable.bms_btn_affirm_unable);
            mEnv4.setBackgroundResource(R.drawable.bms_btn_affirm_unable);
            break;
          case 4:
            mEnv4.setBackgroundResource(R.drawable.bms_btn_affirm_pressed);
            mEnv1.setBackgroundResource(R.drawable.bms_btn_affirm_unable);
            mEnv2.setBackgroundResource(R.drawable.bms_btn_affirm_unable);
            mEnv3.setBackgroundResource(R.drawable.bms_btn_affirm_unable);
            break;

          default:
            break;
        }
      }
    };
    String item[] = this.getResources().getStringArray(R.array.environment);
    mEnv1.setText(item[0]);
    mEnv2.setText(item[1]);
    mEnv3.setText(item[2]);
    mEnv4.setText(item[3]);
    mEnv1.setOnClickListener(mConfigOnClickListener);
    mEnv2.setOnClickListener(mConfigOnClickListener);
    mEnv3.setOnClickListener(mConfigOnClickListener);
    mEnv4.setOnClickListener(mConfigOnClickListener);
    // The bar is hidden once set up, while its listeners stay attached.
    mConfigView.setVisibility(View.GONE);
  }
}
