package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.merchant.funtion.order.modle.OrderDetail;
import com.velralio.merchant.funtion.order.modle.OrderList;
import com.velralio.merchant.funtion.order.modle.OrderOperation;

/**
 * The old screens' orders: the lists (to confirm, searched, filtered), one order, confirming and
 * refusing it, and the counts the home screen and the notification poll ask for.
 */
public class OrderConnect extends PlainConnect {

    public void getOrderList(String groupID, int pageIndex, int itemsPerPage, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("groupID", groupID);
        jo.put("pageIndex", pageIndex);
        jo.put("itemsPerPage", itemsPerPage);
        send(CommandType.GETORDERLIST, jo, uiCallback);
    }

    public void searchOrder(String groupID, int pageIndex, int itemsPerPage, int searchType, String searchCond,
            UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("groupID", groupID);
        jo.put("pageIndex", pageIndex);
        jo.put("itemsPerPage", itemsPerPage);
        jo.put("type", searchType);
        jo.put("searchCond", searchCond);
        send(CommandType.GETORDER_NEW, jo, uiCallback);
    }

    public void getOrderNew(int itemsPerPage, int pageIndex, String groupID, String hotelID, String[] hotelIDList,
            String searchCond, int type, boolean withNewFilter, String arriveDate, String leaveDate, String guestName,
            String reserveNum, String confirmNum, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("itemsPerPage", itemsPerPage);
        jo.put("pageIndex", pageIndex);
        jo.put("groupID", groupID);
        jo.put("hotelID", hotelID);
        jo.put("hotelIDList", hotelIDList);
        jo.put("searchCond", searchCond);
        jo.put("type", type);
        if (withNewFilter) {
            jo.put("arriveDate", arriveDate);
            jo.put("leaveDate", leaveDate);
            jo.put("guestName", guestName);
            jo.put("reserveNum", reserveNum);
            jo.put("confirmNum", confirmNum);
        }
        send(CommandType.GETORDER_NEW, jo, uiCallback);
    }

    public void getOrderInfo(String orderNo, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("orderNo", orderNo);
        send(CommandType.GETORDERINFO, jo, uiCallback);
    }

    public void getOrderInfoNew(String reserveNo, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("reserveNo", reserveNo);
        send(CommandType.GETORDERINFO_NEW, jo, uiCallback);
    }

    public void getOrderInfoNew(String reserveNo, boolean isSingleSettlement, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("reserveNo", reserveNo);
        jo.put("isSingleSettlement", isSingleSettlement);
        send(CommandType.GETORDERINFO_NEW, jo, uiCallback);
    }

    public void confirmOrder(String orderNo, String reserStatus, String userName, String confirmNo, String remark,
            UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("orderNo", orderNo);
        jo.put("reserStatus", reserStatus);
        jo.put("userName", userName);
        jo.put("confirmNo", confirmNo);
        jo.put("remark", remark);
        send(CommandType.CONFIRMORDER, jo, uiCallback);
    }

    public void confirmOrderNew(String reserveNo, String confirmStatus, String confirmer, String confirmNo,
            String remark, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("reserveNo", reserveNo);
        jo.put("confirmStatus", confirmStatus);
        jo.put("confirmer", confirmer);
        jo.put("confirmNo", confirmNo);
        jo.put("remark", remark);
        send(CommandType.CONFIRMORDER_NEW, jo, uiCallback);
    }

    public void refuseOrder(String reserveNo, String confirmer, String currentReserStatus, long currentCheckInDate,
            long currentCheckOutDate, int refuseConfirmType, String notes, String fullRoomTypeID,
            UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("reserveNo", reserveNo);
        jo.put("confirmer", confirmer);
        jo.put("currentReserStatus", currentReserStatus);
        jo.put("currentCheckInDate", currentCheckInDate);
        jo.put("currentCheckOutDate", currentCheckOutDate);
        jo.put("refuseConfirmType", refuseConfirmType);
        jo.put("notes", notes);
        jo.put("fullRoomTypeID", fullRoomTypeID);
        send(CommandType.REFUSEORDER, jo, uiCallback);
    }

    public void getTodoOrderCount(String groupID, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("groupID", groupID);
        send(CommandType.GETTODOORDERCOUNT, jo, uiCallback);
    }

    public void hasNewOrder(String groupID, String searchTime, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("groupID", groupID);
        jo.put("searchTime", searchTime);
        send(CommandType.HASNEWORDER, jo, uiCallback);
    }

    @Override
    protected Object parse(CommandType commandType, Object data) {
        switch (commandType) {
            case GETORDERLIST:
            case GETORDER_NEW:
                return object(data, OrderList.class);
            case GETORDERINFO:
            case GETORDERINFO_NEW:
                return object(data, OrderDetail.class);
            case CONFIRMORDER:
            case CONFIRMORDER_NEW:
            case REFUSEORDER:
                return object(data, OrderOperation.class);
            default:
                return data;
        }
    }
}
