/*
 * Lets the user refuse an order by picking one of three radio choices: two preset reasons taken
 * from string resources, or a reason the user types. The order detail and a creation time arrive
 * as intent extras. On the refuse click, the choice and reason are checked and sent as one refuse
 * request. A successful reply closes this screen and the order detail screen behind it. This
 * activity is its own check listener for the three radio buttons, keeps only one of them checked,
 * and records the choice in refuseConfirmType.
 */
package com.velralio.merchant.funtion.order.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.order.api.OrderApiManager;
import com.velralio.merchant.funtion.order.api.OrderApiParams;
import com.velralio.merchant.funtion.order.modle.OrderDetail;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BMSOrderDetailRefushActivity extends BaseVolleyActivity implements CompoundButton.OnCheckedChangeListener{

	/**
	 * Set only by onCheckedChanged. The click handler will not send while this is still -1, and it
	 * sends the value itself as the confirm type.
	 */
	private int refuseConfirmType = -1; // 0、1: 使用预设原因
										// 2: 需手动输入原因
										// -1：没有选择
	private String confirmer ;// 当前登陆用户
	/**
	 * Passed unchanged into the refuse request. It starts empty but is overwritten by the extra,
	 * which is null if the key is absent.
	 */
	private String createTimeOfEbooking = "";
	private LinearLayout reasonLayout ;
	private EditText reason ;
	private OrderDetail mOrderDetail ;
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.bms_order_detail_refush_layout);
		baseSetTitleText(R.string.bms_order_manager);
		initView();
	}
	
	private void initView(){
		// getExtras() is not null-checked, so this screen needs an intent that carries an
		// "orderDetail" extra.
		mOrderDetail = (OrderDetail) getIntent().getExtras().get("orderDetail");
		createTimeOfEbooking = getIntent().getExtras().getString("createTimeOfEbooking");
		LogUtils.e("KK","BMSOrderDetailRefushActivity--createTimeOfEbooking="+createTimeOfEbooking);
		confirmer = BMSUtils.getUserName();
		reasonLayout = (LinearLayout) findViewById(R.id.reason_layout);
		reason = (EditText) findViewById(R.id.reason);
		
		// The typed-reason box stays hidden until the third choice is checked.
		reasonLayout.setVisibility(View.GONE);
		// Inventory types 1 to 3 show the "liu" view; any other value hides it.
		if(mOrderDetail.roomInventoryType==1||
				mOrderDetail.roomInventoryType==2||
				mOrderDetail.roomInventoryType==3){
			findViewById(R.id.liu).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.liu).setVisibility(View.GONE);
		}
		findViewById(R.id.refush).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// No choice has been made yet, so show a hint and send nothing.
				if(refuseConfirmType<0){
					baseShowToast(R.string.bms_order_refush_noselect);
					NBSActionInstrumentation.onClickEventExit();
					return ;
				}
				String r = "";
				// Choices 0 and 1 send the text of a preset string resource as the reason and
				// ignore whatever is typed in the box.
				if(refuseConfirmType==0||refuseConfirmType==1){
					if(refuseConfirmType==0){
						r = getResources().getString(R.string.bms_order_refush_note1);
					}else {
						r = getResources().getString(R.string.bms_order_refush_note2);
					}
				}else{
					r = reason.getText().toString();
					// A blank or whitespace-only typed reason blocks the request. For example, "
					// " trims to "" and shows the empty-reason toast.
					if(r==null||r.trim().equals("")){
						baseShowToast(R.string.bms_order_refush_reason_null);
						NBSActionInstrumentation.onClickEventExit();
						return;
					}
				}
				LogUtils.print(reason.getText().toString());
				// The reply comes back to onConnectFinish or onConnectError on this activity.
				requestHttp(OrderApiParams.refuseOrder(mOrderDetail.reserveNo,confirmer,mOrderDetail.orderStatus,mOrderDetail.checkInDate, mOrderDetail.checkOutDate, refuseConfirmType, r,mOrderDetail.roomTypeId,createTimeOfEbooking), OrderApiManager.refuseOrder, StringResponse.class, BMSOrderDetailRefushActivity.this, true);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		((RadioButton)findViewById(R.id.radio_0)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_2)).setOnCheckedChangeListener(this);
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// On success this screen closes. The order detail screen is closed too if its static
		// instance is still set, so the user ends up behind both screens.
		finish();
		Activity activity = BMSOrderDetailActivity.getInstance();
		if(activity!=null){
			activity.finish();
		}
		baseShowToast(R.string.bms_action_done);
		
	}

	@Override
	public void onConnectError(UIData uiData) {
		// On failure the screen stays open and shows the server message, so the user can change
		// the choice and send again.
		baseShowToast(uiData.getReponseMessage());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			// setOnChecked clears every button and then rechecks this one. The switch that follows
			// paints only the chosen button's two labels white.
			setOnChecked(buttonView.getId());
			switch (buttonView.getId()) {
			case R.id.radio_0:
				((TextView) findViewById(R.id.radio_0_text1)).setTextColor(0xFFFFFFFF);
				((TextView) findViewById(R.id.radio_0_text2)).setTextColor(0xFFFFFFFF);
				refuseConfirmType = 0;
				reasonLayout.setVisibility(View.GONE);
				break;
			case R.id.radio_1:
				((TextView) findViewById(R.id.radio_1_text1)).setTextColor(0xFFFFFFFF);
				((TextView) findViewById(R.id.radio_1_text2)).setTextColor(0xFFFFFFFF);
				refuseConfirmType = 1;
				reasonLayout.setVisibility(View.GONE);
				break;
			case R.id.radio_2:
				((TextView) findViewById(R.id.radio_2_text1)).setTextColor(0xFFFFFFFF);
				((TextView) findViewById(R.id.radio_2_text2)).setTextColor(0xFFFFFFFF);
				refuseConfirmType = 2;
				reasonLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Acts as a manual radio group. It resets all three buttons and their two labels to the
	 * unselected grey colours, then checks id.
	 */
	private void setOnChecked(int id){
		((RadioButton)findViewById(R.id.radio_0)).setChecked(false);
		((RadioButton)findViewById(R.id.radio_1)).setChecked(false);
		((RadioButton)findViewById(R.id.radio_2)).setChecked(false);
		((TextView) findViewById(R.id.radio_0_text1)).setTextColor(0xFF434A54);
		((TextView) findViewById(R.id.radio_1_text1)).setTextColor(0xFF434A54);
		((TextView) findViewById(R.id.radio_2_text1)).setTextColor(0xFF434A54);
		((TextView) findViewById(R.id.radio_0_text2)).setTextColor(0xFF768082);
		((TextView) findViewById(R.id.radio_1_text2)).setTextColor(0xFF768082);
		((TextView) findViewById(R.id.radio_2_text2)).setTextColor(0xFF768082);
		((RadioButton)findViewById(id)).setChecked(true);
	}
	

}
