/*
 * Asks the update server whether a newer app version exists and hands the outcome to the waiting
 * UI callback. getVersionUpdateInfo stores the callback, builds a plain request carrying the
 * version name, system id and platform, and queues it on HttpManager. The reply comes back through
 * onDataResponse, which fills a fresh UIData and then calls callBack2UI.
 */
package com.velralio.merchant.update;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.api.BaseAPI;
import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.request.HttpCommand;

/**
 * 版本号更新接口
 * 
 */
public class VersionUpdateInfoAPI extends BaseAPI {
	/**
	 * 获取版本号更新信息
	 * 
	 * @param versionName
	 * @param mUICallBack
	 */
	public void getVersionUpdateInfo(String versionName, UICallback mUICallBack) {
		// Kept in a shared field that callBack2UI reads later, so a second call before the reply
		// replaces the first callback.
		this.mUICallBack = mUICallBack;
		HttpCommand command = new HttpCommand(BaseConfig.UPDATE_URL,
				CommandType.VERSION_UPDATE, this);
		command.setRequestType(4);
		command.setISEncrypt(false);
		command.setISCompress(false);
		JSONObject jo = new JSONObject();
		jo.put("versionNum", versionName);
		jo.put("systemId", "8");
		jo.put("platform", "Android");
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		com.velralio.merchant.Log.e("VersionUpdateInfoAPI", jo.toJSONString());
	}

	@Override
	public void onDataResponse(JSONObject httpResponse,
			CommandType commandType) {
		super.onDataResponse(httpResponse, commandType);
		com.velralio.merchant.Log.e("onDataResponse", httpResponse.toString());
		switch (commandType) {
		case VERSION_UPDATE:
			mUIData = new UIData();
			mUIData.setCommandType(commandType);
			// retcode must be the string "0"; a numeric 0 in the JSON would not match equals.
			if ("0".equals(httpResponse.get("retcode"))) {
				if (httpResponse.containsKey("hasNew")) {
					if(httpResponse.getBooleanValue("hasNew")){
						// The whole reply is parsed again as the envelope, so "data" becomes the
						// nested update model.
						AppUpdateInfoSurroundModel aus = JSONObject.parseObject(
								httpResponse.toString(),
								AppUpdateInfoSurroundModel.class);
						if(aus!=null){
							mUIData.setResponseObj(aus);
						}
					}
				}
				// Set even when hasNew is false, so the UI sees success with no response object
				// meaning no update.
				mUIData.setResponseCode(0);
			}
			break;

		default:
			break;
		}
		// Runs for every reply; when retcode is not "0" no response code is set here.
		callBack2UI();
	}
}
