/*
 * Shows a room-rate calendar for one rate plan and lets the user edit, invalidate or re-validate
 * prices. After the view is built, three months of prices are fetched one request at a time; each
 * reply in onConnectFinish fills one calendar page and triggers the next request. The calendar's
 * selection lives in the shared CalendarPool singleton. set_price and cancel_price switch that
 * pool between single and mixed (range) selection, and setedMode records which button opened range
 * mode. Confirming a range either opens BMSRoomPriceDetailActivity or sends an invalidation
 * request; each successful change reloads all three months.
 */
package com.velralio.merchant.funtion.price.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.price.api.PriceApiManager;
import com.velralio.merchant.funtion.price.api.PriceApiParams;
import com.velralio.merchant.funtion.price.model.RoomPriceDetailInfo;
import com.velralio.merchant.funtion.price.model.RoomPriceDetailInfoList;
import com.velralio.merchant.funtion.price.model.RoomPriceOperatorInfo;
import com.velralio.merchant.funtion.price.model.RoomTypeHotelInfo;
import com.velralio.merchant.funtion.price.model.RoomTypeSupplierInfo;
import com.velralio.merchant.funtion.price.widget.CalendarLayout;
import com.velralio.merchant.funtion.price.widget.CalendarPool;
import com.velralio.merchant.funtion.price.widget.CalendarSelectMode;
import com.velralio.merchant.funtion.price.widget.DateBean;
import com.velralio.merchant.funtion.price.widget.DateUtils;
import com.velralio.merchant.funtion.price.widget.GridViewBean;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BMSPriceCalendarActivity extends BaseVolleyActivity implements
		CalendarLayout.NetRequestListener {

	private LinearLayout calendar_layout_parent;
	private CalendarLayout calendar_layout_view;
	private TextView set_price,cancel_price;
	/**
	 * Which button put the calendar into range mode: 1 means set_price (batch price edit), 2 means
	 * cancel_price (batch invalidation), and -1 means single mode. cancel_price reads it to decide
	 * what confirming does.
	 */
	private int setedMode = -1;
	
	private RelativeLayout notice_rlin,effect_notice_rlin;
	private TextView notice_cancel,notice_certain,effect_notice_cancel,effect_notice_certain;
	
	/**
	 * Built in onConnectFinish as the first day of the next month to fetch, with a zero-padded
	 * month and the year rolled over past December.
	 */
	private String currentDate;//下一条数据的请求日期
	/**
	 * Counts month replies stored since the last reload. It is also the calendar page index for
	 * the next reply, and it stops the request chain after three months.
	 */
	private int monthCount = 0;//应请求数据月的次数
	
	private ArrayList<Date> batchSelectDays = new ArrayList<Date>();//批量设置价格选中的price的dates集合
	private ArrayList<RoomPriceDetailInfo> batchSelectPriceInfos = new ArrayList<RoomPriceDetailInfo>();//批量设置价格选中的price集合
	private String roomTypeId;//房间id
	private String ratePlanId;//房间产品id
	private RoomTypeHotelInfo mRoomHotelInfo;//房型的基本信息
	private RoomTypeSupplierInfo mRoomTypeSupplierInfo;//房型行情信息
	private String mRatePlanName="";
	private String mProductName="";
	/**
	 * Grid cells of the calendar as pages of cells, indexed first by month page and then by cell
	 * position. It is re-read from the CalendarLayout on every price reply.
	 */
	private List<List<GridViewBean>> datasMap;
	/**
	 * Calendar cell position passed to setPriceEffective, kept until the user confirms on the
	 * re-validate panel.
	 */
	private int pos;
	
	@Override
	public void onConnectError(UIData response) {
		
	}
	
	private RoomPriceDetailInfoList mCalendarPriceList;
	/**
	 * Raw month lists in reply order. The selection getters scan all of them to map selected dates
	 * back to price records. It is cleared whenever the calendar reloads.
	 */
	private ArrayList<RoomPriceDetailInfoList> netmCalendarPriceList=new ArrayList<RoomPriceDetailInfoList>();

	/**
	 * 返回服务器数据
	 * @param response 
	 */
	@Override
	public void onConnectFinish(UIData response) {
		if (response.getResponseCode() == 0) {
			if(response.getCommandType().equals(PriceApiManager.GETRATEPLANPRICE)){
				if (response.getResponseObj() == null) {
					return;
				}
				// The server returns a bare JSON array, so it is wrapped in an object whose key
				// matches the list field of RoomPriceDetailInfoList so that fastjson can bind it.
				mCalendarPriceList=(RoomPriceDetailInfoList)JSONObject.parseObject("{\"mCalendarPriceList\":"+response.getResponseObj().toString()+"}", RoomPriceDetailInfoList.class);
				datasMap = calendar_layout_view.getDatasMap();//gridView数据集合（单页面）
				netmCalendarPriceList.add(mCalendarPriceList);
				int  dateNumSeq;
				// weekDay minus one gives the grid column of the month's first day. For example,
				// weekDay 3 gives offset 2, so day j of the list goes into cell 2 + j.
				dateNumSeq = mCalendarPriceList.getmCalendarPriceList().isEmpty() ? 0 : mCalendarPriceList.getmCalendarPriceList().get(0).getWeekDay()-1;//该月第一天在日历行中的位置

					// Each fetched month fills page monthCount of the calendar grid, so replies
					// must arrive in request order; an empty list stores nothing for that month.
					for (int j = 0; j < mCalendarPriceList.getmCalendarPriceList().size(); j++) {
						RoomPriceDetailInfo datei = mCalendarPriceList.getmCalendarPriceList().get(j);//通过日期找到对应的价格
						datasMap.get(monthCount).get(dateNumSeq+j).setRoomPriceDetailInfo(datei);//存每次添加的一月数据
					}
				// Must run after the loop so that this reply used the current page index, and
				// before the next month is computed from it.
				monthCount++;
				if(monthCount==3){
					// The third reply completes all three pages, so the grid is redrawn with every
					// price in place.
					calendar_layout_view.refreshView();//三个月数据都已存入后刷新
				}
				
				
				// Only the first two replies send a follow-up request, which caps the chain at
				// three months per load.
				if(monthCount<=2){
					// Adds monthCount to the current month and wraps past 12 into the next year.
					// For example, with the current month at 11 and monthCount 2: 13 > 12, so the
					// year becomes year + 1 and the month 13 - 12 = 1, padded to "-01-01
					// 00:00:00".
					if(DateUtils.getMonth()+monthCount<=12){//判断月份是否超过当前年份的12月
						if((DateUtils.getMonth()+monthCount)<10){
							currentDate= DateUtils.getYear()+"-0"+(DateUtils.getMonth()+monthCount)+"-01 00:00:00";
						}else{
							currentDate= DateUtils.getYear()+"-"+(DateUtils.getMonth()+monthCount)+"-01 00:00:00";
						}
					}else{
						if((DateUtils.getMonth()+monthCount-12)<10){
							currentDate= (DateUtils.getYear()+1)+"-0"+(DateUtils.getMonth()+monthCount-12)+"-01 00:00:00";
						}else{
							currentDate= (DateUtils.getYear()+1)+"-"+(DateUtils.getMonth()+monthCount-12)+"-01 00:00:00";
						}
					}
					netRequest(BMSUtils.getCurrentHotelID(), BMSUtils.getCurrentMHotelID(), roomTypeId, ratePlanId, currentDate);
					
					// After the second reply the third request is already sent. This delayed
					// redraw shows the first two months without waiting for the last reply.
					if(monthCount==2){
						Handler mHandler=new Handler();
						mHandler.postDelayed(new Runnable(){
							@Override
							public void run(){
		
								calendar_layout_view.refreshView(); 
							}
						}, 200);
					}
				}
			}
			
			// After a batch invalidation, prices are reloaded and the screen returns to single
			// selection with the default button labels and colours. The confirmation panel is also
			// closed.
			if(response.getCommandType().equals(PriceApiManager.SETPRICEUNEFFECTIVE)){
				refreshCalendarDate();
				CalendarPool.getInstance().setMode(CalendarSelectMode.SINGLE);//设置为单选模式
				CalendarPool.getInstance().clear();//清空日历池
				calendar_layout_view.clearAll();//清空日历选中数据
				calendar_layout_view.refreshView();//刷新日历数据
				
				set_price.setText("批量修改价格");
				cancel_price.setText("设置价格无效");
				set_price.setBackgroundColor(Color.parseColor("#FEC97D"));
				set_price.setTextColor(Color.WHITE);
				setedMode = -1;
				
				notice_rlin.setVisibility(View.GONE);
			}
			
			// Re-validating a single day only needs the confirmation panel hidden and the months
			// reloaded; the selection mode is left as it is.
			if(response.getCommandType().equals(PriceApiManager.SETPRICEEFFECTIVE)){
				effect_notice_rlin.setVisibility(View.GONE);
				refreshCalendarDate();
			}
			
		}
	}
	
	

	/**
	 * Builds the CalendarLayout when a message arrives, attaches it and registers this activity as
	 * its listener. It then starts the first price request. The layout must exist before any
	 * reply, because onConnectFinish reads its grid.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			calendar_layout_view = new CalendarLayout(BMSPriceCalendarActivity.this);
			calendar_layout_parent.addView(calendar_layout_view);
			calendar_layout_view.setListener(BMSPriceCalendarActivity.this);
			firstInHandle();
			return true;
		}
	});
	
	public RoomTypeHotelInfo getmRoomHotelInfo() {
		return mRoomHotelInfo;
	}
	

	private void firstInHandle() {
		// Starts the chain at the first day of the current month. monthCount is not reset here; it
		// keeps its value from the field initialiser or the last refreshCalendarDate.
		String currentDay=DateUtils.getYear()+"-"+DateUtils.getMonth()+"-01 00:00:00";
		netmCalendarPriceList.clear();
		netRequest(BMSUtils.getCurrentHotelID(), BMSUtils.getCurrentMHotelID(), roomTypeId, ratePlanId, currentDay);
	}

	
/**
 *  请求一个月的房价数据
 *  currentDay 当前请求一个月数据的第一天
 */
	private void netRequest(String sHotelId, String mHotelId, String roomTypeId, String ratePlanId, String currentDay) {
		// The reply comes back to onConnectFinish under the GETRATEPLANPRICE command type, which
		// is how it is told apart from the set-effective and set-uneffective replies.
		requestHttp(PriceApiParams.getRatePlanPrice(sHotelId, mHotelId, roomTypeId, ratePlanId, currentDay), PriceApiManager.GETRATEPLANPRICE, StringResponse.class, this, true);
	}

	@Override
	protected void initContentView() {
		baseSetTitleText("价格日期");
		setContentView(R.layout.price_calendar_layout);
		
		// initView must come first: initData and setOnClick use the views it looks up.
		initView();
		initData();
		setOnClick();
		
	}

	private void setOnClick() {
		set_price.setOnClickListener(this);
		cancel_price.setOnClickListener(this);
		// The empty listeners make the overlay panels take taps, so the calendar underneath does
		// not react while a panel is shown.
		notice_rlin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		effect_notice_rlin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		notice_certain.setOnClickListener(this);
		notice_cancel.setOnClickListener(this);
		effect_notice_cancel.setOnClickListener(this);
		effect_notice_certain.setOnClickListener(this);
	}

	private void initData() {
		Bundle b = getIntent().getExtras();
        // Without extras there is no room type or rate plan to load, so the screen closes before
        // any request is made.
        if(b == null) {
            baseShowToast("参数传递错误");
            finish();
            return;
        }
        
        roomTypeId = b.getString("roomTypeId");
        ratePlanId = b.getString("ratePlanId");
        mRoomHotelInfo = (RoomTypeHotelInfo) b.getSerializable("mRoomHotelInfo");
        mRoomTypeSupplierInfo = (RoomTypeSupplierInfo) b.getSerializable("mRoomTypeSupplierInfo");
        mRatePlanName = b.getString("ratePlanName");
        mProductName = b.getString("productName");

        // The pool is a shared singleton, so any selection left from an earlier screen is cleared
        // and single mode is restored before the calendar is built.
        CalendarPool.getInstance().clear();//清空日历池
        CalendarPool.getInstance().setMode(CalendarSelectMode.SINGLE);//设置为单选模式
        
        //获取日历数据
        Handler mHandler=new Handler();
        // Posting with a delay lets initContentView return before the handler builds the
        // CalendarLayout and sends the first request.
        mHandler.postDelayed(new Runnable(){
	        public void run(){
	
	        	handler.sendEmptyMessage(0);
	        }
		}, 50);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		calendar_layout_parent = (LinearLayout) findViewById(R.id.calendar_layout_parent);
		set_price = (TextView) findViewById(R.id.set_price); 
		cancel_price = (TextView) findViewById(R.id.cancel_price);
		notice_rlin = (RelativeLayout) findViewById(R.id.notice_rlin);
		effect_notice_rlin = (RelativeLayout) findViewById(R.id.effect_notice_rlin);
		notice_rlin.setVisibility(View.GONE);
		effect_notice_rlin.setVisibility(View.GONE);
		
		notice_cancel = (TextView) findViewById(R.id.notice_cancel);
		notice_certain = (TextView) findViewById(R.id.notice_certain);
		effect_notice_cancel = (TextView) findViewById(R.id.effect_notice_cancel);
		effect_notice_certain = (TextView) findViewById(R.id.effect_notice_certain);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancel_price://设置失效、批量修改价格完成
			// In range mode this button confirms. If set_price opened range mode, the batch edit
			// page opens; if this button opened it, the invalidation confirmation panel is shown.
			// Outside range mode, the button enters range mode for invalidation.
			if(CalendarPool.getInstance().getMode() == CalendarSelectMode.MIX){
				//批量修改价格完成
				if(setedMode==1){
					// A batch edit needs both ends of a range, because getBatchSelectPriceInfos
					// reads the first and second selected dates.
					if(CalendarPool.getInstance().getDatestrs().size()<2){
						ToastUtils.show(this, "请选择一个时间段");
						return;
					}
					Intent mIntent = new Intent(this,BMSRoomPriceDetailActivity.class);

					ArrayList<RoomPriceDetailInfo> datas = getBatchSelectPriceInfos();
					ArrayList<Date> days = getBatchSelectDays();

					Bundle args = new Bundle();
					args.putSerializable("dates", (ArrayList<Date>)days);//批量选中的日期
					args.putString("data", JSONObject.toJSONString(datas));//批量选中的单日price
					args.putString("roomHotelInfo", JSONObject.toJSONString(mRoomHotelInfo));//房间基本信息
					args.putString("currencyCode", mRoomTypeSupplierInfo.getCurrencyNameEN()); //货币编码
                    args.putString("currencyName", mRoomTypeSupplierInfo.getCurrencyName()); //货币名称
					args.putString("ratePlanName", mProductName+"-"+mRatePlanName);
					args.putInt("type", 1);//批量选日期
					
					mIntent.putExtras(args);
					// Request code 10000 is matched in onActivityResult so that the calendar
					// reloads after a successful edit.
					startActivityForResult(mIntent,10000);
				}else if(setedMode == 2){
					notice_rlin.setVisibility(View.VISIBLE);
				}
			}else{
				CalendarPool.getInstance().setMode(CalendarSelectMode.MIX);//设为混合选择模式
				CalendarPool.getInstance().clear();//清空日历池
				calendar_layout_view.clearAll();//清空日历选中数据
				calendar_layout_view.refreshView();//刷新日历数据
				
				set_price.setText(R.string.cancel);
				cancel_price.setText(R.string.bms_ok);
				set_price.setBackgroundColor(Color.WHITE);
				set_price.setTextColor(Color.parseColor("#666666"));
				setedMode = 2;
			}
		    break;
		case R.id.set_price://批量修改价格取消、设置为单选模式
			// In range mode this button cancels back to single selection. Otherwise it enters
			// range mode for a batch price edit, which sets setedMode to 1.
			if(CalendarPool.getInstance().getMode() == CalendarSelectMode.MIX){
				CalendarPool.getInstance().setMode(CalendarSelectMode.SINGLE);//设置为单选模式
				CalendarPool.getInstance().clear();//清空日历池
				calendar_layout_view.clearAll();//清空日历选中数据
				calendar_layout_view.refreshView();//刷新日历数据
				
				set_price.setText("批量修改价格");
				cancel_price.setText("设置价格无效");
				set_price.setBackgroundColor(Color.parseColor("#FEC97D"));
				set_price.setTextColor(Color.WHITE);
				setedMode = -1;
			}else{
				CalendarPool.getInstance().setMode(CalendarSelectMode.MIX);//设为混合选择模式
				CalendarPool.getInstance().clear();//清空日历池
				calendar_layout_view.clearAll();//清空日历选中数据
				calendar_layout_view.refreshView();//刷新日历数据
				
				set_price.setText(R.string.cancel);
				cancel_price.setText(R.string.bms_ok);
				set_price.setBackgroundColor(Color.WHITE);
				set_price.setTextColor(Color.parseColor("#666666"));
				setedMode = 1;
			}
			break;
			
		
		case R.id.notice_cancel:
			notice_cancel();
			break;
		case R.id.effect_notice_cancel:
			effect_notice_rlin.setVisibility(View.GONE);
			break;
			
		case R.id.notice_certain:
			notice_certain();
			break;
		case R.id.effect_notice_certain:
			setPriceEffectiveCertain(pos);
			break;
		}
	}
	
	/**
	 * 是否设置价格失效提醒确定按钮
	 */
	public void notice_certain(){
		// Sends the invalidation request. Its reply in onConnectFinish closes the panel and resets
		// the calendar.
		processBatchInvalidate();
	}
	
	/**
	 * 是否设置价格失效提醒取消按钮
	 */
	public void notice_cancel(){
		notice_rlin.setVisibility(View.GONE);
	}
	
	/**
	 * 跳到单日的价格修改页面
	 */
	public void gotoModifyPricePage(){
        
		Bundle args = new Bundle();
		// The first selected date decides which price record is sent. If nothing matches, an empty
		// RoomPriceDetailInfo is sent.
		RoomPriceDetailInfo strdata = getSingleSelectPriceInfo();
		
		args.putString("data", JSONObject.toJSONString(strdata));
		args.putString("currencyCode", mRoomTypeSupplierInfo.getCurrencyNameEN()); //货币编码
        args.putString("currencyName", mRoomTypeSupplierInfo.getCurrencyName()); //货币名称
		args.putString("ratePlanName", mProductName+"-"+mRatePlanName);
		args.putString("roomHotelInfo",JSONObject.toJSONString(mRoomHotelInfo));
		args.putInt("type", 0);
		Intent mIntent = new Intent(this,BMSRoomPriceDetailActivity.class);	
		mIntent.putExtras(args);
		startActivityForResult(mIntent,10000);
	}
	
	private void processBatchInvalidate() {

		ArrayList<Date> datas = getBatchSelectDays();
		
		// With no selected date there is nothing to invalidate, so no request is sent.
		if(datas==null||datas.size()==0){
			ToastUtils.show(this, "请选择日期");
			return;
		}
		
		// Sorts the days into ascending time order before they are formatted for the request.
		Collections.sort(datas, new ComparatorDate());
		
		ArrayList<String> strs = new ArrayList<String>();
		// The pattern ends with a space, and the time "00:00:00" is appended. Each day therefore
		// becomes "yyyy-MM-dd 00:00:00".
		SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
		for(int i=0;i<datas.size();i++){
			strs.add(formatterDate.format(datas.get(i))+"00:00:00");
		}
		
		RoomPriceOperatorInfo op = new RoomPriceOperatorInfo();
        op.setOperatorId(BMSUtils.getDeviceId(this));
        op.setOperatorName(BMSUtils.getUserName());
        op.setOperatorTime(new Date().toString());
        
        requestHttp(PriceApiParams.setPriceUnEffective(BMSUtils.getCurrentHotelID(), roomTypeId, ratePlanId, strs, op), PriceApiManager.SETPRICEUNEFFECTIVE, StringResponse.class, this, true);
	}

	/**
	 * 设置单日的价格有效
	 */
	public void setPriceEffective(final int pos){
		// Only shows the confirmation panel and stores the cell position. The request is sent from
		// setPriceEffectiveCertain when the user confirms.
		effect_notice_rlin.setVisibility(View.VISIBLE);
		this.pos = pos;
	}
	
	private void setPriceEffectiveCertain(int pos){
		// The day comes from the first selected date in the pool, so a date must be selected
		// before this runs.
		String day = CalendarPool.getInstance().getDatestrs().get(0).toString() + " 00:00:00 ";

		LogUtils.e("mRoomHotelInfo", mRoomHotelInfo.toString());
		// pos modulo 7 is the cell's weekday column. For example, cell 13 gives column 6, and the
		// hotel's weekend rule for that column picks weektype 1 (weekend) or 0.
		boolean isWeekday = mRoomHotelInfo.isWeekendDay(pos%7);
		int weektype = isWeekday ? 1 : 0;
		RoomPriceOperatorInfo op = new RoomPriceOperatorInfo();
        op.setOperatorId(BMSUtils.getDeviceId(this));
        op.setOperatorName(BMSUtils.getUserName());
        op.setOperatorTime(new Date().toString());
       
		requestHttp(PriceApiParams.setPriceEffective(BMSUtils.getCurrentHotelID(), roomTypeId, ratePlanId,
				day, mRoomTypeSupplierInfo.getCurrencyNameEN(), weektype, op),
		                PriceApiManager.SETPRICEEFFECTIVE, StringResponse.class, this, true);
	}
	
	/**
	 * 获取单选模式下选择的数据model
	 * @return
	 */
	private RoomPriceDetailInfo getSingleSelectPriceInfo(){
		
		RoomPriceDetailInfo datas = new RoomPriceDetailInfo();
		DateBean dateBean;
		for(RoomPriceDetailInfoList datail:netmCalendarPriceList){
			for(RoomPriceDetailInfo datai:datail.getmCalendarPriceList()){
				// Date.getYear counts from 1900 and getMonth from 0. Adding 1900 and 1 gives the
				// calendar year and month that DateBean compares against.
				dateBean = new DateBean(datai.getCurrentDate().getYear()+1900, datai.getCurrentDate().getMonth()+1,datai.getCurrentDate().getDate());
				if(dateBean.equals(CalendarPool.getInstance().getDatestrs().get(0))){//选中了
					// The scan does not stop at a match, so if the same date appears twice the
					// last record wins.
					datas = datai;
				}
			}
		}
		return datas;
	}
	
	/**
	 * 获取批量修改模式下选择的数据model集合
	 * @return
	 */
	private ArrayList<RoomPriceDetailInfo> getBatchSelectPriceInfos(){
		
		// Reuses the field list, so the returned list is the same instance and is emptied by the
		// next call.
		batchSelectPriceInfos.clear();
		DateBean dateBean;
		for(RoomPriceDetailInfoList datail:netmCalendarPriceList){
			for(RoomPriceDetailInfo datai:datail.getmCalendarPriceList()){
				dateBean = new DateBean(datai.getCurrentDate().getYear()+1900, datai.getCurrentDate().getMonth()+1,datai.getCurrentDate().getDate());
				if(dateBean.equals(CalendarPool.getInstance().getDatestrs().get(0))){
					batchSelectPriceInfos.add(datai);
				}else if(datai.getCurrentDate().after(CalendarPool.getInstance().getDatestrs().get(0).toDate())&&datai.getCurrentDate().before(CalendarPool.getInstance().getDatestrs().get(1).toDate())){//选中了区间里的
					batchSelectPriceInfos.add(datai);
				}else if(dateBean.equals(CalendarPool.getInstance().getDatestrs().get(1))){
					batchSelectPriceInfos.add(datai);
				}
			}
		}
		return batchSelectPriceInfos;
	}
	
	/**
	 * 获取批量修改模式下选择的日期集合
	 * @return
	 */
	public ArrayList<Date> getBatchSelectDays(){
		
		batchSelectDays.clear();
		DateBean dateBean;
		for(RoomPriceDetailInfoList datail:netmCalendarPriceList){
			for(RoomPriceDetailInfo datai:datail.getmCalendarPriceList()){
				dateBean = new DateBean(datai.getCurrentDate().getYear()+1900, datai.getCurrentDate().getMonth()+1,datai.getCurrentDate().getDate());
				if(dateBean.equals(CalendarPool.getInstance().getDatestrs().get(0))){
					batchSelectDays.add(datai.getCurrentDate());
				}else if(CalendarPool.getInstance().getDatestrs().size()>1){
					if(datai.getCurrentDate().after(CalendarPool.getInstance().getDatestrs().get(0).toDate())&&datai.getCurrentDate().before(CalendarPool.getInstance().getDatestrs().get(1).toDate())){//选中了区间里的
						
						batchSelectDays.add(datai.getCurrentDate());
					}else if(dateBean.equals(CalendarPool.getInstance().getDatestrs().get(1))){
						
						batchSelectDays.add(datai.getCurrentDate());
					}
				}	
			}
		}
		return batchSelectDays;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the price detail page reloads the months and resets
		// selection mode, labels and setedMode.
		if(resultCode==RESULT_OK){
			if(requestCode==10000){
				refreshCalendarDate();
				CalendarPool.getInstance().setMode(CalendarSelectMode.SINGLE);//设置为单选模式
				CalendarPool.getInstance().clear();//清空日历池
				calendar_layout_view.clearAll();//清空日历选中数据
				calendar_layout_view.refreshView();//刷新日历数据
				
				set_price.setText("批量修改价格");
				cancel_price.setText("设置价格无效");
				set_price.setBackgroundColor(Color.parseColor("#FEC97D"));
				set_price.setTextColor(Color.WHITE);
				setedMode = -1;
			}
		}
	}
	
	private void refreshCalendarDate() {
		String currentDay=DateUtils.getYear()+"-"+DateUtils.getMonth()+"-01 00:00:00";
		netmCalendarPriceList.clear();
		// Resetting monthCount makes the next replies fill pages from the first one again and
		// restarts the three-month request chain.
		monthCount = 0;
		
		netRequest(BMSUtils.getCurrentHotelID(), BMSUtils.getCurrentMHotelID(), roomTypeId, ratePlanId, currentDay);
	}
	
	/**
	 * Orders dates from earliest to latest: it returns 1 when the first date is later, and -1
	 * otherwise.
	 */
	public class ComparatorDate implements Comparator<Date>{
		@Override
		public int compare(Date c, Date d) {//按时间先后排序
			if(c.after(d)){
				return 1;
			}else{
				return -1;
			}
		}
	}

	@Override
	public void netRequestListen(int netCount, int dateNum) {
		
	}
}
