/*
 * Sends user feedback and contact details to the server as a FEEDBACK command, then turns the
 * asynchronous reply into a UIData result handed to the stored UI callback.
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

public class FeedbackConnect extends BaseAPI {

	/**
	 * 意见反馈
	 */
	public void feedback(String content, String contactInfo, UICallback mUICallback) {
		// Stored in the inherited field so callBack2UI can reach it when the response arrives
		// later.
		mUICallBack = mUICallback;
		HttpCommand command = new HttpCommand(CommandType.FEEDBACK, this);
		JSONObject jo = new JSONObject();
		addBaseTicket(jo);
		jo.put("content", content);
		jo.put("contactInfo", contactInfo);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.print("feedback-->" + jo.toString());
	}

	@Override
	public void onDataResponse(JSONObject httpResponse, CommandType commandType) {
		super.onDataResponse(httpResponse, commandType);
		Log.print("onDataResponse-->" + commandType);
		Log.print("onDataResponse-->" + httpResponse.toJSONString());
		// A result is built only while mUIData is still null; an existing one is passed on
		// unchanged.
		if (mUIData == null) {
			mUIData = new UIData();
			mUIData.setCommandType(commandType);
			switch (commandType) {
			case FEEDBACK:
				// Codes: 0 on success, 2 when the reply has an isNetError key, otherwise 1;
				// {"success":false} alone gives 1 with the fallback message.
				if (httpResponse.getBooleanValue("success")) {
					mUIData.setResponseCode(0);
				} else {
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					// A missing or empty errorMsg is replaced by the fixed failure text.
					if ((errorMsg == null) || "".equals(errorMsg)) {
						errorMsg = "反馈失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;

			default:
				break;
			}
		}
		// Runs for every response, including non-FEEDBACK types.
		callBack2UI(commandType);
	}

}
