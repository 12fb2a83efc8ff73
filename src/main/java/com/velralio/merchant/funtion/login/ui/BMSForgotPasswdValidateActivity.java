/*
 * Runs the first step of password recovery: the user enters a username and copies a four-digit
 * code that is drawn on screen as a bitmap. The username is sent to the server with requestHttp
 * only when the typed code matches the one generated on the device. The server's answer arrives in
 * onConnectFinish or onConnectError, where an integer result picks the outcome. Success opens
 * IdentityProofActivity with the username, phone and uuid and closes this screen; every other
 * result shows a toast or an alert dialog. vertifyCode is the state shared between code generation
 * and the validate click.
 */
package com.velralio.merchant.funtion.login.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.login.api.LoginApiManager;
import com.velralio.merchant.funtion.login.api.LoginApiParams;
import com.velralio.merchant.funtion.login.model.ValidateUserNameBean;
import com.velralio.merchant.funtion.login.widget.IdentifyCode;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Random;

/**
 * 忘记密码页面
 */
public class BMSForgotPasswdValidateActivity extends BaseVolleyActivity {

    private EditText login_user;
    private EditText verify_code_edit;

    private ImageView mClearUserIV;
    private ImageView mCodeView;

    private TextView mValidateBTN;
    /**
     * Holds the code currently drawn in mCodeView. codeFactory replaces it, and the validate click
     * compares the typed input against it.
     */
    private String vertifyCode;
    private boolean mCountDownFlag = false;

    /**
     * Result values from ValidateUserNameBean.getResult(), matched in both response callbacks. Any
     * other value falls to the default branch and shows the server-error toast.
     */
    private static final int SERVRER_ERROR = 0;
    private static final int SUCCESS = 1;
    private static final int NO_USER = 2;
    private static final int NO_VALID_PHONE = 3;

    @Override
    protected void initContentView() {
        setContentView(R.layout.bms_forgot_passwd_validate_layout);
        baseSetTitleText("找回密码");
        // initViews must run before initDatas, because initDatas writes to login_user and draws
        // onto mCodeView.
        initViews();
        initDatas();
        setOnClick();
    }

    private void initViews() {
        login_user = (EditText) findViewById(R.id.login_user);
        verify_code_edit = (EditText) findViewById(R.id.verify_code_edit);
        mCodeView = (ImageView) findViewById(R.id.identifying_code_image);
        mClearUserIV = (ImageView) findViewById(R.id.delete_user);
        mValidateBTN = (TextView)findViewById(R.id.validate_validate);
    }

    private void initDatas() {
        mClearUserIV.setVisibility(View.INVISIBLE);//默认不显示清除按钮
        clearUserName();//清除username
        // A username passed under "userName" in the launching intent prefills the field. If it is
        // null or empty, the field stays blank after clearUserName.
        String userName = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(userName)) {
            login_user.setText(userName);
        }
        // Generates and draws the first code, so a code exists before the validate button can be
        // pressed.
        vertifyCode = codeFactory();
    }

    private void setOnClick() {
        mCodeView.setOnClickListener(this);
        mValidateBTN.setOnClickListener(this);
        mClearUserIV.setOnClickListener(this);
    }

    private void clearUserName() {
        login_user.setText("");
    }

    @Override
    public void onClick(View v) {
        // Every early return also calls onClickEventExit, so each enter call is paired with an
        // exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.identifying_code_image:
                // A new code is drawn only when a username has been entered. Otherwise the toast
                // is shown and the previous code stays valid.
                if (TextUtils.isEmpty(login_user.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入用户名");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                vertifyCode = codeFactory();//刷新验证码
                break;
            case R.id.validate_validate:

                if (TextUtils.isEmpty(verify_code_edit.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入验证码");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // The trimmed input must match the code exactly as a string. For the code "0472",
                // typing "472" fails because the leading zero is part of the code.
                if (!vertifyCode.equals(verify_code_edit.getText().toString().trim())) {
                    ToastUtils.show(this, "验证码错误");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Runs only after both checks pass. The reply comes back asynchronously and is
                // recognised by the command type LoginApiManager.validateUserName4Client.
                requestHttp(LoginApiParams.validateUserName4Client(login_user.getText().toString().trim())
                        , LoginApiManager.validateUserName4Client, StringResponse.class, this, true);
                break;
            case R.id.delete_user:
                clearUserName();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * 验证码工厂
     */
    private String codeFactory(){
        // Concatenates four single digits, each from nextInt(10), so the result is always four
        // characters and keeps leading zeros. For example, digits 0, 3, 0 and 9 give "0309", one
        // of 10,000 possible codes.
        String vertifyCode = random()+random()+random()+random();//4位数随机数
        LogUtils.e("vertifyCode",vertifyCode);

        // Redraws the image before returning, so the picture always shows the value stored in
        // vertifyCode.
        processCode(vertifyCode);

        return vertifyCode;
    }

    private String random(){
        Random random=new Random();
        return String.valueOf(random.nextInt(10));
    }

    @Override
    public void onConnectFinish(UIData data) {
        // Only response code 0 is handled here; any other code produces no feedback from this
        // method.
        if (data.getResponseCode() == 0) {
            if (data.getCommandType().equals(LoginApiManager.validateUserName4Client)) {
                ValidateUserNameBean bean = JSONObject.parseObject(data.getResponseObj().toString(), ValidateUserNameBean.class);
                // The response text is parsed into the bean, and its integer result chooses the
                // branch.
                switch (bean.getResult()) {
                    case SERVRER_ERROR:
                        ToastUtils.show(this, R.string.bms_forgot_passwd_valadate_name_server_error);
                        break;
                    case SUCCESS:
                        Intent intent = new Intent(this, IdentityProofActivity.class);
                        // The username is read from the field again here, and the phone and uuid
                        // come from the server's reply; the next screen receives all three as
                        // extras.
                        intent.putExtra("user", login_user.getText().toString().trim());
                        intent.putExtra("phone", bean.getPhone());
                        intent.putExtra("uuid", bean.getUuid());
                        startActivity(intent);
                        // Closes this screen once the next one has been started.
                        finish();
                        break;
                    case NO_USER:
                        showAlertDialog(getResources().getString(R.string.bms_forgot_passwd_valadate_no_user));
                        break;
                    case NO_VALID_PHONE:
                        showAlertDialog(getResources().getString(R.string.bms_forgot_passwd_valadate_no_valid_phone));
                        break;
                    default:
                        ToastUtils.show(this, R.string.bms_forgot_passwd_valadate_name_server_error);
                        break;
                }
            } else {
                // A successful reply to any other command is treated as a server error.
                ToastUtils.show(this,R.string.bms_forgot_passwd_valadate_name_server_error);
            }
        }
    }

    private void showAlertDialog(String msg) {
        // Declared final so the button listener below can reference the builder.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getText(R.string.bms_tip)).setMessage(msg).setPositiveButton(R.string.bms_ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alert.create().cancel();

                    }
                });
        alert.create().show();
    }

    @Override
    public void onConnectError(UIData data) {
        // Uses the same result mapping as onConnectFinish, but without the response-code check.
        // Replies to other commands are ignored here.
        if (data.getCommandType().equals(LoginApiManager.validateUserName4Client)) {
            ValidateUserNameBean bean = JSONObject.parseObject(data.getResponseObj().toString(), ValidateUserNameBean.class);
            switch (bean.getResult()) {
                case SERVRER_ERROR:
                    ToastUtils.show(this, R.string.bms_forgot_passwd_valadate_name_server_error);
                    break;
                case SUCCESS:
                    Intent intent = new Intent(this, IdentityProofActivity.class);
                    intent.putExtra("user", login_user.getText().toString().trim());
                    intent.putExtra("phone", bean.getPhone());
                    intent.putExtra("uuid", bean.getUuid());
                    startActivity(intent);
                    finish();
                    break;
                case NO_USER:
                    showAlertDialog(getResources().getString(R.string.bms_forgot_passwd_valadate_no_user));
                    break;
                case NO_VALID_PHONE:
                    showAlertDialog(getResources().getString(R.string.bms_forgot_passwd_valadate_no_valid_phone));
                    break;
                default:
                    ToastUtils.show(this, R.string.bms_forgot_passwd_valadate_name_server_error);
                    break;
            }
        }
    }

    /**
     * 处理验证码
     * @param code
     */
    private void processCode(String code){
        // An empty code is not drawn; codeFactory always passes four digits.
        if(!android.text.TextUtils.isEmpty(code)){
            Bitmap codeBitmap=IdentifyCode.getInstance().createBitmap(code);
            mCodeView.setImageBitmap(codeBitmap);
        }
    }
}
