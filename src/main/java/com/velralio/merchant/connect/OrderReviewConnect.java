package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.merchant.funtion.review.model.OrderAudit;
import com.velralio.merchant.funtion.review.model.OrderAuditList;
import com.velralio.merchant.funtion.review.model.OrderReviewAction;

import java.util.ArrayList;

/**
 * The old order review (audit): the lists to audit and recently audited, one order's rooms,
 * auditing one or several, a message to the guest, and whether a hotel belongs to the group.
 */
public class OrderReviewConnect extends PlainConnect {

    public void getOrderAuditList(int listType, String[] hotelIDList, int itemsPerPage, int pageIndex,
            UICallback uiCallback) {
        JSONObject jo = page(hotelIDList, itemsPerPage, pageIndex);
        jo.put("listType", listType);
        send(CommandType.GETORDERAUDITLIST, jo, uiCallback);
    }

    public void recentOrderAudit(String[] hotelIDList, int itemsPerPage, int pageIndex, UICallback uiCallback) {
        send(CommandType.RECENTORDERAUDIT, page(hotelIDList, itemsPerPage, pageIndex), uiCallback);
    }

    public void getAuditRoomInfoByOrderNo(String reservationId, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("reservationId", reservationId);
        send(CommandType.GET_AUDIT_ROOM_INFO_BY_ORDERNO, jo, uiCallback);
    }

    public void auditOrder(String guestID, String ebookingReserRoomID, String orderItemID, int listType,
            long actualLeaveDate, int auditType, String guestName, String hotelConfirmNo, String hotelID,
            String reserNo, String roomNo, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("guestID", guestID);
        jo.put("ebookingReserRoomID", ebookingReserRoomID);
        jo.put("orderItemID", orderItemID);
        jo.put("listType", listType);
        jo.put("actualLeaveDate", actualLeaveDate);
        jo.put("auditType", auditType);
        jo.put("guestName", guestName);
        jo.put("hotelConfirmNo", hotelConfirmNo);
        jo.put("hotelID", hotelID);
        jo.put("reserNo", reserNo);
        jo.put("roomNo", roomNo);
        send(CommandType.AUDITORDER, jo, uiCallback);
    }

    public void batchAuditOrder(ArrayList<OrderAudit> orderListCond, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("orderListCond", orderListCond);
        send(CommandType.BATCHAUDITORDER, jo, uiCallback);
    }

    public void saveMessage(String confirmNo, String content, String guestName, String hotelID, String reserNO,
            String roomNo, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("confirmNo", confirmNo);
        jo.put("content", content);
        jo.put("guestName", guestName);
        jo.put("hotelID", hotelID);
        jo.put("reserNO", reserNO);
        jo.put("roomNo", roomNo);
        send(CommandType.SAVEMESSAGE, jo, uiCallback);
    }

    public void hotelIdIsInGroup(String shotelId, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("shotelId", shotelId);
        send(CommandType.HOTELID_IS_INGROUP, jo, uiCallback);
    }

    private static JSONObject page(String[] hotelIDList, int itemsPerPage, int pageIndex) {
        JSONObject jo = new JSONObject();
        jo.put("hotelIDList", hotelIDList);
        jo.put("itemsPerPage", itemsPerPage);
        jo.put("pageIndex", pageIndex);
        return jo;
    }

    @Override
    protected Object parse(CommandType commandType, Object data) {
        switch (commandType) {
            case GETORDERAUDITLIST:
            case RECENTORDERAUDIT:
            case GET_AUDIT_ROOM_INFO_BY_ORDERNO:
                return object(data, OrderAuditList.class);
            case AUDITORDER:
                return object(data, OrderReviewAction.class);
            case HOTELID_IS_INGROUP:
            case BATCHAUDITORDER:
                return Boolean.valueOf(String.valueOf(data));
            default:
                return data;
        }
    }
}
