/*
 * Shows the supplier's settlement bank account next to the requested withdrawal amount, and
 * submits that withdrawal. Amount and currency come from the launching Intent, and supplierId
 * comes from BMSUtils. initConnect requests the account info. onConnectFinish stores the reply in
 * bankDto and calls initData, which fills the views from either the foreign or the domestic field
 * set. submit sends withdrawMoney using the same split, and the reply either opens a success
 * dialog that closes the screen or re-enables submit so the user can retry.
 */
package com.velralio.merchant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.WithdrawlDto;
import com.velralio.merchant.utils.BMSUtils;

public class BMSWithdrawalBankCardActivity extends BMSActivity {

	private TextView tv_bank_card_num;
	private TextView tv_bank_name_title;
	private TextView tv_bank_name;
	private TextView tv_bank_city_title;
	private TextView tv_bank_city;
	private TextView tv_owner_name_title;
	private TextView tv_owner_name;
	private TextView tv_owner_tel_title;
	private TextView tv_owner_tel;
	private TextView tv_owner_amount;
	private Button btn_submit;

	/**
	 * Null until a successful bank-info reply; initData and submit dereference it.
	 */
	private WithdrawlDto bankDto;

	private String amount = "";
	private String currency = "";

	private String supplierId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bms_withdrawal_bank_card);
		Intent intent = this.getIntent();
		// A missing extra gives null, and the checks below turn null into "" so the label and the
		// emptiness test never see null.
		amount = intent.getStringExtra("amount");
		currency = intent.getStringExtra("currency");
		if (TextUtils.isEmpty(amount)) {
			amount = "";
		}
		if (TextUtils.isEmpty(currency)) {
			currency = "";
		}
		supplierId = BMSUtils.getSupplierID();
		// Views must be bound before any reply arrives, because onConnectFinish and initData write
		// to them.
		initView();
		baseSetTitleText(R.string.title_activity_bmswithdrawal_bank_card);
		baseSetButtonLeftText(R.string.bms_back);
	}

	/**
	 * Re-enables submit and restores its label on every call, then disables it again if a required
	 * field is empty, so the button reflects only the current bankDto.
	 */
	private void initData() {
		btn_submit.setEnabled(true);
		btn_submit.setText(getString(R.string.bms_withdrawal_bank_card_submit));
		// The foreign branch relabels all four title rows; the telephone row then holds the SWIFT
		// code instead of a phone number.
		if (bankDto.isForeign()) {// 取出境外帐号
			tv_bank_name_title
					.setText(getString(R.string.bms_withdrawal_bank_name2));
			tv_bank_city_title
					.setText(getString(R.string.bms_withdrawal_bank_city2));
			tv_owner_name_title
					.setText(getString(R.string.bms_withdrawal_owner_name2));
			tv_owner_tel_title
					.setText(getString(R.string.bms_withdrawal_owner_tel2));
			String bank_card_num = bankDto.getForeignBankAccountNumber();
			tv_bank_card_num.setText(bank_card_num);
			String bank_name = bankDto.getForeignBankName();
			tv_bank_name.setText(bank_name);
			String bank_city = bankDto.getForeignBankAddress();
			tv_bank_city.setText(bank_city);
			String bank_owner_name = bankDto.getForeignBankAccountName();
			tv_owner_name.setText(bank_owner_name);
			String bank_swfit_code = bankDto.getBankSwiftCode();// swfit_code
			tv_owner_tel.setText(bank_swfit_code);
			// Shows currency, two spaces, then amount, e.g. "USD" and "100" give "USD  100"; an
			// empty amount also blocks submission below.
			tv_owner_amount.setText(currency + "  " + amount);
			if (TextUtils.isEmpty(bank_swfit_code)
					|| TextUtils.isEmpty(bank_card_num)
					|| TextUtils.isEmpty(bank_name)
					|| TextUtils.isEmpty(bank_city)
					|| TextUtils.isEmpty(bank_owner_name)
					|| TextUtils.isEmpty(amount)) {
				baseShowToast(R.string.bms_withdrawal_bank_card_empt);
				btn_submit.setEnabled(false);
				btn_submit.setText("不可提现");
			}
		} else {
			String bank_card_num = bankDto.getAccountPayeeNumber();
			tv_bank_card_num.setText(bank_card_num);
			String bank_name = bankDto.getBankName();
			String sub_branch = bankDto.getSubBranch();
			// Bank name and sub-branch are joined with no separator.
			tv_bank_name.setText(bank_name + sub_branch);
			String bank_provinace = bankDto.getBank_ProvinceName();
			String bank_city = bankDto.getBank_CityName();
			// Only the city name is checked below; the province is shown but not required.
			tv_bank_city.setText(bank_provinace + "  " + bank_city);
			String bank_owner_name = bankDto.getAccountPayeeName();
			tv_owner_name.setText(bank_owner_name);
			String bank_tel = bankDto.getNoticeMobilePhone();
			tv_owner_tel.setText(bank_tel);
			tv_owner_amount.setText(currency + "  " + amount);
			// The domestic branch requires a notice phone where the foreign branch requires a
			// SWIFT code.
			if (TextUtils.isEmpty(bank_card_num)
					|| TextUtils.isEmpty(bank_name)
					|| TextUtils.isEmpty(bank_city)
					|| TextUtils.isEmpty(bank_owner_name)
					|| TextUtils.isEmpty(bank_tel) || TextUtils.isEmpty(amount)) {
				baseShowToast(R.string.bms_withdrawal_bank_card_empt);
				btn_submit.setEnabled(false);
				btn_submit.setText("不可提现");
			}
		}

	}

	private void initView() {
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
	}

	@Override
	public void initConnect() {
		ConnectFactory.settleBankInfo4China(supplierId, this);
	}

	public void submit(View v) {
		// Disabled at once so repeated taps cannot send duplicate requests; only a failure reply
		// re-enables it.
		btn_submit.setEnabled(false);

		if (bankDto.isForeign()) {
			// Positional call: pay type is fixed at 1, the address takes the slot the domestic
			// call fills with the city name, and SWIFT code and foreign bank name take the bank ID
			// and bank name slots; the other domestic-only slots get "".
			ConnectFactory.withdrawMoney(supplierId, currency, amount,
					bankDto.getForeignBankAccountName(),
					bankDto.getForeignBankAccountNumber(), 1,
					bankDto.getForeignBankAddress(), "",
					bankDto.getBankSwiftCode(), bankDto.getForeignBankName(),
					"", "", "", "", BMSUtils.getEndDate() + "", "",
					BMSUtils.getUserName() + "_M", this);
		} else {
			// Any case of "Company" maps to 0 and every other value to 1, e.g. "COMPANY" gives 0
			// and "Personal" gives 1.
			String str_payType = bankDto.getAccountPayType();
			int int_payType;
			if (str_payType.equalsIgnoreCase("Company")) {
				int_payType = 0;
			} else {
				int_payType = 1;
			}
			ConnectFactory.withdrawMoney(supplierId, currency, amount,
					bankDto.getAccountPayeeName(),
					bankDto.getAccountPayeeNumber(), int_payType,
					bankDto.getBank_CityName(), bankDto.getBank_CityID(),
					bankDto.getBankID(), bankDto.getBankName(),
					bankDto.getSubBranch(), bankDto.getBank_ProvinceName(),
					bankDto.getBank_ProvinceID(),
					bankDto.getNoticeMobilePhone(), BMSUtils.getEndDate() + "",
					"", BMSUtils.getUserName() + "_M", this);
		}
	}

	private void actFinish() {
		finish();
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Code 0 takes the reply path; any other code is handled as a network problem in the else
		// branch.
		if (uiData.getResponseCode() == 0) {
			if (uiData.getCommandType() == CommandType.SETTLEBANKINFO4CHINA) {
				bankDto = (WithdrawlDto) uiData.getResponseObj();
				// A null account leaves bankDto null and submit untouched, showing only the
				// network toast.
				if (bankDto != null) {
					initData();
				} else {
					baseShowToast(R.string.bms_net_error);
				}
			} else if (uiData.getCommandType() == CommandType.WITHDRAWMONEY) {
				boolean result = (Boolean) uiData.getResponseObj();
				if (result) {// 成功
					// On success submit stays disabled, and the only way out of the dialog is OK,
					// which finishes the activity.
					new AlertDialog.Builder(this)
							.setTitle(
									getString(R.string.bms_withdrawal_dialog_success_title))
							.setMessage(
									getString(R.string.bms_withdrawal_dialog_success_content))
							.setPositiveButton(getString(R.string.bms_ok),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											actFinish();
										}
									}).create().show();
				} else {
					// 失败
					btn_submit.setEnabled(true);
					new AlertDialog.Builder(this)
							.setTitle(
									getString(R.string.bms_withdrawal_dialog_fail_title))
							.setMessage(
									getString(R.string.bms_withdrawal_dialog_fail_content))
							.setPositiveButton(getString(R.string.bms_back),
									null).create().show();
				}
			}
		} else {
			// 网络问题
			if (uiData.getCommandType() == CommandType.SETTLEBANKINFO4CHINA) {
				// Without account info there is nothing to submit, so the button is disabled with
				// a fixed label.
				baseShowToast(R.string.bms_net_error);
				btn_submit.setEnabled(false);
				btn_submit.setText("不可提现");
			} else if (uiData.getCommandType() == CommandType.WITHDRAWMONEY) {
				// A failed withdrawal request leaves the form valid, so submit is re-enabled for a
				// retry.
				baseShowToast(R.string.bms_net_error);
				btn_submit.setEnabled(true);
			}
		}
	}
}
