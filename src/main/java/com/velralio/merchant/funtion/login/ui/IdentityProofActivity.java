/*
 * Runs the identity-check step of password recovery. It reads user, phone and uuid from the
 * launching Intent, lets the user request an SMS code, and then submits the typed code. Both
 * requests go through requestHttp with this activity as listener, and onConnectFinish routes each
 * reply by its command type. A successful send locks the resend control for a 60-second countdown.
 * A successful check hands the same uuid on to PasswordResetActivity and closes this screen.
 */
package com.velralio.merchant.funtion.login.ui;

import android.content.Intent;
import android.os.CountDownTimer;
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
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 类描述：验证身份（找回密码）
 */
public class IdentityProofActivity extends BaseVolleyActivity {

    /**
     * These views are looked up in initView, which initContentView runs before initData and
     * setOnClick because both of those use these fields.
     */
    private EditText code_edit;
    private TextView recive_code_tv;
    private TextView tips_tv;
    private TextView certain_tv;

    /**
     * All three come unchanged from the Intent extras and are reused for every request; uuid is
     * also forwarded to the reset screen.
     */
    private String user; // 用户名
    private String phone; // 绑定的手机号
    private String uuid; // 获取验证序号接口返回


    @Override
    public void onConnectFinish(UIData result) {
        // A response code of 0 means success. Any other code takes the error branch, which shows
        // the server message, or a fixed fallback text when that message is null.
        if (result.getResponseCode() == 0) {
            if (result.getCommandType().equals(
                    LoginApiManager.sendSMSCode4Client)) {
                // 发送验证码接口
                countDownRefetchValidateNum(60);

            } else if (result.getCommandType().equals(
                    LoginApiManager.checkValidateCode)) {
                // 验证验证码接口
                // 下一步该重置密码啦
                Intent mIntent = new Intent(this, PasswordResetActivity.class);
                mIntent.putExtra("uuid", uuid);
                startActivity(mIntent);

                // Finishing removes this screen from the back stack, so Back from the reset screen
                // does not return to code entry.
                finish();
            }
        } else {
            // 请求出错
            if (result.getCommandType().equals(
                    LoginApiManager.sendSMSCode4Client)) {
                String message = result.getReponseMessage();
                ToastUtils.show(this, message == null ? "获取验证码失败" : message);

            } else if (result.getCommandType().equals(
                    LoginApiManager.checkValidateCode)) {
                String message = result.getReponseMessage();
                ToastUtils.show(this, message == null ? "网络错误" : message);

            }


        }
    }

    @Override
    public void onConnectError(UIData uiData) {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.identify_proof_activity);
        baseSetTitleText("验证身份");

        initView();
        initData();
        setOnClick();
    }

    private void initView() {
        code_edit = (EditText) findViewById(R.id.code_edit);
        recive_code_tv = (TextView) findViewById(R.id.recive_code_tv);
        tips_tv = (TextView) findViewById(R.id.tips_tv);
        certain_tv = (TextView) findViewById(R.id.certain_tv);
    }

    private void initData() {
        user = getIntent().getStringExtra("user");
        phone = getIntent().getStringExtra("phone");
        uuid = getIntent().getStringExtra("uuid");

        // The phone number is passed through BMSUtils.encryptPhoneNum before it is shown in the
        // hint.
        tips_tv.setText("请通过" + BMSUtils.encryptPhoneNum(phone) + "手机号获取6位数字验证码");

    }

    private void setOnClick() {
        recive_code_tv.setOnClickListener(this);
        certain_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every exit from this method, including the early return for an empty code, calls
        // onClickEventExit to pair with this enter call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.recive_code_tv:
                // 重新获取验证码

                requestHttp(
                        LoginApiParams.sendSMSCode4Client(user, phone, uuid),
                        LoginApiManager.sendSMSCode4Client, StringResponse.class,
                        this, true);
                break;
            case R.id.certain_tv:
                // The code is trimmed before the empty check and again before sending, so input
                // made only of spaces is stopped here and no request is made.
                if (TextUtils.isEmpty(code_edit.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入验证码");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // 点击确定按钮，验证验证码是否正确
                requestHttp(
                        LoginApiParams.checkValidateCode(user, uuid, code_edit
                                .getText().toString().trim()),
                        LoginApiManager.checkValidateCode, StringResponse.class,
                        this, true);

                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 倒计时，结束后可重新获取验证码
     */
    private void countDownRefetchValidateNum(int totalTimeSecond) {
        // The resend control stays disabled for the whole countdown and is enabled again only in
        // onFinish.
        recive_code_tv.setEnabled(false);
        // The duration is given in seconds and converted to milliseconds, so 60 runs the timer for
        // 60000 ms with one tick per second.
        new CountDownTimer(totalTimeSecond * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45800 ms remaining shows as "45s".
                recive_code_tv.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                recive_code_tv.setEnabled(true);
                recive_code_tv.setText(R.string.refetch);
            }
        }.start();
    }
}
