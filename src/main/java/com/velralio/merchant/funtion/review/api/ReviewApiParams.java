/*
 * Builds the JSON request bodies for the review operations in ReviewApiManager, with one static
 * method per operation of the same name. Each method returns a new fastjson JSONObject whose keys
 * are the server's field names, so their spelling and case must stay as they are. The two list
 * builders read the current account from BMSUtils to choose which scope fields to add. The rest
 * copy their arguments straight into keys.
 */
package com.velralio.merchant.funtion.review.api;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.funtion.review.model.OrderAudit;
import com.velralio.merchant.net.ApiParams;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;

import java.util.ArrayList;

public class ReviewApiParams extends ApiParams {
    
    /**
     * Every request carries hotelID. A group account adds groupID and a supplier account adds
     * supplierId, with group checked first. hotelIDList is added only for those two account types
     * and only when the array has at least one entry, so a null or empty array sends no list.
     */
    public static JSONObject getOrderAuditList(int listType, String[] hotelReserIDList, int itemPerPage, int pageIndex){
        JSONObject object = new JSONObject();
        object.put("hotelID", BMSUtils.getCurrentHotelID());
        if (BMSUtils.isGroupAccount()) {
            object.put("groupID", BMSUtils.getGroupID());
            if (hotelReserIDList != null && hotelReserIDList.length > 0) {
                object.put("hotelIDList", hotelReserIDList);
            }
        }else if (BMSUtils.isSupplierAccount()) {
            object.put("supplierId", BMSUtils.getSupplierId());
            if (hotelReserIDList != null && hotelReserIDList.length > 0) {
                object.put("hotelIDList", hotelReserIDList);
            } 
        }
        // Only listType 0 sets the flag; e.g. listType 1 sends isTodayAuditReser false.
        object.put("isTodayAuditReser", listType == 0 ? true : false);
        object.put("itemsPerPage", itemPerPage);
        object.put("pageIndex", pageIndex);
        return object;
    }
    
    /**
     * Uses the same account scoping as getOrderAuditList but sends no list-type flag.
     */
    public static JSONObject recentOrderAudit(String[] hotelReserIDList, int itemPerPage, int pageIndex){
        JSONObject object = new JSONObject();
        object.put("hotelID", BMSUtils.getCurrentHotelID());
        if (BMSUtils.isGroupAccount()) {
            object.put("groupID", BMSUtils.getGroupID());
            if (hotelReserIDList != null && hotelReserIDList.length > 0) {
                object.put("hotelIDList", hotelReserIDList);
            } 
        }else if (BMSUtils.isSupplierAccount()) {
            object.put("supplierId", BMSUtils.getSupplierId());
            if (hotelReserIDList != null && hotelReserIDList.length > 0) {
                object.put("hotelIDList", hotelReserIDList);
            }
        }
        object.put("itemsPerPage", itemPerPage);
        object.put("pageIndex", pageIndex);
        return object;
    }
    
    public static JSONObject saveMessage(String confirmNo, String content,
			String guestName, String hotelID, String reserNO, String roomNo) {
		JSONObject object = new JSONObject();
		object.put("confirmNo", confirmNo);
		object.put("content", content);
		object.put("guestName", guestName);
		object.put("hotelID", hotelID);
		object.put("reserNO", reserNO);
		object.put("roomNo", roomNo);
		return object;
	}
    
    public static JSONObject auditOrder(String guestID,String ebookingReserRoomID,String orderItemID,
                                        int listData,long actualLeaveDate, int auditType,
                                        String guestName, String hotelConfirmNo, String hotelID,
                                        String reserNo, String roomNo) {
		JSONObject object = new JSONObject();
        // actualLeaveDate is sent only for auditType 3, as a yyyy-MM-dd string that DateTimeUtils
        // makes from the timestamp. For any other auditType the key is absent and the timestamp
        // argument has no effect.
        if (auditType == 3) {
            object.put("actualLeaveDate", DateTimeUtils.timestamp2String(Long.valueOf(actualLeaveDate), "yyyy-MM-dd"));
        }
		object.put("auditType", auditType);
		object.put("guestName", guestName);
		object.put("hotelConfirmNo", hotelConfirmNo);
		object.put("hotelID", hotelID);
		object.put("reserNo", reserNo);
		object.put("roomNo", roomNo);
		object.put("orderItemID", orderItemID);
		object.put("ebookingReserRoomID", ebookingReserRoomID);
		object.put("guestID", guestID);
		return object;
	}
    
    /**
     * The key here is hotelId with a lowercase d, unlike the hotelID key the other builders send.
     */
    public static JSONObject hotelIdIsInGroup(String hotelId) {
		JSONObject object = new JSONObject();
		object.put("hotelId", hotelId);
		return object;
	}
    
    public static JSONObject getAuditRoomInfoByOrderNo(String reserNo) {
		JSONObject object = new JSONObject();
		object.put("reserNo", reserNo);
		return object;
	}

    /**
     * Wraps the whole list under one batchAuditOrder key. fastjson turns each OrderAudit into an
     * object built from its properties, and an empty list goes out as an empty array.
     */
    public static JSONObject batchAuditOrder(ArrayList<OrderAudit> orderItems) {
        JSONObject object = new JSONObject();
        object.put("batchAuditOrder", orderItems);
        return object;
    }
}
