/*
 * Screen of manual test actions for the merchant backend, one public method per action taking a
 * View, the form an XML onClick handler has. Most handlers fire one request through ConnectFactory
 * or a connect object and pass this activity along, so replies return to onConnectFinish or
 * onConnectError. onConnectFinish shows the server message as a toast on failure. For a successful
 * GETALLHOTELSBYGROUPID it opens BMSContactStoreActivity with the returned stores. A few handlers
 * queue HttpCommand objects straight on HttpManager, and two only write a local value to the log.
 */
package com.velralio.merchant.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.api.BaseAPI;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.request.HttpCommand;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.CommentConnect;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.connect.ConnectTest;
import com.velralio.merchant.connect.EbookingConnect;
import com.velralio.merchant.connect.ProductConnect;
import com.velralio.merchant.connect.StatisticsConnect;
import com.velralio.merchant.db.MessageDao;
import com.velralio.merchant.model.StoreInfo;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class BMSTestActivity extends BMSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_test);
	}

	@Override
	public void initConnect() {
	}

	@Override
	public void onConnectFinish(UIData uidata) {
		// any non-zero response code is treated as a failure
		if (uidata.getResponseCode() != 0) {
			baseShowToast(uidata.getReponseMessage());
			return;
		}
		// Only GETALLHOTELSBYGROUPID is acted on here; every other successful reply is dropped
		// silently.
		switch (uidata.getCommandType()) {
		case GETALLHOTELSBYGROUPID:
			// Unchecked cast: the response object for this command must be an ArrayList of
			// StoreInfo, or a ClassCastException is thrown here.
			ArrayList<StoreInfo> infos = (ArrayList<StoreInfo>) uidata
					.getResponseObj();
			Bundle bundle = new Bundle();
			// The list and mode travel under the string keys storesInfoList and mode, so any
			// reader of this Bundle must use the same keys.
			bundle.putSerializable("storesInfoList", infos);
			bundle.putInt("mode", 1);
			baseStartActivity(BMSContactStoreActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onConnectError(UIData uidata) {
		// Errors get the base activity's handling unchanged.
		super.onConnectError(uidata);
	}

	public void testLogin(View view) {
		ConnectFactory.login("demo.user", "PASSWORD_PLACEHOLDER", "", "", this);
	}

	public void testLogout(View view) {
		ConnectFactory.logOut(this);
	}

	public void testMessage(View view) {
	}

	public void testGrouponInfo(View view) {
		ConnectFactory.queryGrouponInfo("1234567", "2014-05-04", this);
	}

	public void testGrouponVerify(View view) {
		ConnectFactory.verifyGroupon("1234567", "", "2014-05-04", "123", 1234,
				this);
	}

	public void testQueryHistory(View view) {
		ConnectFactory.queryGrouponHistory(this);
	}

	public void testComment(View view) {
		ConnectFactory.publishComment("123", "aaaaa", this);
	}

	public void testGetHotelComment(View view) {
		// A fresh CommentConnect is made per click; no connect object is kept as a field.
		CommentConnect commentConnect = new CommentConnect();
		// Both time bounds are read at the same moment, so the queried range is about one instant
		// wide.
		commentConnect.getHotelComments("123", System.currentTimeMillis(),
				System.currentTimeMillis(), this);
	}

	public void testShowCommentsByPage(View view) {
		CommentConnect commentConnect = new CommentConnect();
		commentConnect.showCommentByPage("50101002", 0, 30, 1, this);
	}

	public void testDetail(View view) {
		StatisticsConnect s = new StatisticsConnect();
		s.hotelDetail("123", this);
	}

	public void testMessageCount(View view) {
		MessageDao dao = new MessageDao(this);
		// The StringBuilder only turns the int count for type 0 into the String that Log.d needs.
		Log.d(TAG,
				new StringBuilder().append(dao.getUnReadMessageCount(0))
						.toString());
	}

	public void testHomeSale(View view) {
		ConnectFactory.getHotelListComments(this);
	}

	public void testContact(View view) {
		ConnectFactory.getContact("123", this);
	}

	public void testFeedbackInfo(View view) {
		ConnectFactory.feedback("user@mail.example", "10000000000", this);
	}

	public void testToRoomManager(View view) {
		// Both this and testGetHotelsByGroup request group 45 with this activity as callback.
		ConnectFactory.getAllHotelsByGroupID("45", this);
	}

	public void testJson(View view) {
		JSONObject s = BMSUtils.getJSONObjectFromFile(view.getContext(),
				"dingdan.txt");
		Log.d(TAG, s.toJSONString());
	}

	public void testDingdan(View view) {
		// Built directly with a plain BaseAPI and no reference to this activity, so this code
		// attaches no listener for the reply.
		HttpCommand httpCommand = new HttpCommand(
				CommandType.GETORDERLIST, new BaseAPI());
		JSONObject jo = new JSONObject();
		// Requests the first page with 10 orders per page.
		jo.put("itemsPerPage", 10);
		jo.put("pageIndex", 1);
		httpCommand.setRequestData(jo);
		HttpManager.getInstance().addCommand(httpCommand);
	}

	public void testDingdanInfo(View view) {
		HttpCommand httpCommand = new HttpCommand(
				CommandType.GETORDERINFO, new BaseAPI());
		JSONObject jo = new JSONObject();
		// The reserve number is sent as a JSON number, not a string.
		jo.put("reserveNo", 67769212);
		httpCommand.setRequestData(jo);
		HttpManager.getInstance().addCommand(httpCommand);
	}

	public void testGetHotelUser(View view) {
		ConnectFactory.getHotelUserByUsername("testuser", this);
	}

	public void testQueryEbookingAccount(View view) {
		EbookingConnect ebookingConnect = new EbookingConnect();
		ebookingConnect.queryEbookingAccount("testaccount", this);
	}

	public void testbindEbookingAccount(View view) {
		EbookingConnect ebookingConnect = new EbookingConnect();
		ebookingConnect.bindEbookingAccount("testuser", "testaccount", "PASSWORD_PLACEHOLDER", this);
	}

	public void testGetHotelsByGroup(View view) {
		ProductConnect productConnect = new ProductConnect();
		productConnect.getAllHotelsByGroupID("45", this);
	}

	public void testGetInventoryDetails(View view) {
		new ProductConnect();
	}

	public void testEbooking(View view) {
		// The returned user is discarded, so the click only runs the lookup.
		BMSUtils.getDetailEbookingUser();
	}

	public void testGetorder(View view) {
		ConnectTest ct = new ConnectTest();
		// The group ID of the detailed ebooking user is turned into a String. It is sent with 0,
		// 10, 1 and an empty string, passed through as given.
		ct.getOrder(new StringBuilder()
				.append(BMSUtils.getDetailEbookingUser().getGroupID())
				.toString(), 0, 10, 1, "", this);
	}

	public void getOrderInfo(View view) {
		ConnectTest ct = new ConnectTest();
		ct.getOrderInfo("100016308", this);
	}

	public void confirmOrder(View view) {
		ConnectTest ct = new ConnectTest();
		// The current user name from BMSUtils is sent along with the fixed order number and the
		// code V.
		ct.confirmOrder("100016308", "V", BMSUtils.getUserName(), "", "", this);
	}
	
	public void getHotelUserByUsername(View view) {
		ConnectTest ct = new ConnectTest();
		// This call is given no callback, unlike the other ConnectTest calls here.
		ct.getHotelUserByUsername("testuser");
	}
	
	public void setInventoryAvailability(View view) {
		ConnectTest ct = new ConnectTest();
		// Both Calendars hold the current time, so the range starts and ends now.
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		ct.setInventoryAvailability(c1, c2, "90000064", true, null, null, this);
	}
	
	public void modifyinventory(View view) {
		ConnectTest ct = new ConnectTest();
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		// Same now-to-now range as setInventoryAvailability, with two nulls and the value 100
		// passed through to modifyinventory.
		ct.modifyinventory(c1, c2, "90000064", null, null, 100, this);
	}
}
