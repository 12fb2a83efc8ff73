/*
 * Shows the queried coupon, the chosen store and the date passed in from the validation screen,
 * and sends a verification request when confirm is pressed. The reply, in onConnectFinish, decides
 * the next step. Flag 4 stores the coupon and store locally, opens the history screen and closes
 * both this screen and the input screen. Flag 0 closes only this screen; other flags keep it open
 * with the server's message.
 */
package com.velralio.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.db.GrouponDao;
import com.velralio.merchant.db.StoreInfoDao;
import com.velralio.merchant.model.GrouponQuanValidateModel;
import com.velralio.merchant.model.GrouponQueryResult;
import com.velralio.merchant.model.StoreInfo;
import com.velralio.merchant.model.VerifyGrouponInfo;
import com.velralio.merchant.utils.StringUitls;

/**
 * Description: 团购券验证确认页
 * 
 * @FileName: BMSValidateConfirmActivity.java
 */
public class BMSValidateConfirmActivity extends BMSActivity implements
		OnClickListener {
	private GrouponQuanValidateModel mGrouponQuanValidateModel;
	private GrouponQueryResult mGrouponQueryResult;
	private StoreInfo storeInfo;
	private TextView number, price, product, hotel, time;
	private Button confirm;

	private String dateOfIn;

	private String password;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_validate_confirm_layout);
		initView();
		initData();
		baseSetTitleText(R.string.bms_validate_confirm);
		baseSetButtonLeftText(R.string.bms_back);

	}

	private void initView() {
		number = (TextView) findViewById(R.id.number);
		price = (TextView) findViewById(R.id.price);
		product = (TextView) findViewById(R.id.product);
		hotel = (TextView) findViewById(R.id.hotel);

		time = (TextView) findViewById(R.id.time);

		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);

	}

	private void initData() {
		// Requires the query-result and HOTEL extras, since both are dereferenced below without a
		// null check.
		mGrouponQueryResult = (GrouponQueryResult) getIntent().getExtras().get(
				BMSValidateActivity.GROUPON_QUERY_RESULT);
		storeInfo = (StoreInfo) getIntent().getExtras().get(
				BMSValidateActivity.HOTEL);

		dateOfIn = getIntent().getExtras().getString(BMSValidateActivity.DATE);

		password = getIntent().getExtras().getString(
				BMSValidateActivity.PASSWORD);

		Log.print("mGrouponQueryResult.getValidateCode()-->"
				+ mGrouponQueryResult.getValidateCode());

		Log.print("mGrouponQueryResult.getSalePrice()-->"
				+ mGrouponQueryResult.getSalePrice());

		Log.print("mGrouponQueryResult.getProductName()-->"
				+ mGrouponQueryResult.getProductName());

		Log.print("mGrouponQueryResult.getStartSaleDate()-->"
				+ mGrouponQueryResult.getStartSaleDate());

		Log.print("mGrouponQueryResult.getHotelName()-->"
				+ mGrouponQueryResult.getHotelName());

		Log.print("storeInfo.getHotelName()-->" + storeInfo.getHotelName());
		Log.print("dateOfIn-->" + dateOfIn);

		number.setText(StringUitls.formar4(mGrouponQueryResult.getValidateCode()));
		price.setText(getString(R.string.bms_validate_confirm_price,
				mGrouponQueryResult.getSalePrice()));
		product.setText(mGrouponQueryResult.getProductName());
		hotel.setText(storeInfo.getHotelName());
		time.setText(dateOfIn);
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		if (uiData.getResponseCode() == 0) {
			mGrouponQuanValidateModel = (GrouponQuanValidateModel) uiData
					.getResponseObj();
			// Flag 4 marks a successful verification; the record is built from the reply, not from
			// the query result.
			if (mGrouponQuanValidateModel.getIsExist()) {

				if (mGrouponQuanValidateModel.getFlag() == 4) {
					VerifyGrouponInfo verifyGrouponInfo = new VerifyGrouponInfo();
					// Falls back to the chosen store's name when the reply gives a null or empty
					// hotel name.
					if (mGrouponQuanValidateModel.getHotelName() == null
							|| "".equals(mGrouponQuanValidateModel
									.getHotelName())) {
						verifyGrouponInfo.setRelStoreName(storeInfo
								.getHotelName());
					} else {
						verifyGrouponInfo
								.setRelStoreName(mGrouponQuanValidateModel
										.getHotelName());
					}

					verifyGrouponInfo
							.setPreBookingDateLong(mGrouponQuanValidateModel
									.getPreBookingDateLong());
					verifyGrouponInfo
							.setPreBookingDate(mGrouponQuanValidateModel
									.getPreBookingDate());

					verifyGrouponInfo
							.setProdName(mGrouponQuanValidateModel
									.getProductName());
					verifyGrouponInfo
							.setQuanCode(mGrouponQuanValidateModel
									.getValidateCode());
					// After both local saves, the history screen opens, and this screen and the
					// input screen close, so going back does not return to the used code.
					new GrouponDao(this).addGrouponQuan(verifyGrouponInfo);
					new StoreInfoDao(this).addStoreInfo(storeInfo);
					openValidateHistoryActivity();
					finish();
					BMSValidateActivity.finishMyself();
				} else if (mGrouponQuanValidateModel.getFlag() == 0) {
					finish();
					baseShowToast(mGrouponQuanValidateModel.getStatusMessage());
				} else {
					baseShowToast(mGrouponQuanValidateModel.getStatusMessage());
				}

			} else {
				baseShowToast(R.string.unexist);
			}
		} else {
			baseShowToast(uiData.getReponseMessage());
		}

	}

	private void openValidateHistoryActivity() {
		baseStartActivity(BMSValidateHistoryActivity.class, null);
	}

	@Override
	public void onClick(View v) {
		if (v == confirm) {
			// Sends the code from the query result rather than the typed text, together with the
			// password, date, chosen hotel id and product id; the reply arrives in
			// onConnectFinish.
			ConnectFactory.verifyGroupon(
					mGrouponQueryResult.getValidateCode(), password, dateOfIn,
					storeInfo.getHotelId(), mGrouponQueryResult.getProdId(),
					this);
		}
	}

	@Override
	public void initConnect() {
	}
}
