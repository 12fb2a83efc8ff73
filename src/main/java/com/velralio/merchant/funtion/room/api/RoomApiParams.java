/*
 * Builds JSON request bodies for the room endpoints as fastjson JSONObjects, with one static
 * method per call. Keys are sent exactly as written, so their spelling, such as hotelID against
 * the hotelId parameter, must match what the server reads. Arrays are put in as they are.
 */
package com.velralio.merchant.funtion.room.api;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.net.ApiParams;

public class RoomApiParams extends ApiParams {

    public static JSONObject setInventoryAvailability(String beginDate,String endDate,String hotelID, boolean isAvailable,int[] inventoryTypeIntegerList, String[] roomTypeIDList){
        JSONObject params = new JSONObject();
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("hotelID", hotelID);
        params.put("inventoryTypeIntegerList", inventoryTypeIntegerList);
        params.put("isAvailable", isAvailable);
        params.put("roomTypeIDList", roomTypeIDList);

        return params;
    }


    /**
     * Unlike the other builders, this one sends room types under roomTypeIds rather than
     * roomTypeIDList.
     */
    public static JSONObject getRoomInventoryInfo(String beginDate, String endDate, String hotelId, String[]roomTypeIds){

        JSONObject params = new JSONObject();
        params.put("beginDate",beginDate);
        params.put("endDate",endDate);
        params.put("hotelID",hotelId);
        params.put("roomTypeIds",roomTypeIds);

        return params;
    }


    /**
     * Uses the same keys as setInventoryAvailability, except that changeAmount takes the place of
     * isAvailable.
     */
    public static JSONObject modifyInventory(String beginDate, String endDate, String hotelId, int[]inventoryTypeList,String[]roomTypeIdList, int changeAmount){
        JSONObject params = new JSONObject();
        params.put("beginDate",beginDate);
        params.put("endDate",endDate);
        params.put("hotelID",hotelId);
        params.put("inventoryTypeIntegerList",inventoryTypeList);
        params.put("roomTypeIDList",roomTypeIdList);
        params.put("changeAmount",changeAmount);

        return params;
    }


    /**
     * Only the date range and the hotel are sent, with no room type filter.
     */
    public static JSONObject getInventoryDetails(String beginDate, String endDate, String hotelID) {
        JSONObject params = new JSONObject();
        params.put("beginDate",beginDate);
        params.put("endDate",endDate);
        params.put("hotelID",hotelID);
        return params;
    }



}
