/*
 * Requests a store's contact list over HTTP and turns the reply into ContactModel objects for the
 * UI. getContacts keeps the callback in the shared mUICallBack field, builds a JSON body with base
 * fields plus storeId and queues it with HttpManager; the reply later reaches onDataResponse,
 * which fills mUIData and then calls callBack2UI.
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
import com.velralio.merchant.model.ContactModel;

import java.util.ArrayList;

public class ElongContactConnect extends BaseAPI {

	public void getContacts(String storeId,UICallback mUICallback) {
		// A later call before the reply arrives replaces this stored callback.
		mUICallBack = mUICallback;
		HttpCommand command = new HttpCommand(CommandType.GET_CONTACT, this);
		JSONObject jo = new JSONObject();
		addBaseTicket(jo);
		jo.put("storeId", storeId);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("getContacts", jo.toString());
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void onDataResponse(JSONObject httpResponse, CommandType commandType) {
		super.onDataResponse(httpResponse, commandType);
		// Parsing runs only if mUIData is still null after the superclass handler; callBack2UI
		// runs either way.
		if (mUIData == null) {
			mUIData = new UIData();
			mUIData.setCommandType(commandType);

			switch (commandType) {
			case GET_CONTACT:
				if (httpResponse.getBooleanValue("success")) {
					// 成功
					String data = httpResponse.getString("data");
					// A successful reply with missing or empty data leaves the response object
					// unset.
					if(data!=null&&!"".equals(data)){
						JSONObject json = (JSONObject)JSONObject.parse(data);
						String contactListString = json.getString("contactList");
						
						ArrayList<ContactModel> contactList=(ArrayList<ContactModel>) JSONObject.parseArray(contactListString, ContactModel.class);
						mUIData.setResponseObj(contactList);
					}
					
					
				} else {
					// 失败：2 为网络错误，1 为业务错误
					if (httpResponse.containsKey("isNetError")) {
						// The mere presence of isNetError selects code 2, whatever its value.
						mUIData.setResponseCode(2);
					} else {
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");

					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "获取失败";
					}

					mUIData.setReponseMessage(errorMsg);
				}
				break;


			default:
				break;
			}
		}
		callBack2UI(commandType);
	}
}
