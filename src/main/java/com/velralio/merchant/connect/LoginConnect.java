/*
 * Wraps the merchant app's account and device endpoints (login, verification code, logout,
 * password reset by SMS, hotel device binding, push hours and scan-code status) as requests queued
 * on the shared HttpManager. Each request method stores the caller's UICallback in the inherited
 * mUICallBack field, builds a JSON body, wraps it in an HttpCommand tagged with a CommandType, and
 * queues it with this object as the response listener. onDataResponse then switches on that
 * CommandType to fill a UIData, write results into BMSSharedPreferences, and hand control back
 * through callBack2UI. The username, password and hotelId fields carry request values forward so
 * the matching response branch can read them.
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
import com.velralio.merchant.BMSApplication;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.CountlyUitls;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds per-request state in fields, so each instance has room for only one pending callback and
 * one stored login or hotel id at a time.
 */
public class LoginConnect extends BaseAPI
{

	/**
	 * Written by login and read back in the LOGIN response branch to store and record the user, so
	 * it must be set before that response arrives.
	 */
	private String username;

	private String password;

	/**
	 * Set by bindHotelUser and unbindHotelUser and used in their responses to build the preference
	 * key "<hotelId>bindHotelUser".
	 */
	private String hotelId;

	/**
	 * 登录
	 * @param userName
	 * @param password
	 * @param mUICallBack
	 */
	public void login(String userName, String password, String identifyingCode, String deviceId, UICallback mUICallBack)
	{
		// Replaces any earlier callback on this instance; the response branch for LOGIN then reads
		// the username and password kept here rather than values echoed by the server.
		this.mUICallBack = mUICallBack;
		this.password = password;
		this.username = userName;
		HttpCommand command = new HttpCommand(CommandType.LOGIN, this);
		
		// Drops whatever headers the command was built with, so the request carries only the
		// "version" and "Content-Encoding" headers added next.
		command.removeAllHeaders();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("version", "3");
		headers.put("Content-Encoding", "gzip");
		command.addHeader(headers);
		// The verification code goes in as "verifyCode" and may be null or stale; the LOGIN
		// response tells the caller, through the isNeedCode preference, whether the next attempt
		// needs one.
		JSONObject jo = new JSONObject();
		jo.put("userName", userName);
		jo.put("passWord", password);
		jo.put("deviceId", deviceId);
		jo.put("verifyCode", identifyingCode);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		// Only the user name and device id reach the log; the password and code are left out.
		Log.i("login", "userName=" + userName + ", deviceId=" + deviceId);
	}
	
	/**
	 * Uses the same header setup as login; the response stores the returned code and the
	 * isNeedCode flag in preferences for the login screen to read.
	 */
	public void getVerifyCode(String deviceID, String userName, UICallback mUICallBack)
	{
		this.mUICallBack = mUICallBack;
		
		HttpCommand command = new HttpCommand(CommandType.GETVERIFYCODE, this);
		
		command.removeAllHeaders();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("version", "3");
		headers.put("Content-Encoding", "gzip");
		command.addHeader(headers);
		JSONObject jo = new JSONObject();
		jo.put("deviceId", deviceID);
		jo.put("userName", userName);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("getVerifyCode", jo.toString());
	}

	/**
	 * 注销
	 * @param mUICallback
	 */
	public void logout(UICallback mUICallback)
	{
		// Unlike the other requests, the body carries only what addBaseTicket adds from the base
		// class and no fields of its own.
		this.mUICallBack = mUICallback;
		HttpCommand command = new HttpCommand(CommandType.LOGOUT, this);
		JSONObject jo = new JSONObject();
		addBaseTicket(jo);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("logout", jo.toString());
	}

	/**
	 * 重设密码
	 * @param newPassword
	 * @param mUICallback
	 */
	public void resetPasswd(String newPassword, UICallback mUICallback)
	{
		// Sends only the new password; on success the response branch clears the "passwordReset"
		// preference that a LOGIN with errorCode "B999" sets.
		this.mUICallBack = mUICallback;
		HttpCommand command = new HttpCommand(CommandType.PWDRESET, this);
		JSONObject jo = new JSONObject();
		jo.put("password", newPassword);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("resetPasswd", "request sent");
	}
	
	public void verifyUserName(String userName, UICallback mUICallback)
	{
		// First step of the SMS reset flow; its response saves "uuid" and "phone" in preferences,
		// the values the later sendSMSCode, verifySMSCode and submitReset calls take as arguments.
		this.mUICallBack = mUICallback;
		HttpCommand command = new HttpCommand(CommandType.VERIFYUSERNAME, this);
		JSONObject jo = new JSONObject();
		jo.put("userName", userName);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("verifyuserName", jo.toString());
	}
	
	/**
	 * Its response yields only a success or failure code, with no payload object.
	 */
	public void sendSMSCode(String userName, String phone, String uuid, UICallback mUICallback)
	{
		this.mUICallBack = mUICallback;
		HttpCommand command = new HttpCommand(CommandType.SENDSMSCODE, this);
		JSONObject jo = new JSONObject();
		jo.put("userName", userName);
		jo.put("phone", phone);
		jo.put("uuid", uuid);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("sendSMSCode", jo.toString());
	}
	
	public void verifySMSCode(String userName, String phone, String uuid, String smsCode, UICallback mUICallback)
	{
		this.mUICallBack = mUICallback;
		HttpCommand command = new HttpCommand(CommandType.VERIFYSMSCODE, this);
		JSONObject jo = new JSONObject();
		jo.put("userName", userName);
		jo.put("phone", phone);
		jo.put("uuid", uuid);
		jo.put("smsCode", smsCode);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("verifySMSCode", jo.toString());
	}
	
	/**
	 * Both passwords are sent as given with no comparison here; only the user name is logged.
	 */
	public void submitReset(String userName, String phone, String uuid, String newPwd, String confirmPwd, UICallback mUICallback)
	{
		this.mUICallBack = mUICallback;
		HttpCommand command = new HttpCommand(CommandType.SUBMITRESET, this);
		JSONObject jo = new JSONObject();
		jo.put("userName", userName);
		jo.put("phone", phone);
		jo.put("uuid", uuid);
		jo.put("newPwd", newPwd);
		jo.put("confirmPwd", confirmPwd);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("submitReset", "userName=" + userName);
	}

	/**
	 * 设备绑定
	 * @param groupId
	 * @param hotelId
	 * @param hotelName
	 * @param userName
	 * @param deviceToken
	 * @param mUICallBack
	 */
	public void bindHotelUser(String groupId, String hotelId, String hotelName, String userName,
			String deviceToken, UICallback mUICallBack)
	{
		this.mUICallBack = mUICallBack;
		// Remembered so the response can mark this hotel as bound, e.g. hotelId "H1" sets boolean
		// "H1bindHotelUser" true.
		this.hotelId = hotelId;
		HttpCommand command = new HttpCommand(CommandType.BINDHOTELUSER, this);
		JSONObject jo = new JSONObject();
		jo.put("groupId", groupId);
		jo.put("hotelId", hotelId);
		jo.put("hotelName", hotelName);
		jo.put("userName", userName);
		jo.put("deviceToken", deviceToken);
		// The platform value is fixed at 1 for every bind and unbind request sent from this class.
		jo.put("platform", 1);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("bindHotelUser", jo.toString());
	}

	/**
	 * 设备解绑
	 * @param hotelId
	 * @param userName
	 * @param deviceToken
	 * @param mUICallBack
	 */
	public void unbindHotelUser(String hotelId, String userName, String deviceToken, UICallback mUICallBack)
	{
		this.mUICallBack = mUICallBack;
		this.hotelId = hotelId;
		HttpCommand command = new HttpCommand(CommandType.UNBINDHOTELUSER, this);
		JSONObject jo = new JSONObject();
		jo.put("hotelId", hotelId);
		jo.put("userName", userName);
		jo.put("deviceToken", deviceToken);
		jo.put("platform", 1);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("unbindHotelUser", jo.toString());
	}

	/**
	 * 设置接收消息推送时间
	 * @param startTime
	 * @param endTime
	 * @param userName
	 * @param mUICallBack
	 */
	public void setReceiveTime(double startTime, double endTime, int isOpen, String userName, UICallback mUICallBack)
	{
		// The device token is read from the "deviceToken" preference rather than passed in; the
		// hours are sent as doubles under "startHour" and "endHour".
		this.mUICallBack = mUICallBack;
		HttpCommand command = new HttpCommand(CommandType.SETRECEIVETIME, this);
		JSONObject jo = new JSONObject();
		jo.put("startHour", startTime);
		jo.put("endHour", endTime);
		jo.put("isOpen", isOpen);
		jo.put("deviceToken", BMSSharedPreferences.getString("deviceToken"));
		jo.put("userName", userName);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("setReceiveTime", jo.toString());
	}

	/**
	 * 设置扫码功能状态
	 * @param uuid
	 * @param userName
	 * @param hotelId
	 * @param hotelName
	 * @param scanCodeStatus
	 * @param mUICallBack
	 */
	public void setScanCodeStatus(String uuid, String userName, String hotelId, String hotelName,
			int scanCodeStatus, UICallback mUICallBack)
	{
		this.mUICallBack = mUICallBack;
		HttpCommand command = new HttpCommand(CommandType.SETSCANCODESTATUS, this);
		JSONObject jo = new JSONObject();
		jo.put("uuid", uuid);
		jo.put("userName", userName);
		jo.put("hotelId", hotelId);
		jo.put("hotelName", hotelName);
		// scanCodeType is always 1; only scanCodeStatus varies with the caller.
		jo.put("scanCodeType", 1);
		jo.put("scanCodeStatus", scanCodeStatus);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("setScanCodeStatus", jo.toString());
	}

	@Override
	public void onDataResponse(JSONObject httpResponse, CommandType commandType)
	{
		// The base class runs first; the command-specific parsing below happens only if mUIData is
		// still null afterwards, otherwise the existing mUIData is passed on unchanged.
		super.onDataResponse(httpResponse, commandType);
		// Every branch marks success as 0 and, on failure, uses 2 when the response has an
		// "isNetError" key at all (its value is not read) and 1 otherwise.
		if (mUIData == null) {
			mUIData = new UIData();
			mUIData.setCommandType(commandType);
			// response codes: 0 success, 1 request error, 2 network error
			switch (commandType) {
			case LOGIN: {
				JSONObject data;
				// getBooleanValue yields false when "success" is missing, so a reply without that
				// key takes the failure path.
				if (httpResponse.getBooleanValue("success")) {
					mUIData.setResponseCode(0);
					BMSApplication.canKickOut = true;
					// A successful login with errorCode "B999" sets "passwordReset" true; any
					// other code, including none, sets it false, so the flag always reflects the
					// latest login.
					if ("B999".equals(httpResponse
							.getString("errorCode"))) {
						BMSSharedPreferences.putBoolean(
								"passwordReset", true);
					} else {
						BMSSharedPreferences.putBoolean(
								"passwordReset", false);
					}
					data = httpResponse.getJSONObject("data");

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userName", username);
					map.put("version", BMSUtils.getAppVersionName(BMSApplication.getInstance()));
					// Records a "BMS_Login" event with the user name as typed, before it is
					// lowercased for storage below.
					CountlyUitls.record("BMS_Login", map, 1);

					String mTicket = data.getString("ticket");

					// Stored lowercased with the default locale, so "Alice" is saved as "alice"
					// under both "userName" and "lastLoginUserName".
					BMSSharedPreferences.putString("userName", username.toLowerCase(Locale.getDefault()));
					BMSSharedPreferences.putString("lastLoginUserName", username.toLowerCase(Locale.getDefault()));
					BMSSharedPreferences.putString("passWord", password);
					BMSSharedPreferences.putString("ticket", mTicket);
					// A successful login clears "isNeedCode", so the next login screen does not
					// ask for a code until a failure sets it again.
					BMSSharedPreferences.putBoolean("isNeedCode", false);
					// A missing "ebookingUser" key is stored as false, so the preference never
					// keeps a value from an earlier account.
					if(data.containsKey("ebookingUser"))
					{
						BMSSharedPreferences.putBoolean("ebookingUser", data.getBoolean("ebookingUser"));
					}
					else
					{
						BMSSharedPreferences.putBoolean("ebookingUser", false);
					}
					
					// The ticket string becomes the response object the callback receives, besides
					// being saved under "ticket".
					mUIData.setResponseObj(mTicket);
				} else {
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						mUIData.setResponseCode(1);
					}
					// A failed login can still carry data; isNeedCode equal to 1 sets the
					// preference true, any other value or a missing key sets it false, and the
					// returned code is both stored and passed to the callback.
					if(httpResponse.containsKey("data"))
					{
						data = httpResponse.getJSONObject("data");
						int isNeedCode = data.getIntValue("isNeedCode");
						String code = data.getString("verifyCode");
						if(isNeedCode == 1)
						{
							BMSSharedPreferences.putBoolean("isNeedCode", true);
						}
						else
						{
							BMSSharedPreferences.putBoolean("isNeedCode", false);
						}
						BMSSharedPreferences.putString("verifyCode", code);
						
						mUIData.setResponseObj(code);
					}

					// An empty or missing server message falls back to a fixed text, so the
					// callback always gets a non-empty message on failure; every branch below
					// follows the same pattern.
					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "登录失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			}

			case GETVERIFYCODE:
			{
				JSONObject data;
				// Same isNeedCode handling as a failed login, but here the data object is read
				// only on success.
				if (httpResponse.getBooleanValue("success")) {
					mUIData.setResponseCode(0);
					
					data = httpResponse.getJSONObject("data");
					int isNeedCode = data.getIntValue("isNeedCode");
					String code = data.getString("verifyCode");
					if(isNeedCode == 1)
					{
						BMSSharedPreferences.putBoolean("isNeedCode", true);
					}
					else
					{
						BMSSharedPreferences.putBoolean("isNeedCode", false);
					}
					BMSSharedPreferences.putString("verifyCode", code);
					
					mUIData.setResponseObj(code);
				} else {
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						mUIData.setResponseCode(1);
					}

					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "获取验证码失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			}
			
			case PWDRESET:
				if (httpResponse.getBooleanValue("success")) {
					mUIData.setResponseCode(0);
					// Clears the flag a "B999" login set, so the app stops treating the account as
					// needing a reset.
					BMSSharedPreferences.putBoolean(
							"passwordReset", false);
				} else {
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						mUIData.setResponseCode(1);
					}

					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "重设密码失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;

			case LOGOUT:
				if (httpResponse.getBooleanValue("success")) {
					mUIData.setResponseCode(0);
					// On successful logout the e-booking first-query flag is reset so the next
					// login starts that query over.
					BMSUtils.setIsFirstQueryEbooking(true);
				} else {
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						mUIData.setResponseCode(1);
					}

					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "登出失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;

			case BINDHOTELUSER:
				if (httpResponse.getBooleanValue("success")) {
					mUIData.setResponseCode(0);
					Log.e("KK", "绑定成功");
					// Key is built from the hotelId stored when the request was sent, so a second
					// bind on this instance before the reply would mark the later id.
					BMSSharedPreferences.putBoolean(hotelId
							+ "bindHotelUser", true);
				} else {
					Log.e("KK", "绑定失败");
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						mUIData.setResponseCode(1);
					}

					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "绑定设备失败";
						BMSSharedPreferences.putBoolean(hotelId
								+ "bindHotelUser", false);
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;

			case UNBINDHOTELUSER:
				if (httpResponse.getBooleanValue("success")) {
					mUIData.setResponseCode(0);
					Log.e("KK", "解绑成功");
					// Clears the same "<hotelId>bindHotelUser" key that a successful bind sets.
					BMSSharedPreferences.putBoolean(hotelId
							+ "bindHotelUser", false);
				} else {
					Log.e("KK", "解绑失败");
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						mUIData.setResponseCode(1);
					}

					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "解绑设备失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;

			case SETRECEIVETIME:
				if (httpResponse.getBooleanValue("success")) {
					mUIData.setResponseCode(0);
					// Here "data" is read as a string and parsed separately; an empty or missing
					// value leaves the response object unset, while isOpen 0 gives false and any
					// other number true.
					String receiveTime = httpResponse.getString("data");
					if (receiveTime != null && !"".equals(receiveTime)) {
						JSONObject jsonObject = JSONObject
								.parseObject(receiveTime);
						int isOpen = jsonObject.getInteger("isOpen");
						mUIData.setResponseObj(isOpen != 0);
					}
				} else {
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						mUIData.setResponseCode(1);
					}

					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "设置推送时段失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
				
			case SETSCANCODESTATUS:
				if(httpResponse.getBooleanValue("success"))
				{
					mUIData.setResponseCode(0);
					Log.e("KK", "接口成功");
					String resultObj = httpResponse.getString("data");
					// Defaults to 0 so the callback gets a number even when "data" is empty or
					// missing.
					int result = 0;
					if(resultObj != null && !("").equals(resultObj))
					{
						JSONObject jsonObject = JSONObject.parseObject(resultObj);
						result = jsonObject.getInteger("result");
					}
					mUIData.setResponseObj(result);
				}
				else
				{
					Log.e("KK", "接口失败");
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else
					{
						mUIData.setResponseCode(1);
					}

					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || ("").equals(errorMsg)) {
						// Unlike the other branches, the fallback message comes from the string
						// resource get_fail rather than fixed text.
						errorMsg = BMSUtils.getResourceString(R.string.get_fail);
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			
			case VERIFYUSERNAME:
				if(httpResponse.getBooleanValue("success"))
				{
					mUIData.setResponseCode(0);
					JSONObject data = httpResponse.getJSONObject("data");
					
					// A success reply without data leaves the response object unset and the saved
					// uuid and phone untouched.
					if(data != null)
					{
						mUIData.setResponseObj(data.getIntValue("result"));
						
						// Saved for the next steps of the reset flow, which take uuid and phone as
						// arguments.
						BMSSharedPreferences.putString("uuid", data.getString("uuid"));
						BMSSharedPreferences.putString("phone", data.getString("phone"));
					}
					
				}
				else
				{
					if(httpResponse.containsKey("isNetError"))
					{
						mUIData.setResponseCode(2);
					}
					else
					{
						mUIData.setResponseCode(1);
					}
					
					String errorMsg = httpResponse.getString("errorMsg");
					if(errorMsg == null || "".equals(errorMsg))
					{
						errorMsg = "验证用户名失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			case SENDSMSCODE:
				if(httpResponse.getBooleanValue("success"))
				{
					// Success carries nothing beyond the code; the caller only learns whether the
					// SMS was requested.
					mUIData.setResponseCode(0);
				}
				else
				{
					if(httpResponse.containsKey("isNetError"))
					{
						mUIData.setResponseCode(2);
					}
					else
					{
						mUIData.setResponseCode(1);
					}
					
					String errorMsg = httpResponse.getString("errorMsg");
					if(errorMsg == null || "".equals(errorMsg))
					{
						errorMsg = "获取验证码失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			case VERIFYSMSCODE:
				if(httpResponse.getBooleanValue("success"))
				{
					mUIData.setResponseCode(0);
					JSONObject data = httpResponse.getJSONObject("data");
					
					if(data != null)
					{
						// getIntValue gives 0 when "result" is absent, so a missing value and an
						// explicit 0 look the same to the caller.
						mUIData.setResponseObj(data.getIntValue("result"));
					}
					
				}
				else
				{
					if(httpResponse.containsKey("isNetError"))
					{
						mUIData.setResponseCode(2);
					}
					else
					{
						mUIData.setResponseCode(1);
					}
					
					String errorMsg = httpResponse.getString("errorMsg");
					if(errorMsg == null || "".equals(errorMsg))
					{
						errorMsg = "验证验证码失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			case SUBMITRESET:
				if(httpResponse.getBooleanValue("success"))
				{
					mUIData.setResponseCode(0);
					JSONObject data = httpResponse.getJSONObject("data");
					
					if(data != null)
					{
						mUIData.setResponseObj(data.getIntValue("result"));
					}
					
				}
				else
				{
					if(httpResponse.containsKey("isNetError"))
					{
						mUIData.setResponseCode(2);
					}
					else
					{
						mUIData.setResponseCode(1);
					}
					
					String errorMsg = httpResponse.getString("errorMsg");
					if(errorMsg == null || "".equals(errorMsg))
					{
						errorMsg = "修改密码失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;

			default:
				break;
			}
		}
		// Runs for every command type, including ones the switch ignores, so the callback always
		// fires with whatever mUIData holds.
		callBack2UI(commandType);
	}

}
