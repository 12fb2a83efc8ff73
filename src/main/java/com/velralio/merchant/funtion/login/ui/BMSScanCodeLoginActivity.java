/*
 * Confirms a QR-code login for another device, using the uuid passed in the intent and the current
 * user and hotel from BMSUtils. Each step posts setScanCodeStatus with status 1 (scanned, sent on
 * opening), 2 (confirm) or 3 (cancel). onConnectFinish reads the server's result together with the
 * last status sent, and from these switches between the success and failure views or closes the
 * screen. flag_status records whether the last exchange succeeded, and so decides whether the main
 * button confirms the login or restarts scanning.
 */
package com.velralio.merchant.funtion.login.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.login.api.LoginApiManager;
import com.velralio.merchant.funtion.login.api.LoginApiParams;
import com.velralio.merchant.funtion.qrcode.CaptureActivity;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.TrackAgentUtils;

import java.util.HashMap;

/**
 * 扫码登录确认界面
 */
public class BMSScanCodeLoginActivity extends BaseVolleyActivity {
    private ImageView iv_result;
    private TextView tv_result;
    private TextView tv_tips;
    private Button btn_submit;
    private Button btn_cancel;

    private String uuid = "";
    private String userName = "";
    private String hotelId = "";
    private String hotelName = "";
    private int scanCodeType = 1;
    /**
     * Holds the last status sent. onConnectFinish reads it to tell a scan reply from a confirm
     * reply.
     */
    private int scanCodeStatus = 1; //提交的扫码状态（1/2/3 扫码/确认登录/撤销登录）
    private boolean flag_status = false; //flag_status:操作(信息交互)成功前后状态(成功/失败)

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_bms_scancode_login);
        // initData must run before initConnect, because the first request sends the uuid, user and
        // hotel it loads.
        initView();
        initData();
        baseSetTitleText(R.string.bms_scancode_login_title);
        initConnect();
    }

    private void initData() {
        try {
            // If reading the intent throws, uuid falls back to an empty string and the request
            // still goes out.
            uuid = getIntent().getStringExtra("uuid");
        } catch (Exception e) {
            uuid = "";
            LogUtils.e("KK", "uuid获取失败");
        }
        userName = BMSUtils.getUserName();
        hotelId = BMSUtils.getCurrentHotelID();
        hotelName = BMSUtils.getCurrentHotelName();
        scanCodeStatus = 1;
    }

    private void initView() {
        iv_result = (ImageView) findViewById(R.id.iv_result);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
    }

    private void changeView4Success() {
        iv_result.setImageResource(R.drawable.bms_scancode_login_result_success);
        tv_result.setText(getString(R.string.bms_scancode_login_result_success));
        tv_tips.setText(getString(R.string.bms_scancode_login_tips_success));
        tv_tips.setTextColor(getResources().getColor(R.color.black));
        btn_submit.setText(getString(R.string.bms_scancode_login_btn_submit));
        btn_cancel.setVisibility(View.VISIBLE);
    }

    private void changeView4Failure() {
        iv_result.setImageResource(R.drawable.bms_scancode_login_result_failure);
        tv_result.setText(getString(R.string.bms_scancode_login_result_failure));
        tv_tips.setText(getString(R.string.bms_scancode_login_tips_failure));
        tv_tips.setTextColor(getResources().getColor(R.color.red));
        btn_submit.setText(getString(R.string.bms_scancode_login_btn_again));
        btn_cancel.setVisibility(View.INVISIBLE);
    }

    public void initConnect() {
        // Status 1 reports the scan, so the server can answer whether this uuid may still be
        // confirmed.
        scanCodeStatus = 1;
        LogUtils.e("KK", "入参:uuid=" + uuid + "; userName=" + userName + "; hotelId=" + hotelId + "; hotelName=" + hotelName);
        requestHttp(LoginApiParams.setScanCodeStatus(uuid, userName, hotelId, hotelName, scanCodeStatus), LoginApiManager.setScanCodeStatus, StringResponse.class, this, true);
    }

    @Override
    public void onConnectFinish(UIData uiData) {
        JSONObject jsonObject = JSONObject.parseObject(uiData.getResponseObj().toString());
        int result = jsonObject.getInteger("result");
        LogUtils.e("KK", "返回值:result=" + result);
        // Result 0 or 2 means failure and arms a rescan. Result 1 is read against the status just
        // sent. Any other value is only logged and leaves the view unchanged.
        if (0 == result || 2 == result) {
//          失败,需重新扫码
            flag_status = false;
            changeView4Failure();

            uMengAndCountly("BMS_QR_LOGIN", "failure");
        } else if (1 == result) {
//          操作成功
            if (1 == scanCodeStatus) {
                changeView4Success();
                flag_status = true;
            } else if (2 == scanCodeStatus) {
//                确认登录成功,关闭当前页面
                uMengAndCountly("BMS_QR_LOGIN", "success");
                Toast.makeText(this, getString(R.string.bms_scancode_login_toast_success), Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            LogUtils.e("KK", "未知错误(结果码不在[0,2]内),result=" + result);
        }
    }

    //    确认登录(跳转条码扫描/切换登录状态)
    public void submitLogin(View view) {
        // Once armed, the main button sends status 2. Otherwise it opens the scanner again and
        // closes this screen.
        if (flag_status) {
            scanCodeStatus = 2;
            requestHttp(LoginApiParams.setScanCodeStatus(uuid, userName, hotelId, hotelName, scanCodeStatus), LoginApiManager.setScanCodeStatus, StringResponse.class, this, true);
        } else {
            baseStartActivity(CaptureActivity.class);
            finish();
        }
    }

    //    撤销登录(关闭当前页面)
    public void submitCancel(View view) {
        onCancel();
    }

    private void onCancel() {
        // Sends status 3 and finishes right away, without waiting for the reply.
        uMengAndCountly("BMS_QR_LOGIN", "cancel");
        scanCodeStatus = 3;
        requestHttp(LoginApiParams.setScanCodeStatus(uuid, userName, hotelId, hotelName, scanCodeStatus), LoginApiManager.setScanCodeStatus, StringResponse.class, this, false);
        Toast.makeText(this, getString(R.string.bms_scancode_login_toast_cancel), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public boolean buttonLeftOnClick() {
        // The title-bar back button cancels the pending login before the base handling runs.
        onCancel();
        return super.buttonLeftOnClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to cancel, which already finishes the activity. Returning true stops the
        // default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void uMengAndCountly(String key, String result) {
        // Records one click event whose only field "result" is success, failure or cancel.
        HashMap<String, String> funcMap = new HashMap<>();
        funcMap.put("result", result);
        TrackAgentUtils.recordClickEvent(this, key, funcMap);
    }

    @Override
    public void onConnectError(UIData errorInfo) {
        baseShowToast(errorInfo.getReponseMessage());
        // A network error disarms confirm, so the next press of the main button reopens the
        // scanner.
        flag_status = false;
        changeView4Failure();
    }
}
