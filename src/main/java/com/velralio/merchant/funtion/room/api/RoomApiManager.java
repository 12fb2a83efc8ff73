/*
 * Names each room endpoint as an enum constant that carries its method name, the shared relative
 * path, a request type and a queue level that defaults to 2. getUrl builds the full address by
 * prefixing NetConstants.SERVER_URL, so every constant here resolves under the same base path. The
 * setters change fields of the enum constants, which are single instances for the whole process,
 * so a change made by one caller is seen by every later request using that constant.
 */
package com.velralio.merchant.funtion.room.api;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.merchant.net.NetConstants;

public enum RoomApiManager implements IHusky {
	getInventoryDetails("getInventoryDetails", RoomApiConstant.EBK_ROOM,ReqType.JAVA_POST_BODY),
	setInventoryAvailability("setInventoryAvailability", RoomApiConstant.EBK_ROOM,ReqType.JAVA_POST_BODY),
	getRoomInventoryInfoForMapi("getRoomInventoryInfoForMapi", RoomApiConstant.EBK_ROOM,ReqType.JAVA_POST_BODY),
	modifyInventory("modifyInventory", RoomApiConstant.EBK_ROOM,ReqType.JAVA_POST_BODY),
	getContactInfo("getContactInfo", RoomApiConstant.EBK_ROOM,ReqType.JAVA_POST_BODY),
	getTailRoomTypeList("getTailRoomTypeList", RoomApiConstant.EBK_ROOM,ReqType.JAVA_POST_BODY),
	getSetPromotionRoomTypeList("getSetPromotionRoomTypeList", RoomApiConstant.EBK_ROOM,ReqType.JAVA_POST_BODY),
	getTailProductList("getTailProductList", RoomApiConstant.EBK_ROOM,ReqType.JAVA_POST_BODY),
	getSetPromotionProductList("getSetPromotionProductList", RoomApiConstant.EBK_ROOM,ReqType.JAVA_POST_BODY),
	getTailPriceList("getTailPriceList", RoomApiConstant.EBK_ROOM,ReqType.JAVA_POST_BODY),
	saveTailRoomPromotion("saveTailRoomPromotion", RoomApiConstant.EBK_ROOM,ReqType.JAVA_POST_BODY),
	getTailRoomInventory("getTailRoomInventory", RoomApiConstant.EBK_ROOM,ReqType.JAVA_POST_BODY),
	getSetPromotionPriceModel("getSetPromotionPriceModel", RoomApiConstant.EBK_ROOM,ReqType.JAVA_POST_BODY),
    getPromotionHistory4Mapi("getPromotionHistory4Mapi",  RoomApiConstant.EBK_ROOM, ReqType.JAVA_POST_BODY),
    saveHourRoomPromotion("saveHourRoomPromotion",  RoomApiConstant.EBK_ROOM, ReqType.JAVA_POST_BODY),
    saveTailRoomSale("saveTailRoomSale",  RoomApiConstant.EBK_ROOM, ReqType.JAVA_POST_BODY);

	private String name;
	private String url;
	private ReqType type;
	private int queueLev;

	RoomApiManager(String name, String url, ReqType type){
		// Constants built with three arguments get queue level 2; the four-argument form takes any
		// other level.
		this(name, url, type, 2);
	}
	RoomApiManager(String name,String url,ReqType type,int queueLev){
		this.name = name;
		this.url = url;
		this.type = type;
		this.queueLev = queueLev;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getUrl() {
		// The prefix is added on every call, so setUrl must be given only the relative part; a
		// full address would end up prefixed twice.
		return NetConstants.SERVER_URL+url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public ReqType getType() {
		return type;
	}

	public void setType(ReqType type) {
		this.type = type;
	}

	public void setQueueLev(int queueLev) {
		this.queueLev = queueLev;
	}

	@Override
	public int getQueneLev() {
		return queueLev;
	}

	@Override
	public String toString() {
		// Prints the relative url, not the full address that getUrl returns.
		return name + " "+url + " " + type + " queneLev:" + getQueneLev();
	}
}
