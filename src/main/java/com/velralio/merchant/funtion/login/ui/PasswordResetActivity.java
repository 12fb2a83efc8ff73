/*
 * Lets the user choose a new password after the identity check, using the uuid handed over by
 * IdentityProofActivity. Pressing the reset control runs validateNewPasswd, which checks the
 * format and compares both entries. Only when uuid is present does it call submitReset4Client.
 * onConnectFinish then either shows a success toast and closes the screen, or shows the error
 * message.
 */
package com.velralio.merchant.funtion.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.login.api.LoginApiManager;
import com.velralio.merchant.funtion.login.api.LoginApiParams;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.regex.Pattern;

/**
 * 类描述：重置密码
 */
public class PasswordResetActivity extends BaseVolleyActivity {

    private EditText mNewPasswdET; // 新密码
    private EditText mConfirmPasswdET; // 确认密码
    private TextView mResetButton; // 重置按钮

    /**
     * Read once from the Intent extra in initData; an empty or missing value blocks submission in
     * validateNewPasswd.
     */
    private String uuid;


    @Override
    public void onConnectFinish(UIData result) {

        // Only replies for submitReset4Client are handled; a null server message on failure falls
        // back to a fixed text.
        if (result.getResponseCode() == 0) {
            if (result.getCommandType().equals(
                    LoginApiManager.submitReset4Client)) {
                // 提交密码重置结果请求返回
                ToastUtils.show(this, R.string.bms_forgot_passwd_reset_sucess);
                finish();
            }
        } else {
            // 请求出错
            if (result.getCommandType().equals(
                    LoginApiManager.submitReset4Client)) {
                String message = result.getReponseMessage();
                ToastUtils.show(this, message == null ? "修改密码失败" : message);
            }
        }
    }

    @Override
    public void onConnectError(UIData result) {
        // On a connection error the server message is shown if present, otherwise the
        // bms_action_fail string resource.
        String message = result.getReponseMessage();
        ToastUtils.show(this,
                message == null ? getResources().getString(R.string.bms_action_fail) : message);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.password_reset_activity);
        baseSetTitleText("重置密码");
        initView();
        initData();
        setOnClick();
    }

    private void setOnClick() {
        mResetButton.setOnClickListener(this);
    }

    private void initView() {
        mNewPasswdET = (EditText) findViewById(R.id.reset_new_passwd);
        mConfirmPasswdET = (EditText) findViewById(R.id.confirm_new_passwd);
        mResetButton = (TextView) findViewById(R.id.reset_reset);
    }

    private void initData() {
        uuid = getIntent().getStringExtra("uuid");
    }

    /**
     * 验证新密码格式是否正确
     */
    private void validateNewPasswd() {
        // The pattern is applied with matches(), so the whole trimmed input must fit it. The
        // trailing .{6,15} limits that input to 6 to 15 characters, so a 5-character entry always
        // fails.
        String regExStr = "(?![^a-zA-Z0-9]+$)(?![^a-zA-Z/D]+$)(?![^0-9/D]+$).{6,15}$";

        Pattern pattern = Pattern.compile(regExStr);

        if (pattern.matcher(mNewPasswdET.getText().toString().trim()).matches()) {
            // 符合格式
            // 判断两次密码是否一致
            if (mNewPasswdET.getText().toString().trim()
                    .equals(mConfirmPasswdET.getText().toString().trim())) {
                // 两次密码输入一致
                // 密码重置
                if (!TextUtils.isEmpty(uuid)) {
                    requestHttp(
                            LoginApiParams.submitReset4Client(uuid, mNewPasswdET
                                    .getText().toString().trim()),
                            LoginApiManager.submitReset4Client,
                            StringResponse.class, this, true);
                } else {
                    ToastUtils.show(this, "uuid为空");
                }

            } else {
                // 两次密码输入不一致
                ToastUtils.show(this, R.string.bms_new_passwd_not_same);
                // On a mismatch only the confirmation is cleared, keeping the new password the
                // user typed; a format failure clears both fields instead.
                mConfirmPasswdET.setText("");
            }
        } else {
            // 不符合格式
            ToastUtils.show(this, R.string.bms_new_passwd_not_correct);
            mNewPasswdET.setText("");
            mConfirmPasswdET.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.reset_reset:
                // 重置按钮操作
                validateNewPasswd();
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
