/*
 * Holds a hotel user's permission and feature switches, such as white-list, order, product,
 * picture-upload, prepay, one-time-settlement, in-shop verification, scan-code login and cash-pay
 * flags, plus the hotel's city ID. Every flag starts false and cityId starts as an empty string.
 * An instance built with the no-argument constructor therefore grants nothing until setters run.
 * The twelve-argument constructor overwrites all of these at once, and the accessors only read and
 * write the fields.
 */
package com.velralio.merchant.model;

public class DetailHotelUserExtra {
	private boolean inWhiteList = false;// 是否在白名单中
	private boolean isWhiteHotel = false;// 是否是白名单酒店
	private boolean hotelCompeteEnable = false;// 是否是能进行竞房
	private boolean isOrderPrivilege = false;// 是否有订单查询权限
	private boolean isProductPrivilege = false;// 是否有产品白条权限
	/**
	 * Starts empty rather than null, so a call like getCityId().equals(...) on a default instance
	 * does not throw; the full constructor and setCityId can still store null.
	 */
	private String cityId = "";// 酒店城市Id
	private boolean isPicUploadPrivilege = false;// 是否有图片上传权限
	private boolean isPerpayPrivilege = false;// 是否是预付
	private boolean isOneSettlement = false; // 是否是一次性结算
	private boolean isVerifyInshopPrivilege = false; // 是否有店内验证权限
	private boolean scanCodeLoginEnable = false; // 是否开启了扫码登录
	private boolean isCashPayPrivilege = false;// 是否开通现付现收功能

	/**
	 * Keeps the field initialisers, so every permission reads false and cityId reads empty.
	 */
	public DetailHotelUserExtra() {
		super();
	}

	/**
	 * Takes eleven booleans and one String in a fixed order, with cityId sixth. Adjacent booleans
	 * can be swapped without a compile error, so match each argument to its position; for example,
	 * isPerpayPrivilege is eighth and isCashPayPrivilege is twelfth.
	 */
	public DetailHotelUserExtra(boolean inWhiteList, boolean isWhiteHotel,
								boolean hotelCompeteEnable, boolean isOrderPrivilege,
								boolean isProductPrivilege, String cityId,
								boolean isPicUploadPrivilege, boolean isPerpayPrivilege,
								boolean isOneSettlement, boolean isVerifyInshopPrivilege,
								boolean scanCodeLoginEnable, boolean isCashPayPrivilege) {
		this.inWhiteList = inWhiteList;
		this.isWhiteHotel = isWhiteHotel;
		this.hotelCompeteEnable = hotelCompeteEnable;
		this.isOrderPrivilege = isOrderPrivilege;
		this.isProductPrivilege = isProductPrivilege;
		this.cityId = cityId;
		this.isPicUploadPrivilege = isPicUploadPrivilege;
		this.isPerpayPrivilege = isPerpayPrivilege;
		this.isOneSettlement = isOneSettlement;
		this.isVerifyInshopPrivilege = isVerifyInshopPrivilege;
		this.scanCodeLoginEnable = scanCodeLoginEnable;
		this.isCashPayPrivilege = isCashPayPrivilege;
	}

	/*
	 * get属性
	 */
	public boolean getInWhiteList() {
		return inWhiteList;
	}

	/*
	 * set属性
	 */
	public void setInWhiteList(boolean inWhiteList) {
		this.inWhiteList = inWhiteList;
	}

	/*
	 * get属性
	 */
	public boolean getIsWhiteHotel() {
		return isWhiteHotel;
	}

	/*
	 * set属性
	 */
	public void setIsWhiteHotel(boolean isWhiteHotel) {
		this.isWhiteHotel = isWhiteHotel;
	}

	/*
	 * get属性
	 */
	public boolean getHotelCompeteEnable() {
		return hotelCompeteEnable;
	}

	/*
	 * set属性
	 */
	public void setHotelCompeteEnable(boolean hotelCompeteEnable) {
		this.hotelCompeteEnable = hotelCompeteEnable;
	}

	/*
	 * get属性
	 */
	public boolean getIsOrderPrivilege() {
		return isOrderPrivilege;
	}

	/*
	 * set属性
	 */
	public void setIsOrderPrivilege(boolean isOrderPrivilege) {
		this.isOrderPrivilege = isOrderPrivilege;
	}

	/*
	 * get属性
	 */
	public boolean getIsProductPrivilege() {
		return isProductPrivilege;
	}

	/*
	 * set属性
	 */
	public void setIsProductPrivilege(boolean isProductPrivilege) {
		this.isProductPrivilege = isProductPrivilege;
	}

	/*
	 * get属性
	 */
	public String getCityId() {
		return cityId;
	}

	/*
	 * set属性
	 */
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/*
	 * get属性
	 */
	public boolean getIsPicUploadPrivilege() {
		return isPicUploadPrivilege;
	}

	/*
	 * set属性
	 */
	public void setIsPicUploadPrivilege(boolean isPicUploadPrivilege) {
		this.isPicUploadPrivilege = isPicUploadPrivilege;
	}
	/**
	 * Like the accessors above, the prepay pair only reads and writes the field; false is also
	 * what an instance reports before any setter runs.
	 */
	public boolean getIsPerpayPrivilege() {
		return isPerpayPrivilege;
	}
	public void setIsPerpayPrivilege(boolean isPerpayPrivilege) {
		this.isPerpayPrivilege = isPerpayPrivilege;
	}

	public boolean getIsOneSettlement() {
		return isOneSettlement;
	}

	public void setIsOneSettlement(boolean isOneSettlement) {
		this.isOneSettlement = isOneSettlement;
	}

	public boolean getIsVerifyInshopPrivilege() {
		return isVerifyInshopPrivilege;
	}

	public void setIsVerifyInshopPrivilege(boolean isVerifyInshopPrivilege) {
		this.isVerifyInshopPrivilege = isVerifyInshopPrivilege;
	}

	public boolean getScanCodeLoginEnable() {
		return scanCodeLoginEnable;
	}

	public void setScanCodeLoginEnable(boolean scanCodeLoginEnable) {
		this.scanCodeLoginEnable = scanCodeLoginEnable;
	}

	public boolean getIsCashPayPrivilege() {
		return isCashPayPrivilege;
	}

	public void setIsCashPayPrivilege(boolean isCashPayPrivilege) {
		this.isCashPayPrivilege = isCashPayPrivilege;
	}
}
