/*
 * Builds the JSON request bodies for the login endpoints, one static factory per operation, each
 * returning a new fastjson JSONObject. Most take every value from their arguments, but
 * queryUserRights4Client and setReceiveTime also read the session id, current hotel id or stored
 * device token from shared utilities, so their output depends on that state at the moment they are
 * called. Several wire keys differ from the parameter names, so the key strings, not the argument
 * names, define the request.
 */
package com.velralio.merchant.funtion.login.api;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.net.ApiParams;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.SPUtils;

public class LoginApiParams extends ApiParams {

    public static JSONObject login(String userName,String password,String verifyCode) {
        JSONObject object=new JSONObject();
        object.put("userName",userName);
        object.put("password",password);
        object.put("verifyCode",verifyCode);
        return object;
    }

    public static JSONObject validateUserName4Client(String staffNameEn) {
        JSONObject object=new JSONObject();
        object.put("staffNameEn",staffNameEn);
        return object;
    }

    public static JSONObject sendSMSCode4Client(String userName,String phone,String uuid) {
        JSONObject object=new JSONObject();
        object.put("userName",userName);
        object.put("phone",phone);
        object.put("uuid",uuid);
        return object;
    }

    /**
     * Arguments come as deviceID then userName, the reverse of the key order below; swapping them
     * at a call site silently sends each value under the other key.
     */
    public static JSONObject getVerifyCode(String deviceID,String userName) {
        JSONObject object=new JSONObject();
        object.put("userName",userName);
        object.put("deviceID",deviceID);
        return object;
    }

    /**
     * The userName argument goes out under staffNameEn and smsCode under validateCode, so
     * parameter names do not match the server keys here.
     */
    public static JSONObject checkValidateCode(String userName, String uuid, String smsCode) {
        JSONObject object=new JSONObject();
        object.put("staffNameEn",userName);
        object.put("validateCode",smsCode);
        object.put("uuid",uuid);
        return object;
    }

    public static JSONObject submitReset4Client(String uuid, String newPwd) {
        JSONObject object=new JSONObject();
        object.put("uuid",uuid);
        // The key is passWord with a capital W, unlike the password key that login sends.
        object.put("passWord",newPwd);
        return object;
    }

    public static JSONObject queryUserRights4Client(String userName) {
        JSONObject object=new JSONObject();
        object.put("userName",userName);
        // The session id is read through BMSUtils when the body is built, not passed in by the
        // caller.
        object.put("sessionId", BMSUtils.getSessionID());
        return object;
    }

    /**
     * Hours are doubles, so a start of 8.5 is sent as 8.5; isOpen is an int passed through
     * unchanged.
     */
    public static JSONObject setReceiveTime(double startTime,double endTime,int isOpen,String userName) {
        JSONObject object=new JSONObject();
        object.put("startHour",startTime);
        object.put("endHour",endTime);
        object.put("isOpen",isOpen);
        // Hotel id and device token come from app state, not arguments; whatever SPUtils.getString
        // returns for the deviceToken key is sent as is.
        object.put("shotelId", BMSUtils.getCurrentHotelID());
        object.put("deviceToken", SPUtils.getString("deviceToken"));
        object.put("userName",userName);
        return object;
    }

    public static JSONObject bindHotelUser(String groupId, String mHotelId, String sHotelId, String hotelName,
						   String userName, String deviceToken) {
        JSONObject object=new JSONObject();
        object.put("groupId",groupId);
		object.put("mHotelId",mHotelId);
		object.put("sHotelId",sHotelId);
		object.put("hotelName",hotelName);
        object.put("userName",userName);
        object.put("deviceToken",deviceToken);
        // A fixed platform value of 1, the same one unBindHotelUser, logout4Client and
        // checkForUpdate send.
        object.put("platform",1);
        return object;
    }

    public static JSONObject unBindHotelUser(String hotelId, String userName, String deviceToken) {
        JSONObject object=new JSONObject();
        object.put("hotelId",hotelId);
		object.put("userName",userName);
		object.put("deviceToken",deviceToken);
        object.put("platform",1);
        return object;
    }

	public static JSONObject setScanCodeStatus(String uuid, String userName, String hotelId, String hotelName, int scanCodeStatus) {
		JSONObject object = new JSONObject();
		object.put("uuid", uuid);
		object.put("userName", userName);
		object.put("hotelId", hotelId);
		object.put("hotelName", hotelName);
		// scanCodeType is fixed at 1; only scanCodeStatus varies per call.
		object.put("scanCodeType", 1);
		object.put("scanCodeStatus", scanCodeStatus);
		return object;
	}

    public static JSONObject logout4Client(String hotelId, String userName, String deviceToken, String sessionId) {
        JSONObject object = new JSONObject();
        object.put("hotelId", hotelId);
		object.put("userName", userName);
		object.put("deviceToken", deviceToken);
        object.put("platform", 1);
        object.put("sessionId", sessionId);
        return object;
    }


    public static JSONObject checkForUpdate(int versionCode) {
        JSONObject object=new JSONObject();
        object.put("editionNumber",versionCode);
        object.put("platform",1);
        return object;
    }

}
