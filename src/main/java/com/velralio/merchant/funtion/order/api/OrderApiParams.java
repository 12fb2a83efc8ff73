/*
 * Builds the JSON bodies for the order requests listed in OrderApiManager, with one static method
 * per operation. Each method creates a new fastjson JSONObject, copies its arguments under fixed
 * keys and, where needed, adds values read from BMSUtils, such as account type, hotel, IP address
 * and staff ID. The list and count queries choose their scope by account type: group first, then
 * supplier, and otherwise the current single hotel. Confirm and refuse stamp the request with the
 * device's current time, formatted by DateTimeUtils.
 */
package com.velralio.merchant.funtion.order.api;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.funtion.order.modle.DidCodeRequest;
import com.velralio.merchant.net.ApiParams;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;

import java.util.Calendar;

/**
 * 订单参数管理
 */
public class OrderApiParams extends ApiParams {

    /**
     * 订单详情
     *
     * @param reserveNo
     * @param isSingleSettlement
     * @param isTelssure
     * @return
     */
    public static JSONObject getOrderInfoNew(String reserveNo, boolean isSingleSettlement, int isTelssure) {
        JSONObject object = new JSONObject();
        object.put("reserveNo", reserveNo);
        object.put("isSingleSettlement", isSingleSettlement);
        object.put("isTelssure", isTelssure);
        return object;
    }


    /**
     * 查询订单
     *
     * @param itemsPerPage
     * @param pageIndex
     * @param hotelIDList  酒店id列表
     * @param searchCond
     * @param type         订单类型
     * @param withNewFilter
     * @return
     */
    public static JSONObject getOrderNew(int itemsPerPage, int pageIndex, String[] hotelIDList, String searchCond,
                                         int type, boolean withNewFilter, String arriveDate, String leaveDate, String guestName, String reserveNum,
                                         String confirmNum) {
        JSONObject object = new JSONObject();
        // Group accounts are checked before supplier accounts, so an account that reports both is
        // scoped as a group. The hotel filter is sent only when it is non-empty; otherwise only
        // groupID or supplierId is sent as scope.
        if (BMSUtils.isGroupAccount()) {
            object.put("groupID", BMSUtils.getGroupId());
            if (hotelIDList != null && hotelIDList.length > 0)
                object.put("hotelIDList", hotelIDList);
        } else if (BMSUtils.isSupplierAccount()) {
            object.put("supplierId", BMSUtils.getSupplierId());
            if (hotelIDList != null && hotelIDList.length > 0)
                object.put("hotelIDList", hotelIDList);
        } else {
            // Single-hotel accounts ignore the hotelIDList argument and always send a one-element
            // list holding the current hotel.
            String[] supplierHotelIDList = {BMSUtils.getCurrentHotelID()};
            object.put("hotelIDList", supplierHotelIDList);
        }
        object.put("pageIndex", pageIndex);
        object.put("itemsPerPage", itemsPerPage);
        object.put("type", type);
        object.put("searchCond", searchCond);
        object.put("withNewFilter", withNewFilter);
        object.put("arriveDate", arriveDate);
        object.put("leaveDate", leaveDate);
        object.put("guestName", guestName);
        object.put("reserveNum", reserveNum);
        object.put("confirmNum", confirmNum);
        // Sent for every account type, in addition to any hotel list put above.
        object.put("currentHotelId", BMSUtils.getCurrentHotelID());
        return object;
    }


    /**
     * DID
     *
     * @return
     */
    public static JSONObject getDidCode(DidCodeRequest didCodeRequest) {
        // fastjson's toJSON turns the bean into a JSONObject keyed by its property names, here
        // didMapping holding the nested bean's fields.
        JSONObject obj = (JSONObject) JSONObject.toJSON(didCodeRequest);
        return obj;
    }


    /**
     * 确认订单
     *
     * @param sn
     * @param type
     * @param confirmer
     * @param confirmNo
     * @param comments
     * @param createTimeOfEbooking
     * @return
     */
    public static JSONObject confirmOrderNew(String sn, String type, String confirmer, String confirmNo, String comments,
                                             String createTimeOfEbooking) {
        JSONObject object = new JSONObject();
        // Maps the one-letter status to an integer: E gives 1, V gives 2, and any other letter
        // leaves 0. For example, type V fails the first test and sets 2. type must not be null,
        // because equals is called on it.
        int reserStatusForPageInteger = 0;
        if (type.equals("E"))
            reserStatusForPageInteger = 1;
        if (type.equals("V"))
            reserStatusForPageInteger = 2;
        object.put("reserveNo", sn);
        object.put("reserStatusForPageInteger", reserStatusForPageInteger);
        object.put("confirmer", confirmer);
        object.put("confirmNo", confirmNo);
        object.put("comments", comments);
        object.put("createTimeOfEbooking", createTimeOfEbooking);
        // The confirm date comes from the device clock when the body is built; it is not passed
        // in.
        object.put("confirmDate", DateTimeUtils.formatCalendarToDateString(Calendar.getInstance()));
        object.put("confirmerIP", BMSUtils.getIpAddress());
        object.put("confirmerID", BMSUtils.getStaffID());
        return object;
    }

    /**
     * 拒绝订单
     *
     * @param ReserveNo
     * @param Confirmer
     * @param CurrentReserStatus
     * @param CurrentCheckInDate
     * @param CurrentCheckOutDate
     * @param RefuseConfirmType
     * @param Notes
     * @param FullRoomTypeID
     * @param CreateTimeOfEbooking
     * @return
     */
    public static JSONObject refuseOrder(String ReserveNo, String Confirmer, String CurrentReserStatus, long CurrentCheckInDate,
                                         long CurrentCheckOutDate, int RefuseConfirmType, String Notes, String FullRoomTypeID, String CreateTimeOfEbooking) {
        // Follows the same pattern as confirmOrderNew, but the dates arrive as longs, the reserve
        // status is passed through as given rather than mapped, and no confirmerID is added.
        JSONObject object = new JSONObject();
        object.put("reserveNo", ReserveNo);
        object.put("confirmer", Confirmer);
        object.put("currentReserStatus", CurrentReserStatus);
        object.put("currentCheckInDate", CurrentCheckInDate);
        object.put("currentCheckOutDate", CurrentCheckOutDate);
        object.put("refuseConfirmType", RefuseConfirmType);
        object.put("notes", Notes);
        object.put("fullRoomTypeID", FullRoomTypeID);
        object.put("createTimeOfEbooking", CreateTimeOfEbooking);
        object.put("confirmDate", DateTimeUtils.formatCalendarToDateString(Calendar.getInstance()));
        object.put("confirmerIP", BMSUtils.getIpAddress());

        return object;
    }

    /**
     * 查询首页数量
     *
     * @return
     */
    public static JSONObject queryIndexCount() {
        JSONObject object = new JSONObject();
        // Unlike getOrderNew, this uses the keys groupId and hotelId. Group and supplier accounts
        // both also send the current hotel as hotelId. The single-hotel branch sends empty strings
        // for groupId and supplierId instead of leaving the keys out.
        if (BMSUtils.isGroupAccount()) {
            object.put("groupId", BMSUtils.getGroupId());
            object.put("hotelId", BMSUtils.getCurrentHotelID());
        } else if (BMSUtils.isSupplierAccount()) {
            object.put("supplierId", BMSUtils.getSupplierId());
            object.put("hotelId", BMSUtils.getCurrentHotelID());
        } else {
            object.put("hotelId", BMSUtils.getCurrentHotelID());
            object.put("groupId", "");
            object.put("supplierId", "");
        }
        return object;
    }

}
