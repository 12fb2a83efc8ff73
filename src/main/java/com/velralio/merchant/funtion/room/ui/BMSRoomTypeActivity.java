/*
 * Shows one room type's inventory settings for a single date and lets the user switch add-on,
 * overbooking and contract-room sales, flip all of them at once with a quick open/close switch,
 * and add rooms to the add-on count. Setup reads a RoomTypeDetail and a date from the intent,
 * fills the screen from the detail and asks the server for inventory info. The info reply decides
 * whether the contract-room button appears and which way the quick switch points. Each toggle
 * saves its previous status, changes the screen before the server answers, and sends a
 * setInventoryAvailability request. A failed request puts back the saved status for the inventory
 * type named in the error. On finish the add, overbooking and add-count values are written into
 * the detail and returned as the activity result.
 */
package com.velralio.merchant.funtion.room.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.room.api.RoomApiManager;
import com.velralio.merchant.funtion.room.api.RoomApiParams;
import com.velralio.merchant.funtion.room.model.EnumHotelInventoryType;
import com.velralio.merchant.funtion.room.model.RoomInventoryInfoResponse;
import com.velralio.merchant.funtion.room.model.RoomTypeDetail;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.TrackAgentUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 设置明细体--库存明细
 */
public class BMSRoomTypeActivity extends BaseVolleyActivity {

	private ImageView addBtn;
	private ImageView subBtn;
	private ImageView addStatusBox; // 追单或包房口标志
	private ImageView overStatusBox; //超预订按钮
	private TextView confirmBtn; // 确认按钮
	private ImageView btn_quick;//快速开关房按钮
	private TextView tv_title_quick;//快速开关房标题
	private ImageView btn_sign_room;//签约房按钮

	private TextView addNumTxt;
	private TextView addTotalTxt;

	private LinearLayout addLayout;
	private ScrollView scv_content;//内容区域

	private TextView roomTypeText;

	/**
	 * Takes 1, 2 or 3, drawn as the unservice, closed and open checkbox icons; overStatus and
	 * int_signStatus use the same values.
	 */
	private int addStatus; // 追单和包房状态标志
	private int oldAddStatus; //操作前的追单状态，用于回滚
	private int overStatus; // 超预订状态
	private int oldOverStatus; //操作前的超预订状态，用于回滚
	private int int_signStatus;//签约房
	private int int_oldSignStatus; //操作前的签约房状态，用于回滚
	private int quickStatus;//快速开关房标记 2是快速开房，3是快速关房
	private int oldQuickStatus; //快速房间状态
	/**
	 * Set by switchQuick and cleared when an availability reply or error arrives, so the reply
	 * handlers can tell the quick switch's request from a single toggle's.
	 */
	private boolean isQuick=false;
	/**
	 * Pending change not yet sent; the minus button can take it below zero, down to minus the
	 * current total.
	 */
	private int addNum; // 本次追加的房间数
	private int addTotalNum; // 已追加的房间总数
	private RoomTypeDetail roomTypeDetail=null;
	private Calendar calendar;
	// 房态
	private int soldOutColor;
	private int normalColor;
	private String dateTime;
	private TextView signStatus;


	private TextView dateText;
	private String str_calendar;
	private TextView dayText;

	private ToggleButton tbtn_quick;
	private RoomInventoryInfoResponse mRoomInventoryInfoResponse;//房量详情返回的实体类

	@Override
	protected void initContentView() {
		// initView must run before setData, which writes into the views, and getBundle must run
		// before it because it fills roomTypeDetail and dateTime.
		setContentView(R.layout.bms_room_type_manager_layout);
		initView();
		getBundle();
		setData();
	}

	private void initView() {
		baseSetTitleText(R.string.room_manager);
		scv_content= (ScrollView) findViewById(R.id.scv_content);
		tv_title_quick= (TextView) findViewById(R.id.tv_title_quick);

		btn_quick= (ImageView) findViewById(R.id.btn_quick);
		btn_quick.setOnClickListener(this);
		tbtn_quick= (ToggleButton) findViewById(R.id.tbtn_quick);
		// Only shows or hides the content area and records a click event; it sends no request.
		tbtn_quick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				TrackAgentUtils.recordClickEvent(BMSRoomTypeActivity.this,"WeiHuGengDuo_XQ_FTGL");//设置:维护更多:详情:房体管理
				if (isChecked){
					scv_content.setVisibility(View.VISIBLE);
				}else {
					scv_content.setVisibility(View.GONE);
				}
			}
		});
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
		soldOutColor = getResources().getColor(R.color.bms_room_sold_out_color);
		normalColor = getResources().getColor(R.color.bms_room_day_color);
		roomTypeText = (TextView) findViewById(R.id.room_tpye_name);

		btn_sign_room= (ImageView) findViewById(R.id.btn_sign_room);
		btn_sign_room.setOnClickListener(this);

	}

	private void getBundle() {
		roomTypeDetail = (RoomTypeDetail) getIntent().getSerializableExtra(
				"RoomTypeDetail");
		dateTime = getIntent().getStringExtra(
				"dateTime");

		// Later requests format this calendar as yyyy-MM-dd instead of passing dateTime again.
		calendar = BMSUtils.getCalendarFromString(dateTime);
		String[] RoomTypeIDs = new String[] { roomTypeDetail.getRoomTypeId() };

		// Start and end are both dateTime, so the reply covers one day; it is handled in
		// onConnectFinish, which calls changeSignButton.
		requestHttp(RoomApiParams.getRoomInventoryInfo(dateTime, dateTime, roomTypeDetail.getHotelId(), RoomTypeIDs),
				RoomApiManager.getRoomInventoryInfoForMapi, StringResponse.class, this, true);
	}

	private void setData() {
		if (roomTypeDetail != null) {
			dateText.setText(dateTime);
			roomTypeText.setText(roomTypeDetail.getRoomTypeName());
			addStatus = roomTypeDetail.getAddStatus();
			overStatus = roomTypeDetail.getOverbookingStatus();
			addTotalNum = roomTypeDetail.getAddCount();
			// At this point addNum is 0, so the call only shows the stored total and clears the
			// pending counter.
			adjustAddTotal();
			adjustAddStatus();
			adjustOverStatus();


			// 签约房
			if (roomTypeDetail.getContractRoomStatus() == 1) {
				signStatus.setText(R.string.un_service);
				signStatus.setTextColor(normalColor);
				tbtn_quick.setChecked(false);
			} else if (roomTypeDetail.getContractRoomStatus() == 2) {
				signStatus.setText(R.string.close_room);
				signStatus.setTextColor(soldOutColor);
				tbtn_quick.setChecked(false);
			} else if (roomTypeDetail.getContractRoomStatus() == 3) {
				signStatus.setText(roomTypeDetail.getContractRoomCount() + "");
				signStatus.setTextColor(normalColor);
				tbtn_quick.setChecked(false);
			}

		}
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.add_btn:
			switchAdd();
			break;
		case R.id.btn_quick://快速开关房
			TrackAgentUtils.recordClickEvent(this,"KuaiSuKaiGuanFang_XQ_FTGL");//设置:维护更多:详情:房体管理
			switchQuick();
			break;
		case R.id.btn_sign_room:
			switchSign();
			break;
		case R.id.over_btn:
			switchOver();
			break;
		case R.id.plus_btn:
			addNum++;
			addNumTxt.setText(String.valueOf(addNum));
			break;
		case R.id.sub_btn:
			// Stops once total plus pending reaches zero, so with a total of 2 the pending count
			// can fall to -2 and no further.
			if (addTotalNum + addNum > 0) {
				addNum--;
				addNumTxt.setText(String.valueOf(addNum));
			}
			break;
		case R.id.confirm_btn:
			modifyRoomNum();
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/** 追单操作 */
	private void switchAdd() {
		// Status 1 or 2 becomes 3 and opens; 3 or any other value becomes 2 and closes. The old
		// value is kept so rollback can restore it if the request fails.
		oldAddStatus = addStatus;
		boolean isOpen = false;
		if (addStatus == 1) {
			addStatus = 3;
			isOpen = true;
		} else if (addStatus == 2) {
			addStatus = 3;
			isOpen = true;
		} else {
			addStatus = 2;
			isOpen = false;
		}
		adjustAddStatus();
		// Type 1 is used for add-on; switchOver sends 0 and switchSign sends 2, the same types
		// rollback tells apart through EnumHotelInventoryType.
		int[] InventoryTypes = new int[] { 1 };
		String[] RoomTypeIDs = new String[] { roomTypeDetail.getRoomTypeId() };
		Date date = calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String str_date = formatter.format(date);
		requestHttp(RoomApiParams.setInventoryAvailability(str_date, str_date, roomTypeDetail.getHotelId(), isOpen, InventoryTypes,RoomTypeIDs),
				RoomApiManager.setInventoryAvailability, StringResponse.class, this, true);

	}

	/** 超预订开关操作 */
	private void switchOver() {
		oldOverStatus = overStatus;
		boolean isOpen = false;
		if (overStatus == 1) {
			overStatus = 3;
			isOpen = true;
		} else if (overStatus == 2) {
			overStatus = 3;
			isOpen = true;
		} else {
			overStatus = 2;
			isOpen = false;
		}
		adjustOverStatus();
		int[] InventoryTypes = new int[] { 0 };
		String[] RoomTypeIDs = new String[] { roomTypeDetail.getRoomTypeId() };
		Date date = calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String str_date = formatter.format(date);
		requestHttp(RoomApiParams.setInventoryAvailability(str_date, str_date, roomTypeDetail.getHotelId(), isOpen, InventoryTypes,RoomTypeIDs),
				RoomApiManager.setInventoryAvailability, StringResponse.class, this, true);

	}

	/** 快速开关房操作 */
	private void switchQuick() {
		// Marks this request so the success handler copies quickStatus into the other three
		// switches and rollback restores quickStatus.
		isQuick=true;
		oldQuickStatus = quickStatus;
		boolean isOpen = false;
		// quickStatus 2 becomes 3 and opens; any other value becomes 2 and closes.
		if (quickStatus == 2) {//开房
			quickStatus = 3;
			isOpen = true;
		} else {
			quickStatus = 2;
			isOpen = false;
		}
		adjustQuickStatus();

		int[] InventoryTypes;
		// The contract-room type 2 is included only when changeSignButton has made its button
		// visible.
		if(btn_sign_room.getVisibility()== View.VISIBLE){
			InventoryTypes = new int[] { 0,1,2 };
		}else {
			InventoryTypes = new int[] { 0,1 };
		}
		String[] RoomTypeIDs = new String[] { roomTypeDetail.getRoomTypeId() };
		Date date = calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String str_date = formatter.format(date);
		requestHttp(RoomApiParams.setInventoryAvailability(str_date, str_date, roomTypeDetail.getHotelId(), isOpen, InventoryTypes,RoomTypeIDs),
				RoomApiManager.setInventoryAvailability, StringResponse.class, this, true);

	}

	/**
	 * Closing or unservicing hides the add-on row and drops any pending count; opening shows the
	 * row and keeps the pending count.
	 */
	private void adjustAddStatus() {
		if (addStatus == 1) {
			addStatusBox
					.setImageResource(R.drawable.bms_icon_checkbox_unservice);
			addLayout.setVisibility(View.GONE);
			addNum = 0;
		} else if (addStatus == 2) {
			addStatusBox.setImageResource(R.drawable.bms_icon_checkbox_closed);
			addLayout.setVisibility(View.GONE);
			addNum = 0;
		} else if (addStatus == 3) {
			addStatusBox.setImageResource(R.drawable.bms_icon_checkbox_open);
			addLayout.setVisibility(View.VISIBLE);
		}
		addNumTxt.setText("" + addNum);
	}
	/** 签约房开关房操作 */
	private void switchSign() {
		int_oldSignStatus = int_signStatus;
		boolean isOpen = false;
		if (int_signStatus == 1) {
			int_signStatus = 3;
			isOpen = true;
		} else if (int_signStatus == 2) {
			int_signStatus = 3;
			isOpen = true;
		} else {
			int_signStatus = 2;
			isOpen = false;
		}
		adjustSignStatus();
		int[] InventoryTypes = new int[] { 2 };
		String[] RoomTypeIDs = new String[] { roomTypeDetail.getRoomTypeId() };
		requestHttp(RoomApiParams.setInventoryAvailability(dateTime, dateTime, roomTypeDetail.getHotelId(), isOpen, InventoryTypes, RoomTypeIDs),
				RoomApiManager.setInventoryAvailability, StringResponse.class, this, true);

	}

	/**获取房量详情后，设置签约房按钮显示状态和快速开关房状态 */
	private void changeSignButton(){
		// The contract-room button appears only when the info reply has a non-empty revisability
		// config list. With contract status 1, the tip keeps showing and only its text changes,
		// and the button stays hidden.
		if(mRoomInventoryInfoResponse!=null && mRoomInventoryInfoResponse.getInventoryRevisabilityConfigList()!=null &&
				mRoomInventoryInfoResponse.getInventoryRevisabilityConfigList().size()>0){//可 以维护
			int_signStatus=roomTypeDetail.getContractRoomStatus();
			if(1==int_signStatus){
				TextView tv_sign_room_tip= (TextView) findViewById(R.id.tv_sign_room_tip);
				tv_sign_room_tip.setText("抱歉,签约房尚未维护");
			}else {
				findViewById(R.id.ll_sign_room_tip).setVisibility(View.GONE);
				btn_sign_room.setVisibility(View.VISIBLE);
			}
			adjustSignStatus();
		}
		// The quick switch offers closing when any one of the three is open. For example, add 2,
		// over 3 and sign 1 give quickStatus 3 and the "close" title.
		if(addStatus==3||overStatus==3||int_signStatus==3){//设置快速开关房按钮和标题
			quickStatus=3;
			tv_title_quick.setText("快速关房");
		}else {
			quickStatus=2;
			tv_title_quick.setText("快速开房");
		}
		adjustQuickStatus();
	}
	/**设置快速开关房操作后，设置其他按钮的状态*/
	private void changeQuickButton(){
		// Runs only after the quick request succeeds, so all three switches take the new shared
		// value. For example, after opening, quickStatus is 3 and the add-on row becomes visible.
		addStatus=quickStatus;
		adjustAddStatus();
		overStatus=quickStatus;
		adjustOverStatus();
		int_signStatus=quickStatus;
		adjustSignStatus();
	}

	private void adjustOverStatus() {
		if (overStatus == 1) {
			overStatusBox
					.setImageResource(R.drawable.bms_icon_checkbox_unservice);
		} else if (overStatus == 2) {
			overStatusBox.setImageResource(R.drawable.bms_icon_checkbox_closed);
		} else if (overStatus == 3) {
			overStatusBox.setImageResource(R.drawable.bms_icon_checkbox_open);
		}
	}
	/**调节快速开房关房按钮，quickStatus=2提示快速开房，=3提示快速关房*/
	private void adjustQuickStatus() {
		// Any value other than 2 or 3 leaves the icon unchanged.
		if (quickStatus == 2) {
			btn_quick.setImageResource(R.drawable.bms_icon_close);
		} else if (quickStatus == 3) {
			btn_quick.setImageResource(R.drawable.bms_icon_open);
		}
	}

	private void adjustSignStatus() {
		if (int_signStatus == 1) {
			btn_sign_room.setImageResource(R.drawable.bms_icon_checkbox_unservice);
		} else if (int_signStatus == 2) {
			btn_sign_room.setImageResource(R.drawable.bms_icon_checkbox_closed);
		} else if (int_signStatus == 3) {
			btn_sign_room.setImageResource(R.drawable.bms_icon_checkbox_open);
		}
	}

	private void adjustAddTotal() {
		// Folds the pending change into the total. For example, a total of 5 with 3 pending
		// becomes 8, and pending resets to 0.
		addTotalNum += addNum;
		addTotalTxt.setText("" + addTotalNum);
		addNum = 0;
		addNumTxt.setText("" + addNum);
	}

	@Override
	public void onConnectFinish(UIData result) {
		// Replies are routed by command type. A saved room count updates the total, the info reply
		// sets up the sign and quick buttons, and an availability reply matters only for the quick
		// switch.
		if (result.getCommandType().equals(RoomApiManager.modifyInventory)) {
			// 操作成功
			adjustAddTotal();
			baseShowToast(R.string.num_has_been_saved);
		} else if(result.getCommandType().equals(RoomApiManager.getRoomInventoryInfoForMapi)){
			mRoomInventoryInfoResponse = JSONObject.parseObject(result
					.getResponseObj().toString(),
					RoomInventoryInfoResponse.class);
			changeSignButton();
		} else if(result.getCommandType().equals(RoomApiManager.setInventoryAvailability)){
			// A single toggle's success needs no work, because its state was already applied
			// before the request.
			if(isQuick){
				isQuick=false;
				changeQuickButton();
			}
		}
	}

	@Override
	public void onConnectError(UIData result) {
		baseShowToast(result.getReponseMessage());
		if (result.getCommandType().equals(RoomApiManager.modifyInventory)) {

		} else if(result.getCommandType().equals(RoomApiManager.getRoomInventoryInfoForMapi)){

		} else if(result.getCommandType().equals(RoomApiManager.setInventoryAvailability)){
			// Rollback needs the inventory type carried in the error's response object; without
			// one, the screen keeps the switched state.
			if(result.getResponseObj()!=null){
				rollback((EnumHotelInventoryType)result.getResponseObj());
				isQuick=false;
			}
		}
	}

	/**
	 * Add and Overbooking restore their own field. Any other type restores the contract-room
	 * state, or quickStatus when the quick switch sent the request; isQuick is still set at this
	 * point because onConnectError clears it only after this call.
	 */
	private void rollback(EnumHotelInventoryType responseObj){
		if(responseObj.equals(EnumHotelInventoryType.Add)){
			addStatus = oldAddStatus;
			adjustAddStatus();
		}else if(responseObj.equals(EnumHotelInventoryType.Overbooking)){
			overStatus = oldOverStatus;
			adjustOverStatus();
		}else if(!isQuick){
			int_signStatus=int_oldSignStatus;
			adjustSignStatus();
		}else {//快速开关房回滚
			LogUtils.e("KK","快速开关房回滚oldQuickStatus="+oldQuickStatus);
			quickStatus=oldQuickStatus;
			adjustQuickStatus();
		}
	}

	/** 返回主界面时,通知刷新所有房态 */
	private void bringModelBack() {
		// Only the add status, overbooking status and add count are copied back before the detail
		// is returned.
		roomTypeDetail.setAddStatus(addStatus);
		roomTypeDetail.setOverbookingStatus(overStatus);
		roomTypeDetail.setAddCount(addTotalNum);
		Intent intent = new Intent();
		intent.putExtra("RoomTypeDetail", roomTypeDetail);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void finish() {
		// The result must be set before super.finish so the calling screen receives it.
		bringModelBack();
		super.finish();
	}

	private void modifyRoomNum() {
		String[] RoomTypeIDs = new String[] { roomTypeDetail.getRoomTypeId() };
		int[] InventoryTypes = new int[1];
		// A zero pending count only shows a prompt. A negative count is sent as it is, and on
		// success adjustAddTotal applies it to the total.
		if (addNum != 0) {
			InventoryTypes[0] = 1;
			Date date = calendar.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String str_date = formatter.format(date);
			requestHttp(
					RoomApiParams
							.modifyInventory(str_date, str_date,
									roomTypeDetail.getHotelId(),
									InventoryTypes, RoomTypeIDs,
									addNum),
					RoomApiManager.modifyInventory, StringResponse.class, this,
					true);
		} else {
			baseShowToast(R.string.enter_room_num);
		}

	}
}
