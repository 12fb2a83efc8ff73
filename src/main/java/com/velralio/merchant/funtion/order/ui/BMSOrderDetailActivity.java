package com.velralio.merchant.funtion.order.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.order.api.OrderApiManager;
import com.velralio.merchant.funtion.order.api.OrderApiParams;
import com.velralio.merchant.funtion.order.modle.DidCodeRequest;
import com.velralio.merchant.funtion.order.modle.DidCodeResponse;
import com.velralio.merchant.funtion.order.modle.OrderDetail;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.TrackAgentUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 预订详情（新）
 */
public class BMSOrderDetailActivity extends BaseVolleyActivity
{
    
	private static BMSOrderDetailActivity mBMSOrderDetailActivity = null;
	public static BMSOrderDetailActivity getInstance() { return mBMSOrderDetailActivity; }
	@Override
	public void onDestroy() 
	{
		mBMSOrderDetailActivity = null;
		super.onDestroy();
	}
	public static final String ORDER_DETAIL = "orderDetail";
	
	public static final String ORDER_NO = "orderNO";
	
	public static final String ORDER_PROXYADDR = "orderProxy";
	
	public static final String ORDER_ONESETTLEMEMT = "oneSettlement";
	
	private LinearLayout container;
	private EditText et_confirm_number;
	private String orderNo = "";
	private String proxyAddr = "";
	private OrderDetail mOrderDetail;
	
	private int isDid;
	private int isTelssure;
	private LinearLayout layout_did;
	private LinearLayout layout_credit_card;
	private LinearLayout split_line_credit;
	private TextView tv_notes;
	/**
	 * 电话DID码
	 */
	private String didPhoneCode = "";
	/**
	 * 过期时间
	 */
	private String expiryDate = "";
	/**
	 * 热线电话号码
	 */
	private String hotLine = "";
	/**
	 * 订单创建时间
	 */
	private String createTimeOfEbooking = "";
	
	private String confirmer;
	private boolean flag_oneSettlement = false;
	
	/**
	 * 遮盖层
	 */
	private LinearLayout layout_cover;
	private TextView layout_cover_tip;
	
    private LinearLayout layout_cover_empty;

    private ImageView lyt_cover_empty_icon;
    private TextView lyt_cover_empty_tip;
    
    private MediaPlayer mp;//闹铃
	@Override
	protected void initContentView()
	{
		setContentView(R.layout.bms_order_detail_layout);
		// The static instance is set here and cleared in onDestroy, so getInstance returns null
		// once the screen is destroyed.
		mBMSOrderDetailActivity = this;
		baseSetTitleText(R.string.bms_order_manager);
		// Assumes the launching intent always carries extras; without any, getExtras returns null
		// and this line throws.
		orderNo = getIntent().getExtras().getString(ORDER_NO);
		proxyAddr = getIntent().getExtras().getString(ORDER_PROXYADDR);
		createTimeOfEbooking = getIntent().getExtras().getString("createTimeOfEbooking");
		confirmer = BMSUtils.getUserName();
		// The one-settlement flag defaults to false when the extra is absent, and it is sent with
		// the detail request.
		flag_oneSettlement = getIntent().getBooleanExtra(ORDER_ONESETTLEMEMT, false);
		isTelssure = BMSUtils.getIsTelssure();
		initView();
		initConnect();
	}
	private void initView()
    {
        layout_cover = (LinearLayout)findViewById(R.id.layout_cover);
        layout_cover_tip = (TextView)findViewById(R.id.bms_layout_network_error_tip);
        layout_cover_empty = (LinearLayout)findViewById(R.id.layout_cover_empty);
        // The blank cover starts visible, with its tip and icon hidden, until the first response
        // arrives.
        layout_cover_empty.setVisibility(View.VISIBLE);
        lyt_cover_empty_tip = (TextView)findViewById(R.id.tv_tip);
        lyt_cover_empty_tip.setText(getString(R.string.bms_net_error));
        lyt_cover_empty_tip.setVisibility(View.INVISIBLE);
        lyt_cover_empty_icon = (ImageView)findViewById(R.id.iv_icon);
        lyt_cover_empty_icon.setVisibility(View.INVISIBLE);
        
    	layout_did = (LinearLayout)findViewById(R.id.ll_did);
    	layout_credit_card = (LinearLayout)findViewById(R.id.layout_credit_card);
    	layout_credit_card.setVisibility(View.GONE);
    	split_line_credit = (LinearLayout) findViewById(R.id.split_line_credit);
    	split_line_credit.setVisibility(View.GONE);
    	et_confirm_number = (EditText)findViewById(R.id.bms_order_confirm_number);
    }
	
	private boolean isTreated = false;
	private void initData()
	{
	    // Also stores isDid for showDid; a value of 0 hides the DID section entirely.
	    if((isDid=mOrderDetail.isDid)==0){
            layout_did.setVisibility(View.GONE);
        }
		//信用卡信息
		if (mOrderDetail != null
				&& mOrderDetail.isOneSettlement) {
			
			ArrayList<OrderDetail.CreditCardDetail> virtualCreditCardProgressList = mOrderDetail.virtualCreditCardProgressList;
			if (virtualCreditCardProgressList != null
				&& !virtualCreditCardProgressList.isEmpty()) {
			   OrderDetail.CreditCardDetail tempDetail = virtualCreditCardProgressList.get(0);
			   String virtualCardNum = tempDetail.virtualCardNum;
			   if(!TextUtils.isEmpty(virtualCardNum)){
				   split_line_credit.setVisibility(View.VISIBLE);
				   layout_credit_card.setVisibility(View.VISIBLE);
				   //格式化卡号
				   String regex = "\\d{4}(?!$)";  
				   // Inserts a space after every group of four digits except a group that ends the
				   // string, so "1234567812345678" becomes "1234 5678 1234 5678" with no trailing
				   // space.
				   String tempVirtualCardNum = virtualCardNum.replaceAll(regex, "$0 ");
				   String currencyCode = mOrderDetail.currencyCode;
				   ((TextView)findViewById(R.id.bms_credit_card_num)).setText(tempVirtualCardNum);
				   ((TextView)findViewById(R.id.bms_credit_card_cvv)).setText(tempDetail.virtualCreditCardVerifyNo);
				   ((TextView)findViewById(R.id.bms_credit_card_expiry_date)).setText(tempDetail.validDate);
				   ((TextView)findViewById(R.id.bms_credit_card_amount)).setText(tempDetail.amountInVirtualCard+currencyCode);
				   ((TextView)findViewById(R.id.bms_credit_card_progress)).setText(tempDetail.progressStatus);
				   ((TextView)findViewById(R.id.bms_credit_card_pay_amount)).setText(tempDetail.amountWithdrawn+currencyCode);
				   ((TextView)findViewById(R.id.bms_credit_card_auth_code)).setText(tempDetail.authorizationCode);
				   ((TextView)findViewById(R.id.bms_credit_card_publisher)).setText(tempDetail.virtualCardHolderName);
				   ((TextView)findViewById(R.id.bms_credit_card_type)).setText(tempDetail.virtualCardType);
				}
			}
			
		}
		
		// reserveTypeInteger is read as the order type here; it is distinct from the orderType
		// field checked just below.
		int orderType = mOrderDetail.reserveTypeInteger;
		int reserveStatusInteger = mOrderDetail.reserveStatusInteger;
		// An orderType of -1 marks the order as already handled; the flag later disables the
		// understand button on free orders.
		if(mOrderDetail.orderType==-1)
		{
			isTreated = true;
		}
		ImageView orderStatusImageView = (ImageView)findViewById(R.id.order_type);
		// Status 1 picks its icon by order type, with any type other than 0 or 1 using the third
		// variant; statuses outside 1 to 7, including 0, hide the icon.
		switch(reserveStatusInteger)
		{
			case 1:
				if(orderType == 0){
					orderStatusImageView.setImageResource(R.drawable.icon_reserve_status_1_0);
				}else if(orderType == 1){
					orderStatusImageView.setImageResource(R.drawable.icon_reserve_status_1_1);
				}else {
					orderStatusImageView.setImageResource(R.drawable.icon_reserve_status_1_2);
				}
				break;
			case 2:
				orderStatusImageView.setImageResource(R.drawable.icon_reserve_status_2);
				break;
			case 3:
				orderStatusImageView.setImageResource(R.drawable.icon_reserve_status_3);
				break;
			case 4:
				orderStatusImageView.setImageResource(R.drawable.icon_reserve_status_4);
				break;
			case 5:
				orderStatusImageView.setImageResource(R.drawable.icon_reserve_status_5);
				break;
			case 6:
				orderStatusImageView.setImageResource(R.drawable.icon_reserve_status_6);
				break;
			case 7:
				orderStatusImageView.setImageResource(R.drawable.icon_reserve_status_7);
				break;
			default:
		        orderStatusImageView.setVisibility(View.INVISIBLE);
		        break;
			
		}
        // All three action buttons start hidden with listeners attached; the status rules below
        // decide which ones become visible.
        findViewById(R.id.refush).setVisibility(View.GONE);
        findViewById(R.id.confirm).setVisibility(View.GONE);
        findViewById(R.id.understand).setVisibility(View.GONE);
        findViewById(R.id.refush).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.understand).setOnClickListener(this);
		
        String confirmNo = mOrderDetail.confirmNo;
        if (!TextUtils.isEmpty(confirmNo)) {
        	// A confirmation number ending in a comma loses only that last comma; a value that is
        	// just "," becomes empty, and the field is then left untouched rather than set to an
        	// empty string.
        	if (confirmNo.endsWith(",")) {
        		int i = confirmNo.lastIndexOf(",");
        		if (i>=1) {
        			confirmNo = confirmNo.substring(0, i);
        		}else {
        			confirmNo = "";
				}
        	}
        	if (!TextUtils.isEmpty(confirmNo)) {
        		et_confirm_number.setText(confirmNo);
        	}
        }
        
        // Status 0 or 1 is the only state in which the confirmation number stays editable. Types 0
        // and 1 get both refuse and confirm buttons unless the order is free; any other type gets
        // only confirm, with the number field locked.
        if (reserveStatusInteger == 0 || reserveStatusInteger == 1) {
        	if (orderType == 0 || orderType == 1) {
        		if (! mOrderDetail.isFreeOrder) {
        			findViewById(R.id.refush).setVisibility(View.VISIBLE);
        			findViewById(R.id.confirm).setVisibility(View.VISIBLE);
        		}
        	}else {
        		findViewById(R.id.confirm).setVisibility(View.VISIBLE);
        		et_confirm_number.setEnabled(false);
        		et_confirm_number.setHint("");
        	}
        }else {
        	et_confirm_number.setEnabled(false);
        	et_confirm_number.setHint("");
        }
		// Each of statuses 2, 3 and 4 hides both action buttons and shows a single result label.
		if (reserveStatusInteger == 2) {
			findViewById(R.id.refush).setVisibility(View.GONE);
			findViewById(R.id.confirm).setVisibility(View.GONE);
			findViewById(R.id.confirmed).setVisibility(View.VISIBLE);
		}
		if (reserveStatusInteger == 3) {
			findViewById(R.id.refush).setVisibility(View.GONE);
			findViewById(R.id.confirm).setVisibility(View.GONE);
			findViewById(R.id.refused).setVisibility(View.VISIBLE);
		}
		if (reserveStatusInteger == 4) {
			findViewById(R.id.refush).setVisibility(View.GONE);
			findViewById(R.id.confirm).setVisibility(View.GONE);
			findViewById(R.id.canceled).setVisibility(View.VISIBLE);
		}
		// A free order overrides every button set above, so this block must stay after the status
		// checks. The understand button is disabled once orderType is -1.
		if (mOrderDetail.isFreeOrder) {//0元订单有了解按钮
			findViewById(R.id.confirmed).setVisibility(View.GONE);
			findViewById(R.id.refused).setVisibility(View.GONE);
			findViewById(R.id.canceled).setVisibility(View.GONE);
			findViewById(R.id.confirm).setVisibility(View.GONE);
			findViewById(R.id.refush).setVisibility(View.GONE);
			findViewById(R.id.understand).setVisibility(View.VISIBLE);//只有0元订单才有了解按钮
			findViewById(R.id.understand).setEnabled(true);
			if (isTreated) {
				findViewById(R.id.understand).setEnabled(false);
			}
		}
		
		((TextView)findViewById(R.id.customer_name)).setText(mOrderDetail.guestName);
		((TextView)findViewById(R.id.order_no)).setText("NO."+mOrderDetail.reserveNo);
		((TextView)findViewById(R.id.hotel_name)).setText(mOrderDetail.hotelName);
		if (mOrderDetail.orderChangeItem != null && ! TextUtils.isEmpty(mOrderDetail.orderChangeItem.guestName)) {
			findViewById(R.id.customer_name_type).setVisibility(View.VISIBLE);
			findViewById(R.id.customer_name_old).setVisibility(View.VISIBLE);
			findViewById(R.id.customer_name_old_type).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.customer_name_old)).setText(mOrderDetail.orderChangeItem.guestName);
		}
		String roomName = mOrderDetail.roomTypeName+"-"+mOrderDetail.ratePlanName+" "+mOrderDetail.roomCount+"间";
		((TextView)findViewById(R.id.room)).setText(roomName);
		
		Calendar calendarIn = Calendar.getInstance();
		calendarIn.setTimeInMillis(mOrderDetail.checkInDate);
		Calendar cal_lateCkeckInTime = Calendar.getInstance();
		cal_lateCkeckInTime.setTimeInMillis(mOrderDetail.lateCheckInTime);
		Calendar cal_earlyCheckIn = Calendar.getInstance();
		cal_earlyCheckIn.setTimeInMillis(mOrderDetail.earlyCheckInTime);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		// Check-in and check-out times are rendered in GMT+8 regardless of the device zone, so
		// every device shows the same wall-clock times for an order.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String lateCkeckInTime = simpleDateFormat.format(cal_lateCkeckInTime.getTime());
		String earlyCheckIn = simpleDateFormat.format(cal_earlyCheckIn.getTime());
		Calendar calendarOut1 = Calendar.getInstance();
		calendarOut1.setTimeInMillis(mOrderDetail.checkOutDate);
		// Builds text such as "start 至 end 住2晚", with both dates formatted in GMT+8 and the night
		// count taken from the server rather than computed from the dates.
		String time = DateTimeUtils.formatCalendarToDateStringForTimeZone(calendarIn, TimeZone.getTimeZone("GMT+8"))+" 至 "+DateTimeUtils.formatCalendarToDateStringForTimeZone(calendarOut1, TimeZone.getTimeZone("GMT+8"))+" 住"+mOrderDetail.nightNum+"晚";
		((TextView)findViewById(R.id.time)).setText(time);
		
		String orginalPriceStr0 = "######0.00";
		DecimalFormat decimalFormat0 = new DecimalFormat(orginalPriceStr0);
		// Formats with exactly two decimals and no grouping separator, then drops a ".00" ending,
		// so 128.5 shows as "128.50" and 300 shows as "300". A non-numeric exchangedSumPrice
		// throws here.
		String orginalPriceStr = decimalFormat0.format(Double.parseDouble(mOrderDetail.exchangedSumPrice));
		if (orginalPriceStr.endsWith(".00")) {
			orginalPriceStr = orginalPriceStr.replace(".00", "");
		}
		((TextView)findViewById(R.id.price)).setText("总价 : "+mOrderDetail.currencyCode+""+orginalPriceStr);
		
		tv_notes = (TextView)findViewById(R.id.beizhu);
		tv_notes.setText(mOrderDetail.notesToHotel);
		
		String latestArrivalTime = lateCkeckInTime;
		String earliestArrivalTime = earlyCheckIn;
		String arrive_time = earliestArrivalTime+"-"+latestArrivalTime;
		int vouchTypeInteger = mOrderDetail.vouchTypeInteger;
		// Settlement type 1 always adds the hold-until-checkout-day note; otherwise the note
		// depends on vouch type 1 (next day) or 2 (checkout day), and any other vouch type adds
		// nothing.
		if(mOrderDetail.settlementType == 1){
			arrive_time += " 房间需保留至离店日中午12点";
		}else{
			if(vouchTypeInteger == 1) {
				arrive_time += " 房间须保留至次日中午12点";
			} else if(vouchTypeInteger == 2) {
				arrive_time += " 房间须保留至离店日中午12点";
			}
		}
		((TextView)findViewById(R.id.arrive_time)).setText(arrive_time);
		// Stays null until the first price row, so the first line gets no leading newline and an
		// empty price list leaves the detail view untouched.
		StringBuilder detail_info = null;
		for(OrderDetail.ReservePrice4ReserveDetail priceItem : mOrderDetail.priceList)
		{
			if(detail_info == null)
			{
				detail_info = new StringBuilder();
			}else {
				detail_info.append("\n");
			}
			detail_info.append("房价/晚 : ");
			Calendar calendarItem = Calendar.getInstance();
			// AvailableDate is expected to hold epoch milliseconds as a string; a non-numeric
			// value throws NumberFormatException.
			calendarItem.setTimeInMillis(Long.parseLong(priceItem.AvailableDate));
			detail_info.append(DateTimeUtils.formatCalendarToDateStringForTimeZone(calendarItem, TimeZone.getTimeZone("GMT+8")));
			detail_info.append("  "+mOrderDetail.currencyCode);
			String DecimalFormat = "######0.00";
			DecimalFormat decimalFormat = new DecimalFormat(DecimalFormat);
			// Uses the same two-decimal format and ".00" trimming as the total price, so a nightly
			// price of 199.00 is shown as "199".
			String orginalPrice = decimalFormat.format(Double.parseDouble(priceItem.ExchangePrice4Day));
			if (orginalPrice.endsWith(".00")) {
				orginalPrice = orginalPrice.replace(".00", "");
			}
			detail_info.append(orginalPrice);
		}
		if(detail_info != null)
			((TextView)findViewById(R.id.detail)).setText(detail_info.toString());
		
		if(proxyAddr!=null && !proxyAddr.trim().equals(""))
		{
		    findViewById(R.id.proxyAddr).setVisibility(View.VISIBLE);
		    ((TextView)findViewById(R.id.proxyAddr)).setText(proxyAddr);
		}else{
		    findViewById(R.id.proxyAddr).setVisibility(View.GONE);
		}
		
		String settlementTypeStr = "";
		if(mOrderDetail.settlementType == 0){
			settlementTypeStr = getResources().getString(R.string.bms_order_settlementType_0);
		} else {
			settlementTypeStr = getResources().getString(R.string.bms_order_settlementType_1);
		}
		String vouchTypeStr = "";
		if (vouchTypeInteger == 1) {
			vouchTypeStr = getResources().getString(R.string.bms_order_vouchType_FirstNight);
		} else if (vouchTypeInteger == 2) {
			vouchTypeStr = getResources().getString(R.string.bms_order_vouchType_Full);
		} else {
			vouchTypeStr = getResources().getString(R.string.bms_order_vouchType_None);
		}
		// The vouch text is appended only for settlement type 0. Type 1 shows the settlement text
		// alone, and any other type leaves the text unchanged while still making the view visible.
		if (mOrderDetail.settlementType == 0) {
			((TextView)findViewById(R.id.settlementType)).setText(settlementTypeStr+vouchTypeStr);
		} else if (mOrderDetail.settlementType == 1) {
			((TextView)findViewById(R.id.settlementType)).setText(settlementTypeStr);
		}
		findViewById(R.id.settlementType).setVisibility(View.VISIBLE);
		
		// The hold marker shows only for inventory types 1, 2 and 3.
		if(mOrderDetail.roomInventoryType==1 || mOrderDetail.roomInventoryType==2 || mOrderDetail.roomInventoryType==3)
		{
			findViewById(R.id.liu).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.liu).setVisibility(View.GONE);
		}
		    findViewById(R.id.hasDragonCoin).setVisibility(View.GONE);

	}
	@Override
	public void onConnectFinish(UIData uidata) {
		layout_cover_empty.setVisibility(View.GONE);
		if(uidata.getCommandType().equals(OrderApiManager.getOrderInfoNew))
		{
			// The detail is replaced on every load, and all views are rebuilt from it by initData.
			mOrderDetail = JSONObject.parseObject(uidata.getResponseObj().toString(), OrderDetail.class);
			initData();
		}else if(uidata.getCommandType().equals(OrderApiManager.confirmOrderNew))
		{
			baseShowToast("确认成功!");
			// A successful confirmation closes the screen, for both the confirm and understand
			// buttons.
			finish();
		}else if(uidata.getCommandType().equals(OrderApiManager.getDidCode))
		{
			DidCodeResponse response = JSONObject.parseObject(uidata.getResponseObj().toString(), DidCodeResponse.class);
			// The DID values are cached in fields, so later calls to showDid can reopen the dialog
			// without another request.
			expiryDate = DateTimeUtils.long2String(response.getAvailEndTime());
			hotLine = response.getHotlineNumber();
			didPhoneCode = response.getVerificationCode();
			new BMSOderDidPhoneDialog(this, isDid,hotLine, didPhoneCode, expiryDate).show();
		}
		
	}

	@Override
	public void onConnectError(UIData uidata) {
		baseShowToast(uidata.getReponseMessage());
    }
	
    public void initConnect()
    {
                requestHttp(OrderApiParams.getOrderInfoNew(orderNo,flag_oneSettlement,isTelssure), OrderApiManager.getOrderInfoNew,StringResponse.class, this, true);
    }
    
    @Override
	public void onClick(View v) {
    	NBSActionInstrumentation.onClickEventEnter(v, this);
		switch(v.getId())
		{
			case R.id.confirm:
				TrackAgentUtils.recordClickEvent(this, "QueRen_XiangQingYe_DDGL");
				// Reserve type 2 is confirmed with orderNo and no confirmation number; every other
				// type sends reserveNo together with the number the user typed.
				if (mOrderDetail.reserveTypeInteger  == 2) {
					requestHttp(OrderApiParams.confirmOrderNew(orderNo,mOrderDetail.orderStatus,confirmer,"","",createTimeOfEbooking), OrderApiManager.confirmOrderNew,StringResponse.class, this, true);
				}else {
					String confirm_number = et_confirm_number.getText().toString();
					LogUtils.print("mOrderDetail.reserveNo -- >"+mOrderDetail.reserveNo);
					LogUtils.print("confirmer"+confirmer);
					LogUtils.print("confirm_number"+confirm_number);
					requestHttp(OrderApiParams.confirmOrderNew(mOrderDetail.reserveNo,mOrderDetail.orderStatus,confirmer,confirm_number,"",createTimeOfEbooking), OrderApiManager.confirmOrderNew,StringResponse.class, this, true);
				}
				break;
			case R.id.refush:
				openRefushActivity();
				TrackAgentUtils.recordClickEvent(this, "JuDan_XiangQingYe_DDGL");
				break;
			case R.id.understand:
				TrackAgentUtils.recordClickEvent(this, "QueRen_XiangQingYe_YQX_DDGL");
				// The understand button sends the same confirmation request as a type-2 confirm,
				// with no confirmation number.
				requestHttp(OrderApiParams.confirmOrderNew(orderNo,mOrderDetail.orderStatus,confirmer,"","",createTimeOfEbooking), OrderApiManager.confirmOrderNew,StringResponse.class, this, true);
				break;
			default:
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}
    
   /**
    * When isDid is 1, the dialog opens right away with no hotline. For any other value it reuses
    * the cached code only when code, expiry and hotline are all non-empty; otherwise it requests a
    * new code, and the dialog opens from onConnectFinish.
    */
   public void showDid(View view){
       if(isDid==1){
           new BMSOderDidPhoneDialog(this, isDid, "",didPhoneCode,expiryDate).show();
       }else{
             
         if(!TextUtils.isEmpty(didPhoneCode)&&!TextUtils.isEmpty(expiryDate)&&!TextUtils.isEmpty(hotLine)){
           //有DID码
           new BMSOderDidPhoneDialog(this, isDid,hotLine, didPhoneCode,expiryDate).show();
         }
         else{
           //请求DID码
           DidCodeRequest req = new DidCodeRequest();
           DidCodeRequest.DidMappingBean mapping = new DidCodeRequest.DidMappingBean();
           mapping.setAvailBeginTime(mOrderDetail.checkInDate);
           mapping.setGuestName(mOrderDetail.guestName);
           // The operator name carries an "_m" suffix after the user name.
           mapping.setOpName(BMSUtils.getUserName()+"_m");
           // reserveNo must be a numeric string; otherwise Long.valueOf throws.
           mapping.setOrderId(Long.valueOf(mOrderDetail.reserveNo));
           mapping.setShotelId(BMSUtils.getCurrentHotelID());
           mapping.setMhotelId(BMSUtils.getCurrentMHotelID());
           mapping.setHotelName(BMSUtils.getCurrentHotelName());
           req.setDidMapping(mapping);
           requestHttp(OrderApiParams.getDidCode(req), OrderApiManager.getDidCode, StringResponse.class, this, true);
         }
       }
   }
   /**
    * Passes the full order detail and the creation time to the refuse screen, which needs both.
    */
   private void openRefushActivity(){
		Bundle b = new Bundle();
		b.putString("createTimeOfEbooking", createTimeOfEbooking);
		b.putSerializable(ORDER_DETAIL, mOrderDetail);
		baseStartActivity(BMSOrderDetailRefushActivity.class, b);
   }
   /**
    * Puts back the blank cover with its tip and icon hidden, in the same state as initView, then
    * reloads; onConnectFinish hides the cover again when a response arrives.
    */
   public void onNetworkRetry(View view)
   {
       layout_cover_empty.setVisibility(View.VISIBLE);
	   lyt_cover_empty_tip.setVisibility(View.INVISIBLE);
	   lyt_cover_empty_icon.setVisibility(View.INVISIBLE);
       initConnect();
       layout_cover.setVisibility(View.GONE);
   }
}
