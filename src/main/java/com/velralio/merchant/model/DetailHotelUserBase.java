/*
 * Carries the identity of a logged-in hotel user: user name and ID, supplier, group and hotel
 * identifiers, hotel name, and two account flags. Values arrive all at once through the
 * nine-argument constructor, or one by one through the setters after the no-argument constructor.
 * That constructor leaves every String null and both flags false. The class holds no logic, and
 * each getter returns exactly what was last stored.
 */
package com.velralio.merchant.model;

public class DetailHotelUserBase {

	private String userName; // 用户名
	private String supplierId;// 集团CUID
	private String hotelID; // 当前酒店 hotelId
	private String groupID; // 集团id
	private String hotelName;// 酒店名称
	private String mhotelId; // 前端编号
	private String userID; // 用户ID
	private boolean isDirectSign;
	private boolean isHotelGroupAccount; // 是否是单独的集团账户

	/**
	 * Assigns the nine arguments in declaration order. Several of them are Strings, so swapping
	 * hotelID, groupID, mhotelId or userID at a call site still compiles but stores the wrong
	 * value.
	 */
	public DetailHotelUserBase(String userName, String supplierId,
							   String hotelID, String groupID, String hotelName, String mhotelId,
							   String userID, boolean isDirectSign, boolean isHotelGroupAccount) {
		this.userName = userName;
		this.supplierId = supplierId;
		this.hotelID = hotelID;
		this.groupID = groupID;
		this.hotelName = hotelName;
		this.mhotelId = mhotelId;
		this.userID = userID;
		this.isDirectSign = isDirectSign;
		this.isHotelGroupAccount = isHotelGroupAccount;
	}

	/**
	 * Leaves all String fields null rather than empty, unlike HotelUser, so callers that read them
	 * before any setter runs must handle null.
	 */
	public DetailHotelUserBase() {
		super();
	}

	/*
	 * get属性
	 */
	public String getUserName() {
		return userName;
	}

	/*
	 * set属性
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/*
	 * get属性
	 */
	public String getSupplierId() {
		return supplierId;
	}

	/*
	 * set属性
	 */
	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	/*
	 * get属性
	 */
	public String getHotelID() {
		return hotelID;
	}

	/*
	 * set属性
	 */
	public void setHotelID(String hotelID) {
		this.hotelID = hotelID;
	}

	/*
	 * get属性
	 */
	public String getGroupID() {
		return groupID;
	}

	/*
	 * set属性
	 */
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	/*
	 * get属性
	 */
	public String getHotelName() {
		return hotelName;
	}

	/*
	 * set属性
	 */
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	/*
	 * get属性
	 */
	public String getMhotelId() {
		return mhotelId;
	}

	/*
	 * set属性
	 */
	public void setMhotelId(String mhotelId) {
		this.mhotelId = mhotelId;
	}

	/*
	 * get属性
	 */
	public String getUserID() {
		return userID;
	}

	/*
	 * set属性
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	/*
	 * get属性
	 */
	public boolean getIsDirectSign() {
		return isDirectSign;
	}

	/*
	 * set属性
	 */
	public void setIsDirectSign(boolean isDirectSign) {
		this.isDirectSign = isDirectSign;
	}

	/*
	 * get属性
	 */
	public boolean getIsHotelGroupAccount() {
		return isHotelGroupAccount;
	}

	/*
	 * set属性
	 */
	public void setIsHotelGroupAccount(boolean isHotelGroupAccount) {
		this.isHotelGroupAccount = isHotelGroupAccount;
	}

}
