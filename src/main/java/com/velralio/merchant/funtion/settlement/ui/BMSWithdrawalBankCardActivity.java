/*
 * Shows the current hotel's payee bank account together with the withdrawal amount and currency
 * passed in the intent, and lets the user submit the withdrawal. initContentView binds the views,
 * normalises the extras and requests the bank info. onConnectFinish turns that reply into bankInfo
 * and calls initData to fill the labels, and initData disables submission and lists the blank
 * fields when any shown field is empty. submit sends the withdrawal request, and its Boolean reply
 * picks either a success dialog that closes the screen or a failure dialog that keeps it open.
 */
package com.velralio.merchant.funtion.settlement.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.settlement.api.SettlementApiManager;
import com.velralio.merchant.funtion.settlement.api.SettlementApiParams;
import com.velralio.merchant.funtion.settlement.model.WithDrawBankInfo;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;

public class BMSWithdrawalBankCardActivity extends BaseVolleyActivity {

    TextView tv_bank_card_num;
    TextView tv_bank_name_title;
    TextView tv_bank_name;
    TextView tv_bank_city_title;
    TextView tv_bank_city;
    TextView tv_owner_name_title;
    TextView tv_owner_name;
    TextView tv_owner_tel_title;
    TextView tv_owner_tel;
    TextView tv_owner_amount;
    Button btn_submit;
    TextView tv_loss_info;
    private WithDrawBankInfo bankInfo;
    /**
     * Both extras become "" when missing or empty, so the amount label never contains the text
     * null.
     */
    private String amount = "";//提现金额
    private String currency = "";//币种
    private String hotelId = "";

    /**
     * Extras are read after bindView and before initConnect, because initData, which the bank-info
     * reply triggers, builds the amount label from them.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_bms_withdrawal_bank_card);
        bindView();
        Intent intent = getIntent();
        amount = intent.getStringExtra("amount");
        currency = intent.getStringExtra("currency");
        if (TextUtils.isEmpty(amount)) {
            amount = "";
        }
        if (TextUtils.isEmpty(currency)) {
            currency = "";
        }
        hotelId = BMSUtils.getCurrentHotelID();
        baseSetTitleText(R.string.title_activity_bmswithdrawal_bank_card);
        initConnect();
    }

    private void bindView() {
        tv_bank_card_num = (TextView) findViewById(R.id.tv_bank_card_num);
        tv_bank_name_title = (TextView) findViewById(R.id.tv_bank_name_title);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_city_title = (TextView) findViewById(R.id.tv_bank_city_title);
        tv_bank_city = (TextView) findViewById(R.id.tv_bank_city);
        tv_owner_name_title = (TextView) findViewById(R.id.tv_owner_name_title);
        tv_owner_name = (TextView) findViewById(R.id.tv_owner_name);
        tv_owner_tel_title = (TextView) findViewById(R.id.tv_owner_tel_title);
        tv_owner_tel = (TextView) findViewById(R.id.tv_owner_tel);
        tv_owner_amount = (TextView) findViewById(R.id.tv_owner_amount);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_loss_info = (TextView) findViewById(R.id.tv_loss_info);
    }

    /**
     * Runs only after the bank info arrives. It resets the button to enabled with its normal text
     * each time, then disables it if any shown value is blank after trimming.
     */
    private void initData() {
        btn_submit.setEnabled(true);
        btn_submit.setText(getString(R.string.bms_withdrawal_bank_card_submit));
        tv_bank_name_title.setText(getString(R.string.bms_withdrawal_bank_name));
        tv_bank_city_title.setText(getString(R.string.bms_withdrawal_bank_city));
        tv_owner_name_title.setText(getString(R.string.bms_withdrawal_owner_name));
        tv_owner_tel_title.setText(getString(R.string.bms_withdrawal_owner_tel));
        tv_bank_card_num.setText(bankInfo.getAccountPayeeNumber());
        // String concatenation writes a null part as the text null, so this label is blank only
        // when both parts are empty or whitespace.
        tv_bank_name.setText(bankInfo.getBankName() + "  " + bankInfo.getSubBranch());
        // A missing province leaves the city line blank; otherwise both branches set the same
        // "province  city" text.
        if (bankInfo.getBankProvinceName() == null) {
            tv_bank_city.setText("");
        } else if (bankInfo.getBankProvinceName().equals(bankInfo.getBankCityName())) {
            tv_bank_city.setText(bankInfo.getBankProvinceName() + "  " + bankInfo.getBankCityName());
        } else {
            String bankCity = bankInfo.getBankProvinceName() + "  " + bankInfo.getBankCityName();
            tv_bank_city.setText(bankCity);
        }
        tv_owner_name.setText(bankInfo.getAccountPayeeName());
        tv_owner_tel.setText(bankInfo.getNoticeMobilePhone());
        // Blank after trimming only when both currency and amount are empty: "" + " " + "" trims
        // to "", while "" + " " + "100" does not.
        String owner_amount = currency + " " + amount;
        tv_owner_amount.setText(owner_amount);
        // Checks the displayed text rather than bankInfo, so the city line set blank for a missing
        // province also blocks submission.
        if (TextUtils.isEmpty(tv_bank_card_num.getText().toString().trim()) ||
                TextUtils.isEmpty(tv_bank_name.getText().toString().trim()) ||
                TextUtils.isEmpty(tv_bank_city.getText().toString().trim()) ||
                TextUtils.isEmpty(tv_owner_name.getText().toString().trim()) ||
                TextUtils.isEmpty(tv_owner_tel.getText().toString().trim()) ||
                TextUtils.isEmpty(tv_owner_amount.getText().toString().trim())) {
            tv_loss_info.setVisibility(View.VISIBLE);
            tv_loss_info.setText(getWithDrawErrorTip());
            btn_submit.setEnabled(false);
            btn_submit.setText("不可提现");
        } else {
            tv_loss_info.setVisibility(View.GONE);
        }
    }

    /**
     * Collects a label for every blank field in screen order, joined by a separator character with
     * none at the start. The result is then formatted into the insufficient-info string resource.
     * With the card number and phone blank, the list reads the card label, the separator, then the
     * phone label.
     */
    private String getWithDrawErrorTip() {
        String temp = "";
        if (TextUtils.isEmpty(tv_bank_card_num.getText().toString().trim())) {
            temp = "银行账号";
        }
        if (TextUtils.isEmpty(tv_bank_name.getText().toString().trim())) {
            // An empty temp means no label yet, so the first label goes in alone and each later
            // one gets the separator.
            if (temp.equals("")) {
                temp = "开户行名称";
            } else {
                temp = temp + "、开户行名称";
            }
        }
        if (TextUtils.isEmpty(tv_bank_city.getText().toString().trim())) {
            if (temp.equals("")) {
                temp = "开户行省市";
            } else {
                temp = temp + "、开户行省市";
            }
        }
        if (TextUtils.isEmpty(tv_owner_name.getText().toString().trim())) {
            if (temp.equals("")) {
                temp = "账户名称";
            } else {
                temp = temp + "、账户名称";
            }
        }
        if (TextUtils.isEmpty(tv_owner_tel.getText().toString().trim())) {
            if (temp.equals("")) {
                temp = getString(R.string.bms_withdrawal_owner_tel);
            } else {
                temp = temp + "、" + getString(R.string.bms_withdrawal_owner_tel);
            }
        }
        if (TextUtils.isEmpty(tv_owner_amount.getText().toString().trim())) {
            if (temp.equals("")) {
                temp = getString(R.string.bms_withdrawal_owner_amount);
            } else {
                temp = temp + "、" + getString(R.string.bms_withdrawal_owner_amount);
            }
        }
        String tipText = String.format(getString(R.string.bms_withdrawal_insufficient_info), temp);
        return tipText;
    }

    /**
     * Fetches payee bank info for the hotel id read in initContentView; the reply lands in
     * onConnectFinish.
     */
    public void initConnect() {
        requestHttp(SettlementApiParams.getSupplierBankInfo(hotelId),
                SettlementApiManager.GETSUPPLIERBANKINFO, StringResponse.class, this,
                true);
    }

    /**
     * Records the BMS_WITHDRAWMONEY event through BMSUtils, then sends the withdrawal request with
     * the hotel id and current user name.
     */
    public void submit(View view) {
        BMSUtils.uMengRecord(this, "BMS_WITHDRAWMONEY", null);
        requestHttp(SettlementApiParams.withDrawCash(hotelId, BMSUtils.getUserName()), SettlementApiManager.WITHDRAWCASH, StringResponse.class, this, true);
    }

    private void actFinish() {
        finish();
    }

    /**
     * Dispatches by command type. The bank-info reply parses into WithDrawBankInfo and fills the
     * screen; a null parse result shows the fetch-failure toast instead.
     */
    @Override
    public void onConnectFinish(UIData entity) {
        if (entity.getCommandType().equals(SettlementApiManager.GETSUPPLIERBANKINFO)) {
            bankInfo = JSONObject.parseObject(entity.getResponseObj().toString(), WithDrawBankInfo.class);
            if (bankInfo != null) {
                initData();
            } else {
                baseShowToast(R.string.get_fail);
            }
        } else if (entity.getCommandType().equals(SettlementApiManager.WITHDRAWCASH)) {
            // The withdrawal reply parses as a Boolean: true shows the success dialog, whose OK
            // button closes the screen, and false shows a failure dialog whose button only
            // dismisses it.
            if (JSONObject.parseObject(entity.getResponseObj().toString(), Boolean.class)) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.bms_withdrawal_dialog_success_title))
                        .setMessage(getString(R.string.bms_withdrawal_dialog_success_content))
                        .setPositiveButton(getString(R.string.bms_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                actFinish();
                            }
                        }).create();
                dialog.show();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.bms_withdrawal_dialog_fail_title))
                        .setMessage(getString(R.string.bms_withdrawal_dialog_fail_content))
                        .setPositiveButton(getString(R.string.bms_back), null).create();
                dialog.show();
            }

        }
    }

    /**
     * Network errors show no message and leave the screen as it is.
     */
    @Override
    public void onConnectError(UIData uiData) {

    }
}
