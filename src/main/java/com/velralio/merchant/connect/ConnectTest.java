/*
 * Builds order and inventory requests for the server and turns their replies into UI results. Each
 * public method except getHotelUserByUsername stores its callback in the inherited mUICallBack
 * field. Each method then packs its arguments into a fastjson object under fixed keys, queues it
 * on the shared HttpManager as an HttpCommand tagged with a CommandType, and logs the payload.
 * onDataResponse maps a reply to a UIData and hands off through callBack2UI. Because one callback
 * field serves every method, a later call on the same instance replaces the callback stored by an
 * earlier one.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.api.BaseAPI;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.request.HttpCommand;
import com.velralio.merchant.Log;
import com.velralio.merchant.model.DetailHotelUser;
import com.velralio.merchant.utils.BMSUtils;

import java.util.Calendar;

public class ConnectTest extends BaseAPI {
    /**
     * Set by setInventoryAvailability only when exactly one inventory type is passed; with a null
     * list, an empty list or several types it keeps its previous value.
     */
    private int enumHotelInventoryType;

	public void getOrder(String groupID, int pageIndex,
			int itemsPerPage,int type, String searchCond, UICallback mUICallback) {
		this.mUICallBack = mUICallback;
		HttpCommand execCommand = new HttpCommand(CommandType.GETORDER_NEW, this);
		JSONObject jo = new JSONObject();
		DetailHotelUser user = BMSUtils.getDetailEbookingUser();
		// Group accounts query by group ID, while a single-hotel account sends the same ID wrapped
		// as a one-element hotelIDList, so "123" is sent as ["123"].
		if(user.isHotelGroupAccount()){
			jo.put("groupID", groupID);
		} else{
			String[] hotelIds = {groupID};
			jo.put("hotelIDList", hotelIds);
		}
		jo.put("pageIndex", pageIndex);
		jo.put("itemsPerPage", itemsPerPage);
		jo.put("type", type);
		jo.put("searchCond", searchCond);
		execCommand.setRequestData(jo);
		HttpManager.getInstance().addCommand(execCommand);
		Log.print("getOrder-->"+jo.toString());
	}

	public void getOrderInfo(String reserveNo, UICallback mUICallback) {
		this.mUICallBack = mUICallback;
		HttpCommand execCommand = new HttpCommand(CommandType.GETORDERINFO_NEW, this);
		JSONObject jo = new JSONObject();
		jo.put("reserveNo", reserveNo);
		execCommand.setRequestData(jo);
		HttpManager.getInstance().addCommand(execCommand);
		Log.print("getOrderInfo-->"+jo.toString());
	}

	public void confirmOrder(String reserveNo, String orderStatus, String confirmer, String confirmNo, String comments, UICallback mUICallback) {
		this.mUICallBack = mUICallback;
		HttpCommand execCommand = new HttpCommand(CommandType.CONFIRMORDER_NEW, this);
		JSONObject jo = new JSONObject();
		// Maps the status letter to the integer the request carries: "E" gives 1, "V" gives 2, and
		// any other value stays 0. A null orderStatus throws on equals.
		int reserStatusForPageInteger = 0;
		if(orderStatus.equals("E")){
			reserStatusForPageInteger = 1;
		} else if(orderStatus.equals("V")){
			reserStatusForPageInteger = 2;
		}
		jo.put("reserveNo", reserveNo);
		jo.put("reserStatusForPageInteger", reserStatusForPageInteger);
		jo.put("confirmer", confirmer);
		jo.put("confirmNo", confirmNo);
		jo.put("comments", comments);
		execCommand.setRequestData(jo);
		HttpManager.getInstance().addCommand(execCommand);
		Log.print("confirmOrder-->"+jo.toString());
	}

	/**
	 * Sets no callback, so the reply goes to whatever callback an earlier call on this instance
	 * stored.
	 */
	public void getHotelUserByUsername(String username) {
		HttpCommand execCommand = new HttpCommand(CommandType.GETHOTELUSERBYUSERNAME_NEW, this);
		JSONObject jo = new JSONObject();
		jo.put("userName", username);
		execCommand.setRequestData(jo);
		HttpManager.getInstance().addCommand(execCommand);
		Log.i("getHotelUserByUsername",jo.toString());
	}
	
	public void setInventoryAvailability(Calendar beginDate,
            Calendar endDate, String hotelId, boolean isAvailable,int[] inventoryTypeIntegerList ,String[] roomTypeIDList,UICallback uiCallback) {
		
		this.mUICallBack = uiCallback;
		if(inventoryTypeIntegerList != null && inventoryTypeIntegerList.length == 1){
		    this.enumHotelInventoryType = inventoryTypeIntegerList[0];
		}
		HttpCommand execCommand = new HttpCommand(CommandType.SETINVENTORYAVAILABILITY_NEW, this);
		JSONObject jo = new JSONObject();
		jo.put("beginDate", beginDate);
		jo.put("endDate", endDate);
		jo.put("hotelID", hotelId);
		jo.put("inventoryTypeIntegerList", inventoryTypeIntegerList);
		jo.put("isAvailable", isAvailable);
		jo.put("roomTypeIDList", roomTypeIDList);
		execCommand.setRequestData(jo);
		HttpManager.getInstance().addCommand(execCommand);
		Log.i("setInventoryAvailability",jo.toString());
	}
	
	public void modifyinventory(Calendar beginDate,
            Calendar endDate, String hotelId, int[] inventoryTypeIntegerList ,String[] roomTypeIDList,int changeAmount,UICallback uiCallback) {
        
        this.mUICallBack = uiCallback;
        HttpCommand execCommand = new HttpCommand(CommandType.MODIFYINVENTORY_NEW, this);
        JSONObject jo = new JSONObject();
        jo.put("beginDate", beginDate);
        jo.put("endDate", endDate);
        jo.put("hotelID", hotelId);
        jo.put("inventoryTypeIntegerList", inventoryTypeIntegerList);
        jo.put("roomTypeIDList", roomTypeIDList);
        jo.put("changeAmount", changeAmount);
        execCommand.setRequestData(jo);
        HttpManager.getInstance().addCommand(execCommand);
        Log.i("modifyinventory",jo.toString());
    }
	
	@Override
	public void onDataResponse(JSONObject httpResponse, CommandType commandType) {
		super.onDataResponse(httpResponse, commandType);

		// A result is built only if mUIData is still null after the superclass call; otherwise the
		// existing one is delivered unchanged. The response code is 0 when "success" is true. When
		// "success" is false or missing, the code is 2 if the reply has an "isNetError" key
		// (whatever its value) and 1 otherwise. For example,
		// {"isNetError":true,"errorMsg":"timeout"} gives code 2 with the message "timeout".
		if(this.mUIData == null){
			this.mUIData = new UIData();
			mUIData.setCommandType(commandType);
			if (httpResponse.getBooleanValue("success")) {
				mUIData.setResponseCode(0);
			} else {
				if (httpResponse.containsKey("isNetError")) {
					mUIData.setResponseCode(2);
				} else {
					mUIData.setResponseCode(1);
				}
				String errorMsg = httpResponse.getString("errorMsg");
				mUIData.setReponseMessage(errorMsg);
			}
		}
		// Runs on every path, including when mUIData was already set before this method built
		// anything.
		callBack2UI(commandType);
	}
}
