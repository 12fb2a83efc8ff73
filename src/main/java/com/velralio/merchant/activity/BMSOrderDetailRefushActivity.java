/*
 * Screen where the user refuses an order and gives a reason. initView reads the order from the
 * launching intent, sets up three choice buttons and attaches the refuse button's handler. Picking
 * a choice sets refuseConfirmType, and onCheckedChanged recolours the labels. Pressing refuse
 * sends refuseConfirmType, the reason text and order fields through ConnectFactory.refuseOrder,
 * passing this activity. onConnectFinish handles the REFUSEORDER reply and, on success, closes
 * this screen and the order detail screen.
 */
package com.velralio.merchant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.OrderDetail;
import com.velralio.merchant.model.OrderOperation;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.CountlyUitls;

/**
 * 拒绝订单界面
 */
public class BMSOrderDetailRefushActivity extends BMSActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Order being refused; it supplies reserveNo, status, dates and roomTypeId for the request.
	 */
	private OrderDetail mOrderDetail;

	/** 拒绝确认类型 -1表示未选择 2表示其他原因*/
	private int refuseConfirmType = -1;

	/**
	 * Current user's name, sent as the person confirming the refusal.
	 */
	private String confirmer;

	private EditText reason;
	
	private LinearLayout reasonLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_order_detail_refush_layout);
		this.baseSetTitleText(R.string.bms_order_manager);
		this.baseSetButtonLeftText(R.string.bms_back);
		initView();
	}

	private void initView() {
		// Precondition: the launching intent must carry extras with an OrderDetail under
		// "orderDetail", or this line fails.
		mOrderDetail = (OrderDetail) getIntent().getExtras().get("orderDetail");
		confirmer = BMSUtils.getUserName();

		reasonLayout=(LinearLayout)findViewById(R.id.reason_layout);
		reason = (EditText) findViewById(R.id.reason);
		// The free-text reason stays hidden until the third choice is picked.
		reasonLayout.setVisibility(View.GONE);
		// Inventory types 1, 2 and 3 show the liu view; any other value hides it.
		if(mOrderDetail.roomInventoryType==1
				||mOrderDetail.roomInventoryType==2
				||mOrderDetail.roomInventoryType==3){
			findViewById(R.id.liu).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.liu).setVisibility(View.GONE);
		}
		findViewById(R.id.refush).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// -1 is the initial "nothing chosen" value, so no request is sent until a choice
				// is made.
				if (refuseConfirmType<0) {
						baseShowToast(R.string.bms_order_refush_noselect);
				} else {
					String refuseConfirmTypeStr=null;
					// Types 0 and 1 send a fixed resource string as the reason; any other value
					// (only 2 is ever set) sends the typed text. For example, with type 2 and a
					// reason of "   ", trim() leaves "", so the toast is shown and nothing is
					// sent.
					switch (refuseConfirmType) {
					case 0:
						refuseConfirmTypeStr=getResources().getString(R.string.bms_order_refush_note1);
						break;
					case 1:
						refuseConfirmTypeStr=getResources().getString(R.string.bms_order_refush_note2);
						break;

					default:
						refuseConfirmTypeStr=reason.getText().toString();
						if(refuseConfirmTypeStr==null||refuseConfirmTypeStr.trim().equals("")){
							baseShowToast(R.string.bms_order_refush_reason_null);
							return;
						}
						break;
					}
					Log.print(reason.getText().toString());
					// This activity is the callback, so the outcome arrives in onConnectFinish.
					// The analytics event below is recorded whether or not the refusal later
					// succeeds.
					ConnectFactory.refuseOrder(mOrderDetail.reserveNo,
							confirmer, mOrderDetail.orderStatus,
							mOrderDetail.checkInDate, mOrderDetail.checkOutDate,
							refuseConfirmType, refuseConfirmTypeStr, mOrderDetail.roomTypeId, BMSOrderDetailRefushActivity.this);
					CountlyUitls.record("OM_Refuse_Order");
				}
			}
		});

		// All three buttons report to onCheckedChanged, and setOnChecked keeps only one of them
		// checked.
		RadioButton radio0 = (RadioButton) findViewById(R.id.radio_0);
		radio0.setOnCheckedChangeListener(this);
		RadioButton radio1 = (RadioButton) findViewById(R.id.radio_1);
		radio1.setOnCheckedChangeListener(this);
		RadioButton radio2 = (RadioButton) findViewById(R.id.radio_2);
		radio2.setOnCheckedChangeListener(this);

	}

	@Override
	public void onConnectFinish(UIData uiadata) {
		switch (uiadata.getCommandType()) {
		case REFUSEORDER:
			// A response code of 0 only means a reply arrived. The OrderOperation's responseStatus
			// decides success, and on failure its responseMessage is shown.
			if (uiadata.getResponseCode()==0) {
				OrderOperation ret=(OrderOperation) uiadata.getResponseObj();
				if(ret.responseStatus){
					finish();
					// The order detail screen is finished too if it still exists, so the user does
					// not go back to the order that was just refused.
					Activity activity=BMSOrderDetailActivity.getInstance();
					if(activity!=null){
						activity.finish();
					}
					baseShowToast(R.string.bms_action_done);					
				}else{
					baseShowToast(ret.responseMessage);
				}
				
			} else {
				baseShowToast(uiadata.getReponseMessage());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking events are ignored, so setOnChecked's calls that clear the other buttons have
		// no effect here.
		if(isChecked){
			setOnChecked(buttonView.getId());
			switch (buttonView.getId()) {
			case R.id.radio_0:
				TextView text_0_1= (TextView)findViewById(R.id.radio_0_text1);
				text_0_1.setTextColor(0xffffffff);
				TextView text_0_2= (TextView)findViewById(R.id.radio_0_text2);
				text_0_2.setTextColor(0xffffffff);
				refuseConfirmType=0;
				reasonLayout.setVisibility(View.GONE);
				break;
			case R.id.radio_1:
				TextView text1_1= (TextView)findViewById(R.id.radio_1_text1);
				text1_1.setTextColor(0xffffffff);
				TextView text1_2= (TextView)findViewById(R.id.radio_1_text2);
				text1_2.setTextColor(0xffffffff);
				refuseConfirmType=1;
				reasonLayout.setVisibility(View.GONE);
				break;
			case R.id.radio_2:
				TextView text2_1= (TextView)findViewById(R.id.radio_2_text1);
				text2_1.setTextColor(0xffffffff);
				TextView text2_2= (TextView)findViewById(R.id.radio_2_text2);
				text2_2.setTextColor(0xffffffff);
				// Only the third choice needs typed text, so only it reveals the reason input.
				refuseConfirmType=2;
				reasonLayout.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}

	/** 取消所有选项并恢复默认文字颜色，然后选中指定项 */
	private void setOnChecked(int id) {
		((RadioButton) findViewById(R.id.radio_0)).setChecked(false);
		((RadioButton) findViewById(R.id.radio_1)).setChecked(false);
		((RadioButton) findViewById(R.id.radio_2)).setChecked(false);
		// Each option's first label goes back to the darker default colour and its second label to
		// the lighter one, undoing any earlier white highlight.
		TextView text_0_1= (TextView)findViewById(R.id.radio_0_text1);
		text_0_1.setTextColor(0xff434a54);
		TextView text_0_2= (TextView)findViewById(R.id.radio_1_text1);
		text_0_2.setTextColor(0xff434a54);
		TextView text1_1= (TextView)findViewById(R.id.radio_2_text1);
		text1_1.setTextColor(0xff434a54);
		TextView text1_2= (TextView)findViewById(R.id.radio_0_text2);
		text1_2.setTextColor(0xff768082);
		TextView text2_1= (TextView)findViewById(R.id.radio_1_text2);
		text2_1.setTextColor(0xff768082);
		TextView text2_2= (TextView)findViewById(R.id.radio_2_text2);
		text2_2.setTextColor(0xff768082);
		
		((RadioButton) findViewById(id)).setChecked(true);
		
	}

	/**
	 * Nothing is requested on setup. The only request is sent from the refuse button.
	 */
	@Override
	public void initConnect() {
		
		
	}

	
}
