/*
 * Sends three hotel requests (fetch basic info, modify basic info, and search a group's hotels by
 * name). Each request stores the caller's callback, builds a JSON body and queues an HttpCommand
 * on the shared HttpManager. When a reply arrives, onDataResponse turns it into a UIData tagged
 * with the command type: code 0 for success, 2 for a network error and 1 otherwise. It then hands
 * that UIData on through callBack2UI. The callback lives in one inherited field, so each request
 * call replaces the callback stored by the one before.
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
import com.velralio.merchant.funtion.hotel.model.BasicHotelInfo;
import com.velralio.merchant.model.GroupHotelListItemInfo;

import java.util.ArrayList;

/**
 * 基本信息  更改联系电话  等接口
 */
public class BasicHotelInfoConnect extends BaseAPI{

	/**
	 * 获取基本信息
	 * 
	 * @param hotelID
	 * @param mUICallBack
	 */
	public void getHotelInfo(String hotelID, UICallback mUICallBack) {
		// The callback is set before the command is queued.
		this.mUICallBack = mUICallBack;
		HttpCommand command = new HttpCommand(CommandType.GETHOTELINFO, this);

		JSONObject jo = new JSONObject();
		jo.put("hotelID", hotelID);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("getHotelInfo", jo.toString());
	}

	/**
	 * 修改基本信息
	 * 
	 * @param hotelAddress
	 * @param hotelID
	 * @param hotelName
	 * @param mobile
	 * @param telephone
	 * @param latitude
	 * @param longtitude
	 * @param mUICallBack
	 */
	public void modifyHotelInfo(String hotelAddress, String hotelID,
			String hotelName, String mobile, String telephone,
			double latitude, double longtitude, UICallback mUICallBack) {
		this.mUICallBack = mUICallBack;
		HttpCommand command = new HttpCommand(CommandType.MODIFYHOTELINFO, this);

		JSONObject jo = new JSONObject();
		jo.put("hotelAddress", hotelAddress);
		jo.put("hotelID", hotelID);
		jo.put("hotelName", hotelName);
		jo.put("mobile", mobile);
		jo.put("telephone", telephone);
		jo.put("latitude", latitude);
		// The longtitude parameter is sent under the key longitude.
		jo.put("longitude", longtitude);

		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("modifyHotelInfo", jo.toString());
	}

	/**
	 * 搜索酒店
	 * 
	 * @param groupID
	 * @param hotelName
	 * @param itemsPerPage
	 * @param pageIndex
	 * @param mUICallBack
	 */
	public void sSearchHotelByName(String groupID, String hotelName,
			int itemsPerPage, int pageIndex, UICallback mUICallBack) {
		this.mUICallBack = mUICallBack;
		HttpCommand command = new HttpCommand(CommandType.SSEARCHHOTELBYNAME,this);

		JSONObject jo = new JSONObject();
		jo.put("groupID", groupID);
		jo.put("hotelName", hotelName);
		jo.put("itemsPerPage", itemsPerPage);
		jo.put("pageIndex", pageIndex);

		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("searchHotelByName", jo.toString());
	}

	@Override
	public void onDataResponse(JSONObject httpResponse, CommandType commandType) {
		super.onDataResponse(httpResponse, commandType);
		// The switch runs only when mUIData is still null after the superclass handling; otherwise
		// the existing mUIData is passed to callBack2UI as it is.
		if (mUIData == null) {
			mUIData = new UIData();
			mUIData.setCommandType(commandType);
			switch (commandType) {
			case GETHOTELINFO:                 // 获取酒店基本信息
				// With fastjson's getBooleanValue, a missing success flag reads as false and so
				// counts as a failure.
				if (httpResponse.getBooleanValue("success")) {
					mUIData.setResponseCode(0);
					String data = httpResponse.getString("data");
					// A null or empty data string still reports code 0 but leaves the response
					// object unset.
					if (data != null && !"".equals(data)) {
						BasicHotelInfo basicHotelInfo = JSONObject.parseObject(data, BasicHotelInfo.class);
						mUIData.setResponseObj(basicHotelInfo);
					}
				} else {
					// The presence of the isNetError key, whatever its value, selects code 2; any
					// other failure gets code 1.
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					// The server's errorMsg is used when it is non-empty; otherwise this command's
					// fixed fallback message is reported.
					if( errorMsg == null || "".equals( errorMsg ) )
					{
						errorMsg = "获取酒店基本信息失败";
					}

					mUIData.setReponseMessage(errorMsg);
				}
				break;
			case MODIFYHOTELINFO:                // 修改基本信息    更改联系电话
				if (httpResponse.getBooleanValue("success")) {
					// A successful modify carries no payload, only code 0.
					mUIData.setResponseCode(0);
				} else {
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if( errorMsg == null || "".equals( errorMsg ) )
					{
						errorMsg = "修改酒店基本信息失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			case SSEARCHHOTELBYNAME:         // 搜索酒店
				if (httpResponse.getBooleanValue("success")) {
					mUIData.setResponseCode(0);
					
					// The hotelList field inside the data object is read as a JSON string and
					// parsed into a list of GroupHotelListItemInfo, which becomes the response
					// object.
					String mhotelList = httpResponse.getJSONObject("data").getString("hotelList");
					ArrayList<GroupHotelListItemInfo> mArray = (ArrayList<GroupHotelListItemInfo>) JSONObject
							.parseArray( mhotelList, GroupHotelListItemInfo.class );
					mUIData.setResponseObj(mArray);
				}
				else 
				{
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if( errorMsg == null || "".equals( errorMsg ) )
					{
						errorMsg = "搜索酒店失败";
					}

					mUIData.setReponseMessage(errorMsg);
				}
				break;
			// Any other command type gets a UIData with only its command type set and no response
			// code or message.
			default:
				break;
			}
		}
		// Called for every reply, whether or not the switch above ran.
		callBack2UI(commandType);
	}
}
