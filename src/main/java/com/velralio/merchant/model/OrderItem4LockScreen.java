/*
 * Mutable holder for one reservation's display fields: hotel, guest, dates, room, price, status
 * and several yes/no flags. Every field starts with a non-null default ("" for text, 0 or -1 for
 * numbers, false for flags), so reading a field that was never set does not yield null. Each
 * getter returns its field as is and each setter stores its argument as is, with no checks or
 * conversion, so the order of setter calls does not matter.
 */
package com.velralio.merchant.model;

public class OrderItem4LockScreen {
	
	/**
	 * 日历天,时间戳
	 */
	private long arriveDate = 0l;
	
	/**
	 * 币种: RMB
	 */
	private String currency = "";
	
	/***
	 *  担保类型:酒 1是必须担保、2是政府担保、3是无需担保
	 */
	private int guaranteeQuotaTypeInteger = -1;
	
	/**
	 * 入住人
	 */
	private String guestName = "";
	
	/**
	 * 酒店id
	 */
	private String hotelId = "";
	
	/**
	 * 酒店名称
	 */
	private String hotelName = "";
	
	/**
	 * 产品类型:1是至尊团购,2是团购 9是会议室预订 10是主题房
	 */
	private int inventoryType = -1;
	
	/**
	 * 是否 是蛋壳家的订单
	 */
	private boolean isDCReserve = false;
	
	/**
	 * 是否需要关注
	 */
	private boolean isFollowingUp = false;
	
	/**
	 * 是不是包房单
	 */
	private boolean isFreeConfirm = false;
	
	/**
	 * 是否即时确认单
	 */
	private boolean isTimelyConfirm = false;
	
	/**
	 * 日历天
	 */
	private long leaveDate = 0l;

	/**
	 * 付款方式
	 */
	private int payment = 0;

	/**
	 * 代理商
	 */
	private String proxyAbbr = "";

	/**
	 * 房型
	 */
	private String ratePlanName = "";

	/**
	 * 产品类型: 13:包房单  2:团队订单  12:主题房单  1:普通订单
	 */
	private int reserTypeInteger = 0;

	/**
	 * 预订单编号
	 */
	private String reserveNo = "";

	/**
	 * 状态string
	 */
	private String reserveStatus = "";

	/**
	 * 房间数量
	 */
	private int roomCount = 0;

	/**
	 *  房型名称
	 */
	private String roomTypeName = "";

	/**
	 * 标准总价
	 */
	private double sumPrice = 0.0d;

	/**
	 * 标准总签单价
	 */
	private double sumsignPrice = 0.0d;
	
	/**
	 *  最早入住时间
	 */
	private String timeEarly = "";
	
	/**
	 *  最迟入住时间
	 */
	private String timeLate = "";

	/**
	 * Returns 0 if never set, which as a timestamp is the epoch rather than a real arrival day.
	 */
	public long getArriveDate() {
		return arriveDate;
	}

	public void setArriveDate(long arriveDate) {
		this.arriveDate = arriveDate;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Defaults to -1, outside the listed codes 1 to 3, so -1 here tells that no code was stored.
	 */
	public int getGuaranteeQuotaTypeInteger() {
		return guaranteeQuotaTypeInteger;
	}

	public void setGuaranteeQuotaTypeInteger(int guaranteeQuotaTypeInteger) {
		this.guaranteeQuotaTypeInteger = guaranteeQuotaTypeInteger;
	}

	public String getGuestName() {
		return guestName;
	}

	/**
	 * Strings are stored as given, so passing null replaces the "" default and later callers get
	 * null back.
	 */
	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	/**
	 * Also defaults to -1, which is none of the listed product codes.
	 */
	public int getInventoryType() {
		return inventoryType;
	}

	public void setInventoryType(int inventoryType) {
		this.inventoryType = inventoryType;
	}

	/**
	 * The boolean getters are named getIsX, so bean-style tools see properties named isDCReserve,
	 * isFollowingUp, isFreeConfirm and isTimelyConfirm.
	 */
	public boolean getIsDCReserve() {
		return isDCReserve;
	}

	public void setIsDCReserve(boolean isDCReserve) {
		this.isDCReserve = isDCReserve;
	}

	public boolean getIsFollowingUp() {
		return isFollowingUp;
	}

	public void setIsFollowingUp(boolean isFollowingUp) {
		this.isFollowingUp = isFollowingUp;
	}

	public boolean getIsFreeConfirm() {
		return isFreeConfirm;
	}

	public void setIsFreeConfirm(boolean isFreeConfirm) {
		this.isFreeConfirm = isFreeConfirm;
	}

	public boolean getIsTimelyConfirm() {
		return isTimelyConfirm;
	}

	public void setIsTimelyConfirm(boolean isTimelyConfirm) {
		this.isTimelyConfirm = isTimelyConfirm;
	}

	public long getLeaveDate() {
		return leaveDate;
	}

	public void setLeaveDate(long leaveDate) {
		this.leaveDate = leaveDate;
	}

	public int getPayment() {
		return payment;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}

	public String getProxyAbbr() {
		return proxyAbbr;
	}

	public void setProxyAbbr(String proxyAbbr) {
		this.proxyAbbr = proxyAbbr;
	}

	public String getRatePlanName() {
		return ratePlanName;
	}

	public void setRatePlanName(String ratePlanName) {
		this.ratePlanName = ratePlanName;
	}

	/**
	 * Defaults to 0, which is none of the codes 13, 2, 12 or 1 listed for this field.
	 */
	public int getReserTypeInteger() {
		return reserTypeInteger;
	}

	public void setReserTypeInteger(int reserTypeInteger) {
		this.reserTypeInteger = reserTypeInteger;
	}

	public String getReserveNo() {
		return reserveNo;
	}

	public void setReserveNo(String reserveNo) {
		this.reserveNo = reserveNo;
	}

	public String getReserveStatus() {
		return reserveStatus;
	}

	public void setReserveStatus(String reserveStatus) {
		this.reserveStatus = reserveStatus;
	}

	/**
	 * Held as an int here, while OrderList.ConfirmReser keeps its room count as a String, so
	 * copying between them needs a parse.
	 */
	public int getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	/**
	 * Prices are doubles, so sums can carry binary rounding, for example 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	public double getSumPrice() {
		return sumPrice;
	}

	public void setSumPrice(double sumPrice) {
		this.sumPrice = sumPrice;
	}

	public double getSumsignPrice() {
		return sumsignPrice;
	}

	public void setSumsignPrice(double sumsignPrice) {
		this.sumsignPrice = sumsignPrice;
	}

	public String getTimeEarly() {
		return timeEarly;
	}

	public void setTimeEarly(String timeEarly) {
		this.timeEarly = timeEarly;
	}

	/**
	 * If passed to OrderList.checkisUrgency, this must read as HH:mm, since that method appends it
	 * to the arrival day and parses yyyy-MM-dd HH:mm; other text makes that check return false.
	 */
	public String getTimeLate() {
		return timeLate;
	}

	public void setTimeLate(String timeLate) {
		this.timeLate = timeLate;
	}
	
}
