/*
 * Sends three queries about a hotel's competing hotels to the server and turns each JSON reply
 * into a UIData that is handed back through a callback. Each request method stores the caller's
 * callback in the inherited mUICallBack field, builds a JSON body from its arguments, queues an
 * HttpCommand tagged with a CommandType, and logs the body. When the reply arrives, onDataResponse
 * switches on that tag to fill the UIData and then calls callBack2UI. Response code 0 means
 * success, 2 means the reply carries isNetError, and 1 means any other failure.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.api.BaseAPI;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.request.HttpCommand;
import com.velralio.merchant.Log;
import com.velralio.merchant.model.CompetingHotelConnectInfo;

import java.util.ArrayList;

public class CompetingHotelConnect extends BaseAPI{
	/**
	 *	查询商家的竞争圈酒店数量
	 *<p align="left">
	 * @param mHotelId hotelId
	 * @param uiCallback
	 *</p>
	 */
	public void queryHotelCompeteNum(String mHotelId,UICallback uiCallback){
		// The callback lives in one inherited field, so a later call on the same instance replaces
		// the callback of an earlier call that is still pending.
		mUICallBack = uiCallback;
		// The command gets this object as its listener, and its CommandType tag is the value
		// onDataResponse switches on.
		HttpCommand command = new HttpCommand(CommandType.QUERYHOTELCOMPETENUM, this);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("hotelId", mHotelId);
		command.setRequestData(jsonObject);
		// This only queues the request; the result arrives later through onDataResponse, not as a
		// return value.
		HttpManager.getInstance().addCommand(command);
		Log.i("queryHotelCompeteNum",jsonObject.toString());
	}
	
	/**
	 *	查询商家的notouch房价信息
	 *<p align="left">
	 * @param mHotelId hotelId
	 * @param uiCallback
	 *</p>
	 */
	public void notouchRate(String mHotelId,UICallback uiCallback){
		mUICallBack = uiCallback;
		HttpCommand command = new HttpCommand(CommandType.NOTOUCHRATE, this);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("hotelId", mHotelId);
		command.setRequestData(jsonObject);
		HttpManager.getInstance().addCommand(command);
		Log.i("notouchRate",jsonObject.toString());
	}
	
	
	/**
	 *	获取自身和竞争圈中所有酒店的预订量
	 *<p align="left">
	 * @param hotelIds
	 * @param hotelNames
	 * @param loginHotelId
	 * @param uiCallback
	 *</p>
	 */
	public void getHotelsReservationCount(String hotelIds,String hotelNames,String loginHotelId,UICallback uiCallback){
		mUICallBack = uiCallback;
		HttpCommand command = new HttpCommand(CommandType.GETHOTELSRESERVATIONCOUNT, this);
		JSONObject jsonObject = new JSONObject();
		// hotelIds and hotelNames are sent exactly as the strings given; no list is built here.
		jsonObject.put("hotelIds", hotelIds);
		jsonObject.put("hotelNames", hotelNames);
		jsonObject.put("loginHotelId", loginHotelId);
		command.setRequestData(jsonObject);
		HttpManager.getInstance().addCommand(command);
		Log.i("getHotelsReservationCount",jsonObject.toString());
	}
	
	
	
	
	
	
	@Override
	public void onDataResponse(JSONObject httpResponse,CommandType commandType) {
		super. onDataResponse(httpResponse,commandType);
		// A new UIData is built only while the inherited mUIData is null; otherwise the existing
		// one goes to callBack2UI unchanged.
		if(mUIData==null){
			mUIData = new UIData();
			mUIData.setCommandType(commandType);
			switch (commandType) {
			case QUERYHOTELCOMPETENUM:    //查询商家的竞争圈酒店数量
				if(httpResponse.getBooleanValue("success")){
					mUIData.setResponseCode(0);
					JSONObject data =httpResponse.getJSONObject("data");
					if(data!=null && !"".equals(data)){
						// getInteger yields an Integer, so a missing competeNum becomes null and
						// throws when it is unboxed to int.
						int competeNum = data.getInteger("competeNum");
						// Besides going to the UI, the count is also saved under competeNum in
						// shared preferences.
						BMSSharedPreferences.putInt("competeNum", competeNum);
						mUIData.setResponseObj(competeNum);
					}
				}else {
					// Only the presence of the isNetError key matters, not its value.
					if(httpResponse.containsKey("isNetError")){
						mUIData.setResponseCode(2);
					}else {
						mUIData.setResponseCode(1);	
					}
					String errorMsg = httpResponse.getString("errorMsg");
					// A null or empty server message is replaced by a default text asking the user
					// to check the network.
					if(errorMsg == null || "".equals(errorMsg)){
						errorMsg = "获取失败,请检查网络";
					}
					mUIData.setReponseMessage(errorMsg);
				}

				break;
			case NOTOUCHRATE:    //查询商家的notouch房价信息
				if(httpResponse.getBooleanValue("success")){
					mUIData.setResponseCode(0);
					JSONObject data =httpResponse.getJSONObject("data");
					if(data!=null && !"".equals(data)){
						CompetingHotelConnectInfo mCompetingHotelConnectInfo = new CompetingHotelConnectInfo();
						// getIntValue and getBooleanValue return 0 or false for missing keys, so
						// absent fields become defaults instead of errors.
						mCompetingHotelConnectInfo.setNotouch_app(data.getIntValue("notouch_app"));
						mCompetingHotelConnectInfo.setNotouch_eb(data.getIntValue("notouch_eb"));
						mCompetingHotelConnectInfo.setPass(data.getBooleanValue("isPass"));
						mCompetingHotelConnectInfo.setTop3W(data.getBooleanValue("isTop3W"));
						mUIData.setResponseObj(mCompetingHotelConnectInfo);
					}
				}else {
					if(httpResponse.containsKey("isNetError")){
						mUIData.setResponseCode(2);
					}else {
						mUIData.setResponseCode(1);	
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if(errorMsg == null || "".equals(errorMsg)){
						errorMsg = "获取失败,请检查网络";
					}
					mUIData.setReponseMessage(errorMsg);
				}

				break;
			case GETHOTELSRESERVATIONCOUNT:     //获取自身和竞争圈中所有酒店的预订量
				if(httpResponse.getBooleanValue("success")){
					mUIData.setResponseCode(0);
					JSONObject data =httpResponse.getJSONObject("data");
					if(data!=null && !"".equals(data)){
						String reservationCountString = data.getString("reservationCount");
						// reservationCount is read as a JSON string and parsed into
						// CompetingHotelConnectInfo items; the cast relies on parseArray returning
						// an ArrayList.
						ArrayList<CompetingHotelConnectInfo> competingInfoArray = (ArrayList<CompetingHotelConnectInfo>) JSONObject.parseArray(reservationCountString, CompetingHotelConnectInfo.class);
						mUIData.setResponseObj(competingInfoArray);
					}
				}else {
					if(httpResponse.containsKey("isNetError")){
						mUIData.setResponseCode(2);
					}else {
						mUIData.setResponseCode(1);	
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if(errorMsg == null || "".equals(errorMsg)){
						errorMsg = "获取失败,请检查网络";
					}
					mUIData.setReponseMessage(errorMsg);
				}

				break;

			// For any other command type, mUIData carries only its command type.
			default:
				break;
			}
		}
		// This runs for every reply, including when mUIData was already set.
		callBack2UI(commandType);
	}

}
