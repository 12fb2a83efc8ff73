/*
 * Sends a hotel-name search request and turns its JSON reply into UI data for the caller.
 * searchHotelByName saves the callback, builds the request body and queues a command on the shared
 * HttpManager. When the reply arrives, onDataResponse fills mUIData with a response code, the
 * parsed hotel list or an error message, and then hands it to callBack2UI.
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
import com.velralio.merchant.funtion.order.modle.HotelSearchResultDto;

import java.util.ArrayList;

/**
 * 酒店搜索Connect
 */
public class HotelSearchConnect extends BaseAPI {

	/**
	 * 通过酒店名称搜索酒店列表
	 */
	public void searchHotelByName(String groupID, final int page, int rows,
			String inputName, UICallback uiCallback) {
		// The callback is kept in an inherited field rather than sent with the command, so a later
		// search replaces it before an earlier reply arrives.
		mUICallBack = uiCallback; 
		HttpCommand command = new HttpCommand(CommandType.SEARCHHOTELBYNAME,
				this);
		JSONObject jo = new JSONObject();
		jo.put("groupID", groupID);
		jo.put("hotelName", inputName);
		// Page size and page index are sent exactly as given. For example, page 2 with rows 20
		// asks for the second block of twenty hotels.
		jo.put("itemsPerPage", rows);
		jo.put("pageIndex", page);
		command.setRequestData(jo);

		HttpManager.getInstance().addCommand(command);
		Log.i("searchHotelByName", jo.toString());

	}

	@Override
	public void onDataResponse(JSONObject httpResponse, CommandType commandType) {
		super.onDataResponse(httpResponse, commandType);
		// A new UIData is built only when none exists yet. Otherwise the existing object goes to
		// callBack2UI unchanged.
		if (mUIData == null) {
			mUIData = new UIData();
			mUIData.setCommandType(commandType);
			switch (commandType) {
			case SEARCHHOTELBYNAME:
				if (httpResponse.getBooleanValue("success")) {
					// 0: success
					mUIData.setResponseCode(0);

					JSONObject data = httpResponse.getJSONObject("data");
					if(data != null && !"".equals(data)){
						String hotelList4PhoneInfo = data.getString("hotelList");
						// The hotelList string is parsed into DTOs. An empty or missing list is
						// only logged and is still stored as the response object.
						ArrayList<HotelSearchResultDto> hotelSearchResultList = (ArrayList<HotelSearchResultDto>) JSONObject
						.parseArray(hotelList4PhoneInfo,
								HotelSearchResultDto.class);
						if (hotelSearchResultList == null
								|| hotelSearchResultList.size() == 0) {
							Log
									.e("KK-HotelSearchConnect L65",
											"hotelSearchResultList为空"); 
						}
						mUIData.setResponseObj(hotelSearchResultList);	
					}

					
				} else {
					// Only the presence of the isNetError key matters here, not its value.
					if (httpResponse.containsKey("isNetError")) {
						// 2: network error
						mUIData.setResponseCode(2);
					} else {
						// 1: general error
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					// A null or empty errorMsg is replaced by a fixed fallback message.
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "获取失败,请检查网络";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			}
		}
		// This runs for every command type, including ones the switch does not handle.
		callBack2UI(commandType);
	}

}
