/*
 * Builds the room-inventory requests. Every date-range command shares the body from `range`, with
 * begin and end as epoch milliseconds and optional room types. The variant methods differ only in
 * their command and in whether inventory types go as enum arrays or as int codes. Answers go
 * through PlainConnect, and only the inventory details and the group's hotel list are parsed into
 * beans.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.merchant.funtion.room.model.EnumHotelInventoryType;
import com.velralio.merchant.funtion.room.model.InventoryDetailsResponse;
import com.velralio.merchant.model.StoreInfo;

import java.util.Calendar;

/**
 * The old screens' room inventory: changing and opening or closing it for a date range, its
 * details, and the hotels of a group.
 */
public class ProductConnect extends PlainConnect {

    public void modifyinventory(Calendar beginDate, Calendar endDate, String hotelID,
            EnumHotelInventoryType[] inventoryType, String[] roomTypeIDList, int changeAmount, UICallback uiCallback) {
        JSONObject jo = range(beginDate, endDate, hotelID, roomTypeIDList);
        // Enum values go in as the array under `inventoryTypeList`; the New variants send int
        // codes under `inventoryTypeIntegerList` instead.
        jo.put("inventoryTypeList", inventoryType);
        jo.put("changeAmount", changeAmount);
        send(CommandType.MODIFYINVENTORY, jo, uiCallback);
    }

    public void modifyinventoryNew(Calendar beginDate, Calendar endDate, String hotelID, int[] inventoryType,
            String[] roomTypeIDList, int changeAmount, UICallback uiCallback) {
        JSONObject jo = range(beginDate, endDate, hotelID, roomTypeIDList);
        jo.put("inventoryTypeIntegerList", inventoryType);
        jo.put("changeAmount", changeAmount);
        // This command's answer reaches `parse`'s default branch, so the screen gets the raw data.
        send(CommandType.MODIFYINVENTORY_NEW, jo, uiCallback);
    }

    public void setInventoryAvailability(Calendar beginDate, Calendar endDate, String hotelID, boolean isAvailable,
            EnumHotelInventoryType[] inventoryType, String[] roomTypeIDList, UICallback uiCallback) {
        JSONObject jo = range(beginDate, endDate, hotelID, roomTypeIDList);
        jo.put("inventoryTypeList", inventoryType);
        jo.put("isAvailable", isAvailable);
        send(CommandType.SETINVENTORYAVAILABILITY, jo, uiCallback);
    }

    public void setInventoryAvailabilityNew(Calendar beginDate, Calendar endDate, String hotelID, boolean isAvailable,
            int[] inventoryType, String[] roomTypeIDList, UICallback uiCallback) {
        JSONObject jo = range(beginDate, endDate, hotelID, roomTypeIDList);
        jo.put("inventoryTypeIntegerList", inventoryType);
        jo.put("isAvailable", isAvailable);
        send(CommandType.SETINVENTORYAVAILABILITY_NEW, jo, uiCallback);
    }

    public void getInventoryDetails(Calendar beginDate, Calendar endDate, String hotelId, UICallback uiCallback) {
        // Null room types leave `roomTypeIDList` out of the body entirely; the id still goes under
        // the key `hotelID`, like the other range commands.
        send(CommandType.GETINVENTORYDETAILS, range(beginDate, endDate, hotelId, null), uiCallback);
    }

    public void getAllHotelsByGroupID(String groupId, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("groupId", groupId);
        send(CommandType.GETALLHOTELSBYGROUPID, jo, uiCallback);
    }

    private static JSONObject range(Calendar beginDate, Calendar endDate, String hotelID, String[] roomTypeIDList) {
        JSONObject jo = new JSONObject();
        // These are whole instants including whatever time of day each Calendar holds; nothing
        // here truncates them to midnight.
        jo.put("beginDate", beginDate.getTimeInMillis());
        jo.put("endDate", endDate.getTimeInMillis());
        jo.put("hotelID", hotelID);
        // A null list omits the key rather than sending null, while an empty array is still sent.
        if (roomTypeIDList != null) {
            jo.put("roomTypeIDList", roomTypeIDList);
        }
        return jo;
    }

    @Override
    protected Object parse(CommandType commandType, Object data) {
        // Details and group hotels become ArrayLists of beans; the modify and availability answers
        // fall to the default branch and reach the screens unchanged.
        switch (commandType) {
            case GETINVENTORYDETAILS:
                return list(data, InventoryDetailsResponse.class);
            case GETALLHOTELSBYGROUPID:
                return list(data, StoreInfo.class);
            default:
                return data;
        }
    }
}
