/*
 * Edits one room type's inventory for a single day: the add-room and overbooking switches, and a
 * pending count of rooms to add. The model, weekday and date come from the launching intent, and
 * setData copies the model into fields and views. Each switch updates its icon at once, then sends
 * a request. A failure that names which switch it was puts back the saved prior status. A
 * confirmed count is folded into the shown total. Every finish() writes the fields back into the
 * model and returns it as the result.
 */
package com.velralio.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.EnumHotelInventoryType;
import com.velralio.merchant.model.RoomTypeDetail;
import com.velralio.merchant.utils.BMSUtils;

import java.util.Calendar;

public class BMSRoomTypeActivity extends BMSActivity implements
		View.OnClickListener {

	/**
	 * Parsed from dateTime and passed as both start and end of each request, so every change
	 * covers just this one day.
	 */
	private Calendar calendar;
	/**
	 * Confirmed added-room total as last shown; addNum is the unsaved change on top of it and can
	 * be negative.
	 */
	private int addTotalNum;
	private int addNum;
	private int addStatus;
	private int overStatus;
	private RoomTypeDetail roomTypeDetail = null;
	private Integer weekInteger;
	private String dateTime;

	private TextView roomTypeText;
	private TextView addNumTxt;
	private ImageView subBtn;
	private ImageView addBtn;
	private TextView dayText;
	private TextView dateText;
	private TextView signStatus;

	private ImageView addStatusBox;
	private ImageView overStatusBox;
	private LinearLayout addLayout;
	private TextView addTotalTxt;
	private TextView confirmBtn;
	
	private int soldOutColor;
	private int normalColor;

	/**
	 * Statuses saved just before a switch request, so rollback can restore them if the server
	 * rejects the change.
	 */
	private int oldAddStatus;
	private int oldOverStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_room_type_manager_layout);
		this.initView();
		getBundle();
		setData();
	}

	@Override
	public void initConnect() {
	}

	private void initView() {
		this.baseSetTitleText(R.string.room_manager);
		this.baseSetButtonLeftText(R.string.bms_back);
		signStatus = (TextView) findViewById(R.id.sign_status);
		addBtn = (ImageView) findViewById(R.id.plus_btn);
		subBtn = (ImageView) findViewById(R.id.sub_btn);
		addBtn.setOnClickListener(this);
		subBtn.setOnClickListener(this);
		addNumTxt = (TextView) findViewById(R.id.room_num);

		addTotalTxt = (TextView) findViewById(R.id.room_total_label);
		addLayout = (LinearLayout) findViewById(R.id.room_add_total_layout);
		addStatusBox = (ImageView) findViewById(R.id.add_btn);
		overStatusBox = (ImageView) findViewById(R.id.over_btn);
		addStatusBox.setOnClickListener(this);
		overStatusBox.setOnClickListener(this);

		confirmBtn = (TextView) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);
		dateText = (TextView) findViewById(R.id.room_manager_date_label);
		dayText = (TextView) findViewById(R.id.room_manager_day_label);
		soldOutColor=getResources().getColor(R.color.bms_room_sold_out_color);
		normalColor=getResources().getColor(R.color.bms_room_day_color);
		roomTypeText = (TextView) findViewById(R.id.room_tpye_name);
	}

	private void getBundle() {
		roomTypeDetail = (RoomTypeDetail) getIntent().getSerializableExtra(
				"RoomTypeDetail");
		// Defaults to 1 when the extra is missing, which takes the weekday colour branch in
		// setData.
		weekInteger = getIntent().getIntExtra("weekInteger", 1);
		dateTime = getIntent().getStringExtra("dateTime");
		calendar = BMSUtils.getCalendarFromString(dateTime);
	}

	/**
	 * Does nothing when the intent carried no RoomTypeDetail, leaving the layout's default views.
	 */
	private void setData() {
		if (roomTypeDetail != null) {
			if (BMSUtils.isToday(dateTime)) {
				dateText.setBackgroundResource(R.drawable.bms_bg_today);
				dateText.setText(R.string.today);
			} else {
				dateText.setBackgroundResource(R.drawable.bms_bg_date);
				dateText.setText(BMSUtils.getUIDate(dateTime));
			}
			dayText.setText(BMSUtils.fromIntegerToDay(weekInteger));
			// Values 6 and up get the weekend colour; everything below gets the normal day colour.
			if (weekInteger < 6) {
				dayText.setTextColor(getResources().getColor(
						R.color.bms_room_day_color));
			} else {
				dayText.setTextColor(getResources().getColor(
						R.color.bms_room_weekend_color));
			}
			roomTypeText.setText(roomTypeDetail.getRoomTypeName());

			addStatus = roomTypeDetail.getAddStatus();
			overStatus = roomTypeDetail.getOverbookingStatus();
			addTotalNum = roomTypeDetail.getAddCount();
			// addNum is still 0 here, so this only shows the model's count and clears the pending
			// field.
			adjustAddTotal();
			adjustAddStatus();
			adjustOverStatus();
			// Contract statuses other than 1, 2 or 3 leave signStatus untouched.
			if (roomTypeDetail.getContractRoomStatus() == 1) {
				signStatus.setText(R.string.un_service);
				signStatus.setTextColor(normalColor);
			}else if (roomTypeDetail.getContractRoomStatus() == 2){
				signStatus.setText(R.string.close_room);
				signStatus.setTextColor(soldOutColor);
			}else if (roomTypeDetail.getContractRoomStatus() == 3){
				signStatus.setText(roomTypeDetail.getContractRoomCount()+"");
				signStatus.setTextColor(normalColor);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_btn:
			// Stops decrementing once the total plus pending change reaches 0. For example, with a
			// total of 2 the pending value can go 0, -1, -2 and no lower, so the saved count can
			// never go negative.
			if ((addTotalNum + addNum) > 0) {
				addNum--;
				addNumTxt.setText(String.valueOf(addNum));
			}
			break;
		case R.id.plus_btn:
			addNum++;
			addNumTxt.setText(String.valueOf(addNum));
			break;
		case R.id.add_btn:
			switchAdd();
			break;
		case R.id.confirm_btn:
			modifyRoomNum();
			break;
		case R.id.over_btn:
			switchOver();
			break;
		}

	}

	/**
	 * Statuses 1 and 2 both switch on (3, request true); 3 or any other value switches off (2,
	 * request false). The icon changes before the reply, so rollback depends on oldAddStatus being
	 * saved first.
	 */
	private void switchAdd() {
		oldAddStatus = addStatus;
		boolean targetStatus;
		if (addStatus == 1) {
			addStatus = 3;
			targetStatus = true;
		} else if (addStatus == 2) {
			addStatus = 3;
			targetStatus = true;
		} else {
			addStatus = 2;
			targetStatus = false;
		}
		adjustAddStatus();
		// This type list holds 1, while switchOver sends a zero-filled one. That value is the only
		// thing telling the two requests apart.
		int[] array = { 1 };
		String[] ids = { roomTypeDetail.getRoomTypeId() };
		ConnectFactory.setInventoryAvailabilityNew(calendar, calendar,
				roomTypeDetail.getHotelId(), targetStatus, array, ids,
				BMSRoomTypeActivity.this);
	}

	private void switchOver() {
		oldOverStatus = overStatus;
		boolean targetStatus;
		if (overStatus == 1) {
			overStatus = 3;
			targetStatus = true;
		} else if (overStatus == 2) {
			overStatus = 3;
			targetStatus = true;
		} else {
			overStatus = 2;
			targetStatus = false;
		}
		adjustOverStatus();
		int[] array = new int[1];
		String[] ids = { roomTypeDetail.getRoomTypeId() };
		ConnectFactory.setInventoryAvailabilityNew(calendar, calendar,
				roomTypeDetail.getHotelId(), targetStatus, array, ids,
				BMSRoomTypeActivity.this);
	}

	/**
	 * Statuses 1 and 2 hide the add controls and discard any pending count; 3 shows them and keeps
	 * it. Other values leave icon and visibility unchanged, but the count text is still refreshed.
	 */
	private void adjustAddStatus() {
		if (addStatus == 1) {
			addStatusBox.setImageResource(R.drawable.bms_icon_unservice);
			addLayout.setVisibility(View.GONE);
			addNum = 0;
		} else if (addStatus == 2) {
			addStatusBox.setImageResource(R.drawable.bms_icon_close);
			addLayout.setVisibility(View.GONE);
			addNum = 0;
		} else if (addStatus == 3) {
			addStatusBox.setImageResource(R.drawable.bms_icon_open);
			addLayout.setVisibility(View.VISIBLE);
		}
		addNumTxt.setText(new StringBuilder(String.valueOf(addNum)).toString());
	}

	private void adjustOverStatus() {
		if (overStatus == 1) {
			overStatusBox.setImageResource(R.drawable.bms_icon_unservice);
		} else if (overStatus == 2) {
			overStatusBox.setImageResource(R.drawable.bms_icon_close);
		} else if (overStatus == 3) {
			overStatusBox.setImageResource(R.drawable.bms_icon_open);
		}

	}

	/**
	 * Moves the pending change into the total and resets it. For example, total 5 with addNum 3
	 * becomes total 8 and pending 0.
	 */
	private void adjustAddTotal() {
		addTotalNum += addNum;
		addTotalTxt
				.setText(new StringBuilder(String.valueOf(addTotalNum)).toString());
		addNum = 0;
		addNumTxt.setText(new StringBuilder(String.valueOf(addNum)).toString());
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// A success only changes state for modify-inventory replies. A successful switch reply
		// leaves the status already applied by switchAdd or switchOver in place.
		if (uiData.getResponseCode() == 0) {
			if (uiData.getCommandType() == CommandType.MODIFYINVENTORY
					|| uiData.getCommandType() == CommandType.MODIFYINVENTORY_NEW) {
				adjustAddTotal();
				baseShowToast(R.string.num_has_been_saved);
			}
		} else {
			// A rollback happens only when the reply carries an EnumHotelInventoryType; without
			// one, the new status stays shown even though the request failed.
			if (uiData.getCommandType() == CommandType.SETINVENTORYAVAILABILITY
					|| uiData.getCommandType() == CommandType.SETINVENTORYAVAILABILITY_NEW) {
				if (uiData.getResponseObj() != null) {
					EnumHotelInventoryType enumHotelInventoryType = (EnumHotelInventoryType) uiData
							.getResponseObj();
					rollback(enumHotelInventoryType);
				}
			}
			baseShowToast(uiData.getReponseMessage());
		}
	}

	@Override
	public void onConnectError(UIData uiData) {
		super.onConnectError(uiData);
		if (uiData.getCommandType() == CommandType.SETINVENTORYAVAILABILITY
				|| uiData.getCommandType() == CommandType.SETINVENTORYAVAILABILITY_NEW) {
			if (uiData.getResponseObj() != null) {
				EnumHotelInventoryType enumHotelInventoryType = (EnumHotelInventoryType) uiData
						.getResponseObj();
				rollback(enumHotelInventoryType);
			}
		}
	}

	/**
	 * Restores just the switch the reply names. Restoring the add status through adjustAddStatus
	 * also clears any pending count if that status is 1 or 2.
	 */
	private void rollback(EnumHotelInventoryType enumHotelInventoryType) {
		if (enumHotelInventoryType.equals(EnumHotelInventoryType.Add)) {
			addStatus = oldAddStatus;
			adjustAddStatus();
		} else if (enumHotelInventoryType
				.equals(EnumHotelInventoryType.Overbooking)) {
			overStatus = oldOverStatus;
			adjustOverStatus();
		}
	}

	/**
	 * Writes back the confirmed total, not the pending addNum, so an unconfirmed count is dropped
	 * on exit.
	 */
	private void bringModelBack() {
		if (roomTypeDetail == null) {
			return;
		}
		roomTypeDetail.setAddStatus(addStatus);
		roomTypeDetail.setOverbookingStatus(overStatus);
		roomTypeDetail.setAddCount(addTotalNum);
		Intent intent = new Intent();
		intent.putExtra("RoomTypeDetail", roomTypeDetail);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void finish() {
		bringModelBack();
		super.finish();
	}

	private void modifyRoomNum() {
		String[] ids = { roomTypeDetail.getRoomTypeId() };
		int[] inventoryTypeList = new int[1];
		// A zero change is not sent. The count is only added to the total later, when
		// onConnectFinish sees a successful reply.
		if (addNum!=0) {
			inventoryTypeList[0] = 1;
			ConnectFactory.modifyInventoryNew(calendar, calendar,
					roomTypeDetail.getHotelId(), inventoryTypeList, ids,
					addNum, BMSRoomTypeActivity.this);
		}else{
			baseShowToast(R.string.enter_room_num);
		}

	}

}
