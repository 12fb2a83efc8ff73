/*
 * Shows the supplier's withdrawable balances as one row per currency, at most two rows. Each row
 * has a button that opens the bank-card withdrawal screen for that amount and currency.
 * initConnect requests the balances, and onConnectFinish builds the rows through initData.
 * flag_connect links these steps: it is set when a response arrives or a withdraw button is
 * tapped. onResume then clears the rows, requests the balances again and resets the flag, so
 * coming back from a withdrawal refreshes the list. Two other handlers open the detail screen in
 * payout or income mode.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.WithdrawlDto;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.CountlyUitls;

import java.util.ArrayList;
import com.velralio.merchant.funtion.settlement.ui.BMSWithdrawDetailActivity;
import com.velralio.merchant.funtion.settlement.ui.BMSWithdrawalBankCardActivity;

public class BMSWithdrawalActivity extends BMSActivity {

	private LinearLayout llyt_withdrawl_content;

	/** 网络 连接标志 **/
	private boolean flag_connect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_withdrawal);
		initView();
		baseSetTitleText(R.string.title_activity_bmswithdrawal);
		baseSetButtonLeftText(R.string.bms_back);
	}

	private void initView() {
		llyt_withdrawl_content = (LinearLayout) this.findViewById(R.id.llyt_withdrawl_content);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the flag is still false, so only initConnect loads data. Because the
		// flag is true inside this branch, the toggle below always sets it back to false.
		if (flag_connect) {
			llyt_withdrawl_content.removeAllViews();
			String supplierId = String.valueOf(BMSUtils.getSupplierID());
			ConnectFactory.amountOfAccount(supplierId, this);
			flag_connect = !flag_connect;
		}
	}

	@Override
	public void initConnect() {
		ConnectFactory.amountOfAccount(String.valueOf(BMSUtils.getSupplierID()), this);
	}

	/** 跳转到提现明细 **/
	public void goToWithdrawalDetail(View view) {
		Bundle bundle = new Bundle();
		// Mode 1 opens the withdrawal records; goToPostingDetail sends 0 for the income records.
		bundle.putInt("withdraw_detail_mode", 1);
		CountlyUitls.record("GetPaymentRecordList");
		baseStartActivity(BMSWithdrawDetailActivity.class, bundle);
	}

	/** 跳转到入帐明细 **/
	public void goToPostingDetail(View view) {
		Bundle bundle = new Bundle();
		bundle.putInt("withdraw_detail_mode", 0);
		CountlyUitls.record("GetIncomeRecordList");
		baseStartActivity(BMSWithdrawDetailActivity.class, bundle);
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// This is set even when the response code is an error, so the next resume sends the
		// request again.
		flag_connect = true;
		if (uiData.getResponseCode() == 0) {
			ArrayList<WithdrawlDto> remainingAmountList = (ArrayList<WithdrawlDto>) uiData
					.getResponseObj();
			// A success with no list still shows one row of 0.00 with an empty currency. No check
			// result is set on that row here, so unless WithdrawlDto supplies one, its button ends
			// up disabled.
			if (remainingAmountList == null) {
				remainingAmountList = new ArrayList<WithdrawlDto>();
				WithdrawlDto withdrawlDto = new WithdrawlDto();
				withdrawlDto.setAmount("0.00");
				withdrawlDto.setCurrencyType("");
				remainingAmountList.add(withdrawlDto);
			}
			initData(remainingAmountList);
		} else {
			baseShowToast(R.string.bms_net_error);
		}
	}

	@SuppressLint("InflateParams")
	private void initData(ArrayList<WithdrawlDto> remainingAmountList) {
		// 最多显示两种币种
		int size = remainingAmountList.size();
		if (size > 2) {
			size = 2;
		}

		for (int i = 0; i < size; i++) {
			final WithdrawlDto withdrawlDto = remainingAmountList.get(i);
			View layout_item = getLayoutInflater().inflate(R.layout.bms_withdrawal_content_item, null);
			TextView tv_amount = (TextView) layout_item.findViewById(R.id.tv_amount);
			tv_amount.setText(withdrawlDto.getAmount());
			TextView tv_currency = (TextView) layout_item.findViewById(R.id.tv_currency);
			tv_currency.setText(withdrawlDto.getCurrencyType());
			Button btn_withdrawal = (Button) layout_item.findViewById(R.id.btn_withdrawal);
			// Only a check result of "2", in any letter case, leaves the button enabled. Null or
			// any other value disables it, because the literal is the receiver of the comparison.
			if (!"2".equalsIgnoreCase(withdrawlDto.getCheckResult())) {
				btn_withdrawal.setEnabled(false);
			}
			btn_withdrawal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BMSWithdrawalActivity.this, BMSWithdrawalBankCardActivity.class);
					intent.putExtra("amount", withdrawlDto.getAmount());
					intent.putExtra("currency", withdrawlDto.getCurrencyType());
					startActivity(intent);
					// Marks the list as stale so that onResume reloads the balances after the
					// bank-card screen closes.
					flag_connect = true;
				}
			});
			llyt_withdrawl_content.addView(layout_item);
		}
	}
}
