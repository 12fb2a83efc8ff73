/*
 * Sends JSON requests to bind and look up e-booking accounts, fetch hotel users, change inventory
 * availability and read index counts, then turns each reply into a UIData and caches what it
 * parsed in BMSUtils and BMSSharedPreferences. Each request method stores the caller's UICallback
 * in the inherited mUICallBack field, builds a JSONObject body, wraps it in an HttpCommand tagged
 * with a CommandType, and queues it on the HttpManager singleton. Replies come back through
 * onDataResponse, which switches on that CommandType and finishes with callBack2UI. Because every
 * request method writes the same callback field, it holds whichever callback was passed last.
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
import com.velralio.merchant.model.DetailHotelUser;
import com.velralio.merchant.model.DetailHotelUserBase;
import com.velralio.merchant.model.DetailHotelUserExtra;
import com.velralio.merchant.model.GroupHotelListItemInfo;
import com.velralio.merchant.model.HotelUser;
import com.velralio.merchant.utils.BMSUtils;

/**
 * Request methods and the reply handler share the inherited mUICallBack and mUIData fields, so the
 * request is always sent from one method and its reply is read in a matching case of
 * onDataResponse.
 */
public class EbookingConnect extends BaseAPI {

	/**
	 * Sends portalUser, userName and passWord. The reply is handled in the BINDEBOOKINGACCOUNT
	 * case, which on success caches the returned userInfo as the current e-booking user.
	 */
	public void bindEbookingAccount(String userName, String portalUser, String pwd, UICallback uiCallback) {
		this.mUICallBack = uiCallback;
		HttpCommand command = new HttpCommand(CommandType.BINDEBOOKINGACCOUNT, this);
		JSONObject jo = new JSONObject();
		jo.put("portalUser", portalUser);
		jo.put("userName", userName);
		jo.put("passWord", pwd);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		// 日志中不输出密码
		Log.i("bindEbookingAccount", "portalUser=" + portalUser + ", userName=" + userName);
	}

	/**
	 * Full account lookup by portal user. Its reply caches whitelist flags, supplier id, the
	 * compete flag and the whole user record, and rebuilds the basic hotel info.
	 */
	public void queryEbookingAccount(String portalUser, UICallback uiCallback) {
		this.mUICallBack = uiCallback;
		HttpCommand command = new HttpCommand(CommandType.QUERYEBOOKINGACCOUNT, this);
		JSONObject jo = new JSONObject();
		jo.put("portalUser", portalUser);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("queryEbookingAccount", jo.toString());
	}

	/**
	 * Lighter lookup whose reply is parsed into a DetailHotelUserBase and also fills hotel
	 * identity, group and staff fields.
	 */
	public void queryEbookingAccountBase(String portalUser, UICallback uiCallback) {
		this.mUICallBack = uiCallback;
		HttpCommand command = new HttpCommand(CommandType.QUERYEBOOKINGACCOUNTBASE, this);
		JSONObject jo = new JSONObject();
		jo.put("portalUser", portalUser);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("queryEbookingAccountBase", jo.toString());
	}

	/**
	 * Lookup of the remaining account flags. The reply is parsed into a DetailHotelUserExtra and
	 * each privilege key that is present is copied into BMSUtils.
	 */
	public void queryEbookingAccountExtra(String portalUser, UICallback uiCallback) {
		this.mUICallBack = uiCallback;
		HttpCommand command = new HttpCommand(CommandType.QUERYEBOOKINGACCOUNTEXTRA, this);
		JSONObject jo = new JSONObject();
		jo.put("portalUser", portalUser);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("queryEbookingAccountExtra", jo.toString());
	}

	/**
	 * Sends only userName. A successful reply replaces the cached e-booking user with the returned
	 * data object.
	 */
	public void getHotelUserByUsername(String username, UICallback uiCallback) {
		this.mUICallBack = uiCallback;
		HttpCommand command = new HttpCommand(CommandType.GETHOTELUSERBYUSERNAME, this);
		JSONObject jo = new JSONObject();
		jo.put("userName", username);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("getHotelUserByUsername", jo.toString());
	}

	/**
	 * Sends the same body as getHotelUserByUsername under GETHOTELUSERBYUSERNAME_NEW.
	 * onDataResponse has no case for that type, so the reply reaches the callback with only its
	 * command type set.
	 */
	public void getHotelUserByUsernameNew(String username, UICallback uiCallback) {
		this.mUICallBack = uiCallback;
		HttpCommand command = new HttpCommand(CommandType.GETHOTELUSERBYUSERNAME_NEW, this);
		JSONObject jo = new JSONObject();
		jo.put("userName", username);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("getHotelUserByUsername", jo.toString());
	}

	/**
	 * The two dates are passed through as longs without conversion. The hotel id goes out under
	 * the key hotelID, and inventoryTypeList is nested as a JSON object. The reply yields only a
	 * response code and, on failure, a message.
	 */
	public void setInventoryAvailability(long beginDate, long endDate, String hotelId, boolean isAvailable,
			JSONObject inventoryTypeList, UICallback uiCallback) {
		this.mUICallBack = uiCallback;
		HttpCommand command = new HttpCommand(CommandType.SETINVENTORYAVAILABILITY, this);
		JSONObject jo = new JSONObject();
		jo.put("beginDate", beginDate);
		jo.put("endDate", endDate);
		jo.put("hotelID", hotelId);
		jo.put("isAvailable", isAvailable);
		jo.put("inventoryTypeList", inventoryTypeList);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("setInventoryAvailability", jo.toString());
	}

	/**
	 * Reads the hotel id from the detail user already cached in BMSUtils, so a user lookup must
	 * have stored one before this call.
	 */
	public void queryIndexCount(UICallback uiCallback) {
		this.mUICallBack = uiCallback;
		HttpCommand command = new HttpCommand(CommandType.QUERYINDEXCOUNT, this);
		JSONObject jo = new JSONObject();
		// Both branches send hotelId. groupId is an empty string for a single-hotel account and
		// the cached group id for a group account, e.g. group id G1 gives
		// {"groupId":"G1","hotelId":...}.
		if (!BMSUtils.IsGroupAccount()) {
			jo.put("hotelId", BMSUtils.getDetailEbookingUser().getHotelID());
			jo.put("groupId", "");
		} else {
			jo.put("groupId", BMSUtils.getGroupId());
			jo.put("hotelId", BMSUtils.getDetailEbookingUser().getHotelID());
		}

		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("queryIndexCount", jo.toString());
	}

	/**
	 * Response codes used throughout: 0 means success, 1 means the server reported failure or the
	 * data was unusable, 2 means the reply carries an isNetError key.
	 */
	@Override
	public void onDataResponse(JSONObject httpResponse, CommandType commandType) {
		super.onDataResponse(httpResponse, commandType);
		// A new UIData is built here only when mUIData is still null after the base class has
		// handled the reply; otherwise the switch is skipped and the existing object goes to the
		// UI.
		if (mUIData == null) {
			mUIData = new UIData();
			mUIData.setCommandType(commandType);
			switch (commandType) {
			case QUERYINDEXCOUNT:
				if (httpResponse.getBooleanValue("success")) {
					JSONObject data = httpResponse.getJSONObject("data");

					// A missing count key is written as 0 rather than skipped, so a count stored
					// from an earlier reply is never left behind.
					if (data.containsKey("confirmCount")) {
						int newOrderCount = data.getIntValue("confirmCount");
						BMSSharedPreferences.putInt("confirmCount", newOrderCount);
					} else {
						BMSSharedPreferences.putInt("confirmCount", 0);
					}
					if (data.containsKey("auditCount")) {
						int newReviewCount = data.getIntValue("auditCount");
						BMSSharedPreferences.putInt("auditCount", newReviewCount);
					} else {
						BMSSharedPreferences.putInt("auditCount", 0);
					}
				} else {
					// Failure also zeroes both stored counts, and the user sees either the
					// server's errorMsg or the default text when that is null or empty.
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						// responsecode为1 表示获取失败
						mUIData.setResponseCode(1);
					}
					BMSSharedPreferences.putInt("confirmCount", 0);
					BMSSharedPreferences.putInt("auditCount", 0);
					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "获取数量失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			case GETHOTELUSERBYUSERNAME:
				if (httpResponse.getBooleanValue("success")) {
					// responsecode为0 表示获取成功
					mUIData.setResponseCode(0);
					// This is the only case wrapped in try. An exception while storing or reading
					// the user is logged, and the code stays 0 with no response object.
					try {
						JSONObject data = httpResponse.getJSONObject("data");

						if (data != null) {
							// The raw JSON is stored first and then read back as a
							// DetailHotelUser, so the UI receives whatever BMSUtils parsed rather
							// than the reply itself.
							BMSUtils.setEbookingUser(data.toJSONString());
							DetailHotelUser hotelUser = BMSUtils.getDetailEbookingUser();
							mUIData.setResponseObj(hotelUser);
						}
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
					}
				} else {
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						// responsecode为1 表示获取失败
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "获取失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;

			// Only a code is produced. No cached state changes for inventory replies.
			case SETINVENTORYAVAILABILITY:
				if (httpResponse.getBooleanValue("success")) {
					mUIData.setResponseCode(0);
				} else {
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						// responsecode为1 表示获取失败
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "获取失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			case QUERYEBOOKINGACCOUNT:
				if (httpResponse.getBooleanValue("success")) {
					// responsecode为0 表示获取成功
					mUIData.setResponseCode(0);
					JSONObject data = httpResponse.getJSONObject("data");
					// Each flag overwrites its cached value only when its key is present; an
					// absent key leaves the value from an earlier reply untouched.
					if (data.containsKey("inWhiteList")) {
						boolean inWhiteList = data.getBooleanValue("inWhiteList");
						BMSUtils.setInWhiteList(inWhiteList);
					}
					if (data.containsKey("isWhiteHotel")) {
						boolean inSwapWhiteList = data.getBooleanValue("isWhiteHotel");
						BMSUtils.setInSwapWhiteList(inSwapWhiteList);
					}
					if (data.containsKey("supplierId")) {
						String supplierId = data.getString("supplierId");
						BMSUtils.setSupplierID(supplierId);
					}
					if (data.containsKey("hotelCompeteEnable")) {
						boolean hotelCompeteEnable = data.getBooleanValue("hotelCompeteEnable");
						BMSUtils.setHotelCompeteEnable(hotelCompeteEnable);
					}
					// userInfo holds the user record as a string. It is cached first, then read
					// back as a HotelUser to fill the basic hotel info and the individual cached
					// fields below.
					if (data.containsKey("userInfo")) {
						String userInfoStr = data.getString("userInfo");
						BMSUtils.setEbookingUser(userInfoStr);
						HotelUser hotelUser = BMSUtils.getEbookingUser();
						GroupHotelListItemInfo mGroupHotelBasicInfo = new GroupHotelListItemInfo();
						mGroupHotelBasicInfo.setMhotelID(hotelUser.getMhotelId());
						mGroupHotelBasicInfo.setHotelID(hotelUser.getHotelID());
						mGroupHotelBasicInfo.setHotelName(hotelUser.getHotelName());
						// Code 0 is turned into 1 when the account is an e-booking user and
						// isInfoComplete reports false. The incomplete info is still stored, and
						// the remaining fields are still cached.
						if (BMSUtils.isEbookingUser() && !mGroupHotelBasicInfo.isInfoComplete()) {
							// 如果是ebooking账号，但酒店信息不完整，则认为是获取酒店信息失败
							mUIData.setResponseCode(1);
						}
						BMSUtils.setBasicHotelInfo(mGroupHotelBasicInfo);
						BMSUtils.setIsPerpayPrivilege(hotelUser.getIsPerpayPrivilege());
						BMSUtils.setIsDirectSign(hotelUser.getIsDirectSign());
						BMSUtils.setGroupId(hotelUser.getGroupID());
						BMSUtils.setIsGroupAccount(hotelUser.getIsHotelGroupAccount());
						BMSUtils.setStaffId(hotelUser.getUserID());
						BMSUtils.setOneSettlement(hotelUser.isOneSettlement());
						BMSUtils.setIsVerifyInshopPrivilege(hotelUser.getIsVerifyInshopPrivilege());
						// 如果userName为空，则尝试从Json中再次获取
						if ((hotelUser.getUserName() == null || hotelUser.getUserName().equals(""))) {
							if (data.containsKey("userName")) {
								String userName = data.getString("userName");
								if (userName != null) {
									hotelUser.setUserName(userName);
									BMSUtils.setEbookingUser(JSONObject.toJSONString(hotelUser));
								}
							}
						}
						mUIData.setResponseObj(hotelUser);
					} else {
						mUIData.setResponseCode(1);
						GroupHotelListItemInfo mGroupHotelBasicInfo = new GroupHotelListItemInfo();
						BMSUtils.setBasicHotelInfo(mGroupHotelBasicInfo);
					}

				} else {
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						// responsecode为1 表示获取失败
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "获取失败";
					}
					// Failed lookups also reset the basic hotel info to an empty object, the same
					// as the missing-userInfo path.
					GroupHotelListItemInfo mGroupHotelBasicInfo = new GroupHotelListItemInfo();
					BMSUtils.setBasicHotelInfo(mGroupHotelBasicInfo);
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			case QUERYEBOOKINGACCOUNTBASE:
				if (httpResponse.getBooleanValue("success")) {
					// responsecode为0 表示获取成功
					mUIData.setResponseCode(0);
					JSONObject data = httpResponse.getJSONObject("data");
					// The whole data object is parsed into DetailHotelUserBase, while the hotel
					// identity and account fields below are read straight from the JSON keys.
					DetailHotelUserBase mBaseInfo = JSONObject.parseObject(data.toJSONString(),
							DetailHotelUserBase.class);
					BMSUtils.setEbookingUserBase(mBaseInfo);
					GroupHotelListItemInfo mGroupHotelBasicInfo = new GroupHotelListItemInfo();
					mGroupHotelBasicInfo.setMhotelID(data.getString("mhotelId"));
					mGroupHotelBasicInfo.setHotelID(data.getString("hotelID"));
					mGroupHotelBasicInfo.setHotelName(data.getString("hotelName"));
					if (BMSUtils.isEbookingUser() && !mGroupHotelBasicInfo.isInfoComplete()) {
						// 如果是ebooking账号，但酒店信息不完整，则认为是获取酒店信息失败
						mUIData.setResponseCode(1);
					}
					BMSUtils.setBasicHotelInfo(mGroupHotelBasicInfo);
					// groupID and supplierId are overwritten only when present, whereas
					// isDirectSign, isHotelGroupAccount and userID are written on every success.
					BMSUtils.setIsDirectSign(data.getBoolean("isDirectSign"));
					if (data.containsKey("groupID"))
						BMSUtils.setGroupId(data.getString("groupID"));
					BMSUtils.setIsGroupAccount(data.getBoolean("isHotelGroupAccount"));
					BMSUtils.setStaffId(data.getString("userID"));
					if (data.containsKey("supplierId")) {
						String supplierId = data.getString("supplierId");
						BMSUtils.setSupplierID(supplierId);
					}
					mUIData.setResponseObj(mBaseInfo);
				} else {
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						// responsecode为1 表示获取失败
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "Ebooking信息获取失败";
					}
					// Failure resets the basic hotel info to an empty object, matching the other
					// account lookups.
					GroupHotelListItemInfo mGroupHotelBasicInfo = new GroupHotelListItemInfo();
					BMSUtils.setBasicHotelInfo(mGroupHotelBasicInfo);
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			case QUERYEBOOKINGACCOUNTEXTRA:
				if (httpResponse.getBooleanValue("success")) {
					// responsecode为0 表示获取成功
					mUIData.setResponseCode(0);
					JSONObject data = httpResponse.getJSONObject("data");
					// The typed object is cached as a whole. Each flag below is also pushed into
					// its own BMSUtils setter only when the reply contains that key.
					DetailHotelUserExtra mExtraInfo = JSONObject.parseObject(data.toJSONString(),
							DetailHotelUserExtra.class);
					BMSUtils.setEbookingUserExtra(mExtraInfo);
					if (data.containsKey("inWhiteList")) {
						boolean inWhiteList = data.getBooleanValue("inWhiteList");
						BMSUtils.setInWhiteList(inWhiteList);
					}
					if (data.containsKey("isWhiteHotel")) {
						boolean inSwapWhiteList = data.getBooleanValue("isWhiteHotel");
						BMSUtils.setInSwapWhiteList(inSwapWhiteList);
					}
					if (data.containsKey("hotelCompeteEnable")) {
						boolean hotelCompeteEnable = data.getBooleanValue("hotelCompeteEnable");
						BMSUtils.setHotelCompeteEnable(hotelCompeteEnable);
					}
					if(data.containsKey("isPerpayPrivilege")){
						boolean isPerpayPrivilege = data.getBooleanValue("isPerpayPrivilege");
						BMSUtils.setIsPerpayPrivilege(isPerpayPrivilege);
					}
					if(data.containsKey("isOrderPrivilege")){
						boolean isOrderPrivilege = data.getBooleanValue("isOrderPrivilege");
						BMSUtils.setIsOrderPrivilege(isOrderPrivilege);
					}
					if(data.containsKey("isProductPrivilege")){
						boolean isProductPrivilege = data.getBooleanValue("isProductPrivilege");
						BMSUtils.setIsProductPrivilege(isProductPrivilege);
					}					
					if(data.containsKey("isPicUploadPrivilege")){
						boolean isPicUploadPrivilege = data.getBooleanValue("isPicUploadPrivilege");
						BMSUtils.setIsPicUploadPrivilege(isPicUploadPrivilege);
					}
					if(data.containsKey("isOneSettlement")){
						boolean isOneSettlementPrivilege = data.getBooleanValue("isOneSettlement");
						BMSUtils.setOneSettlement(isOneSettlementPrivilege);
					}
					if(data.containsKey("cityId")){
						String cityId = data.getString("cityId");
						BMSUtils.setCityID(cityId);
					}
					if(data.containsKey("isVerifyInshopPrivilege")){
						boolean isVerifyInshopPrivilege = data.getBoolean("isVerifyInshopPrivilege");
						BMSUtils.setIsVerifyInshopPrivilege(isVerifyInshopPrivilege);
					}
					if(data.containsKey("scanCodeLoginEnable")){
						boolean isScanLoginPrivilege = data.getBoolean("scanCodeLoginEnable");
						BMSUtils.setIsScanLoginPrivilege(isScanLoginPrivilege);
					}
					if(data.containsKey("isCashPayPrivilege")){
						boolean isCashPayPrivilege = data.getBoolean("isCashPayPrivilege");
						BMSUtils.setIsCashpayPrivilege(isCashPayPrivilege);
					}
					mUIData.setResponseObj(mExtraInfo);
				} else {
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						// responsecode为1 表示获取失败
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "";
					}
				}
				break;
			case BINDEBOOKINGACCOUNT:
				// On success only inWhiteList and userInfo are read. Other keys in data are
				// ignored.
				if (httpResponse.getBooleanValue("success")) {
					JSONObject data = httpResponse.getJSONObject("data");
					if (data.containsKey("inWhiteList")) {
						boolean inWhiteList = data.getBooleanValue("inWhiteList");
						BMSUtils.setInWhiteList(inWhiteList);
					}
					if (data.containsKey("userInfo")) {
						String userInfoStr = data.getString("userInfo");
						BMSUtils.setEbookingUser(userInfoStr);
						DetailHotelUser hotelUser = BMSUtils.getDetailEbookingUser();
						mUIData.setResponseObj(hotelUser);
					} else {
						// A successful reply without userInfo is reported as code 1 with no
						// message and no response object.
						mUIData.setResponseCode(1);
					}
				} else {
					if (httpResponse.containsKey("isNetError")) {
						mUIData.setResponseCode(2);
					} else {
						// responsecode为1 表示获取失败
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if (errorMsg == null || "".equals(errorMsg)) {
						errorMsg = "绑定失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			// Any other command type passes through with only its command type set on the UIData.
			default:
				break;
			}
		}
		// Runs on every reply, including when mUIData already existed and the switch was skipped.
		callBack2UI(commandType);
	}
}
