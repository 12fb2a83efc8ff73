/*
 * Holds the current hotel user's identity and permission flags, which start as empty strings or
 * Boolean false. Two getters derive values: getUserName lower-cases the stored name with the
 * default locale, and getGroupID falls back to hotelID when no group ID is set. The flags are
 * boxed Booleans, so passing null to a setter makes the matching getter return null.
 * getIsPerpayPrivilege returns a primitive, so it would throw on unboxing in that case.
 */
package com.velralio.merchant.model;

import java.util.Locale;

public class HotelUser {
	private String groupID = "";
	private String hotelID = "";
	private String mhotelId = "";
	private Boolean isDirectSign = false;

	public String getUserName() {
		return userName.toLowerCase(Locale.getDefault());
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	private String userName = "";
	private String hotelName = "";
	private Boolean isHotelGroupAccount = false;
	private String userID = "";// 用户ID
	private Boolean isPerpayPrivilege = false;
	private Boolean isOrderPrivilege = false;
	private Boolean isProductPrivilege = false;
	private Boolean isOneSettlement = false; //是否是一次性结算
	private Boolean isVerifyInshopPrivilege = false; //是否有店内验证权限

	/**
	 * A null or empty groupID returns hotelID instead; for example, groupID "" and hotelID "88"
	 * gives "88". The stored groupID itself stays unchanged.
	 */
	public String getGroupID() {
		// 没有集团id时使用酒店id
		if (groupID == null || groupID.equals("")) {
			return hotelID;
		}
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getHotelID() {
		return hotelID;
	}

	public void setHotelID(String hotelID) {
		this.hotelID = hotelID;
	}

	public Boolean getIsHotelGroupAccount() {
		return isHotelGroupAccount;
	}

	public void setIsHotelGroupAccount(Boolean isHotelGroupAccount) {
		this.isHotelGroupAccount = isHotelGroupAccount;
	}

	public String getMhotelId() {
		return mhotelId;
	}

	public void setMhotelId(String mhotelId) {
		this.mhotelId = mhotelId;
	}

	public Boolean getIsDirectSign() {
		return isDirectSign;
	}

	public void setIsDirectSign(Boolean isDirectSign) {
		this.isDirectSign = isDirectSign;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public boolean getIsPerpayPrivilege() {
		return isPerpayPrivilege;
	}

	/**
	 * Has the same effect as setIsPerpayPrivilege below, since both write isPerpayPrivilege.
	 */
	public void setPerpayPrivilege(Boolean isPerpayPrivilege) {
		this.isPerpayPrivilege = isPerpayPrivilege;
	}

	public Boolean getIsOrderPrivilege() {
		return isOrderPrivilege;
	}

	public void setIsOrderPrivilege(Boolean isOrderPrivilege) {
		this.isOrderPrivilege = isOrderPrivilege;
	}

	public Boolean getIsProductPrivilege() {
		return isProductPrivilege;
	}

	public void setIsProductPrivilege(Boolean isProductPrivilege) {
		this.isProductPrivilege = isProductPrivilege;
	}

	public void setIsPerpayPrivilege(Boolean isPerpayPrivilege) {
		this.isPerpayPrivilege = isPerpayPrivilege;
	}

	/**
	 * Named isOneSettlement rather than getIsOneSettlement, unlike the other flag getters, yet it
	 * still returns a boxed Boolean that can be null.
	 */
	public Boolean isOneSettlement() {
		return isOneSettlement;
	}

	public void setIsOneSettlement(Boolean isOneSettlement) {
		this.isOneSettlement = isOneSettlement;
	}

	public Boolean getIsVerifyInshopPrivilege() {
		return isVerifyInshopPrivilege;
	}

	public void setIsVerifyInshopPrivilege(Boolean isVerifyInshopPrivilege) {
		this.isVerifyInshopPrivilege = isVerifyInshopPrivilege;
	}


}
