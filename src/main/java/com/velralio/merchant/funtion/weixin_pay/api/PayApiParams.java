/*
 * Builds the fastjson request bodies for the pay endpoints, one static method per operation, each
 * returning a fresh JSONObject that callers pass to NetUtil.volley with the matching PayApiManager
 * constant. Some builders take the hotel ID from the caller and others read it from
 * BMSUtils.getCurrentHotelID(), so those bodies reflect whichever hotel is current at call time.
 * The order-list builder leaves out optional filters whose value is the -1 sentinel.
 */
package com.velralio.merchant.funtion.weixin_pay.api;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.funtion.weixin_pay.model.WeixinPayOrderListRequest;
import com.velralio.merchant.net.ApiParams;
import com.velralio.merchant.utils.BMSUtils;

public class PayApiParams extends ApiParams {
    /**
     * <br>
     * 内容:获取微信自动通知 接口描述:/getWeixinPayNoticeForPayment</br>
     */

    public static JSONObject getWeixinPayNoticeForPayment(double orderId,
            double paymentId) {
        // orderId and paymentId are typed double, so long IDs from callers are widened before
        // being stored.
        JSONObject requestObject = new JSONObject();
        requestObject.put("orderId", orderId);
        requestObject.put("paymentId", paymentId);
        requestObject.put("hotelId", BMSUtils.getCurrentHotelID());
        return requestObject;

    }

    /**
     * <br>
     * 内容:获取付款单详情 接口描述:/getPayOrderDetail</br>
     */

    public static JSONObject getPayOrderDetail(String hotelID, Long orderId) {
        // Unlike several builders here, the hotel ID comes from the caller rather than from the
        // current hotel.
        JSONObject requestObject = new JSONObject();
        requestObject.put("hotelId", hotelID);
        requestObject.put("orderId", orderId);

        return requestObject;

    }

    /**
     * <br>
     * 内容:获取订单列表 接口描述:/getWeixinPayOrderList</br>
     */

    public static JSONObject getWeixinPayOrderList(
            WeixinPayOrderListRequest mWeixinPayOrderListRequest) {
        JSONObject requestObject = new JSONObject();
        requestObject.put("hotelId", mWeixinPayOrderListRequest.getHotelId());
        // -1 marks an unset order filter: the key is left out entirely instead of being sent as
        // -1.
        if (mWeixinPayOrderListRequest.getOrderId() != -1L) {
            requestObject.put("orderId",
                    mWeixinPayOrderListRequest.getOrderId());
        }

        // Guest name, room number, paging and order type are always put, whatever their values.
        requestObject
                .put("guestName", mWeixinPayOrderListRequest.getGuestName());
        requestObject.put("roomNo", mWeixinPayOrderListRequest.getRoomNo());
        requestObject.put("pageIndex",
                mWeixinPayOrderListRequest.getPageIndex());
        requestObject.put("pageSize", mWeixinPayOrderListRequest.getPageSize());
        requestObject.put("orderType",
                mWeixinPayOrderListRequest.getOrderType());
        // Check-in bounds follow the same -1 rule, so either end of the range can be sent alone;
        // for example start 1000 with end -1 sends only checkInStartTime.
        if (mWeixinPayOrderListRequest.getCheckInStartTime() != -1L) {
            requestObject.put("checkInStartTime",
                    mWeixinPayOrderListRequest.getCheckInStartTime());
        }
        if (mWeixinPayOrderListRequest.getCheckInEndTime() != -1L) {
            requestObject.put("checkInEndTime",
                    mWeixinPayOrderListRequest.getCheckInEndTime());
        }
        return requestObject;

    }

    /**
     * <br>
     * 内容:权限获取订单列表 接口描述:/getWeixinPayQuanAuditInfo</br>
     */

    public static JSONObject getWeixinPayQuanAuditInfo() {
        JSONObject requestObject = new JSONObject();
        // Only this builder puts the current hotel under the key "shotelId", and it takes no
        // arguments.
        requestObject.put("shotelId", BMSUtils.getCurrentHotelID());

        return requestObject;

    }

    /**
     * <br>
     * 内容:修改房间 接口描述:/weixinUpdateRoomNo</br>
     */

    public static JSONObject weixinUpdateRoomNo(String hotelId, Long orderId,
            String roomNo) {
        JSONObject requestObject = new JSONObject();
        requestObject.put("hotelId", hotelId);
        requestObject.put("orderId", orderId);
        requestObject.put("roomNo", roomNo);

        return requestObject;

    }

    /**
     * <br>
     * 内容:添加预付款 接口描述:/weixinAddPayment</br>
     */

    public static JSONObject weixinAddPayment(String hotelId, Long orderId,
            double payAmount) {
        // Builds the same three keys as weixinCheckOut; only the endpoint it is sent with differs.
        JSONObject requestObject = new JSONObject();
        requestObject.put("hotelId", hotelId);
        requestObject.put("orderId", orderId);
        requestObject.put("payAmount", payAmount);

        return requestObject;

    }

    /**
     * <br>
     * 内容:点击退房 接口描述:/weixinCheckOut</br>
     */

    public static JSONObject weixinCheckOut(String hotelId, Long orderId,
            double payAmount) {
        JSONObject requestObject = new JSONObject();
        requestObject.put("hotelId", hotelId);
        requestObject.put("orderId", orderId);
        requestObject.put("payAmount", payAmount);

        return requestObject;

    }

    /**
     * <br>
     * 内容:未支付订单 接口描述:/getUnpaidDetail</br>
     */

    public static JSONObject getUnpaidDetail(long orderId) {
        // A primitive long, so orderId cannot be null here, unlike the Long taken by the update,
        // payment and check-out builders.
        JSONObject requestObject = new JSONObject();
        requestObject.put("orderId", orderId);
        requestObject.put("hotelId", BMSUtils.getCurrentHotelID());

        return requestObject;

    }

    /**
     * <br>
     * 内容:二维码 接口描述:/wexinPayQRCode</br>
     */

    public static JSONObject wexinPayQRCode(double orderId, double paymentId) {
        JSONObject requestObject = new JSONObject();
        requestObject.put("orderId", orderId);
        requestObject.put("paymentId", paymentId);
        requestObject.put("hotelId", BMSUtils.getCurrentHotelID());

        return requestObject;

    }

    /**
     * <br>
     * 内容:新增订单 接口描述:/createWeixinOrder</br>
     */

    public static JSONObject createWeixinOrder(double payAmount,
            String guestName, String guestMobile) {
        // Creates a new order from amount and guest details; no order ID is sent, only the current
        // hotel.
        JSONObject requestObject = new JSONObject();
        requestObject.put("payAmount", payAmount);
        requestObject.put("guestName", guestName);
        requestObject.put("guestMobile", guestMobile);
        requestObject.put("hotelId", BMSUtils.getCurrentHotelID());

        return requestObject;

    }
}
