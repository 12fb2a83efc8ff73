/*
 * Builds the fastjson request bodies for the settlement endpoints, with one static method per
 * SettlementApiManager constant of matching name. Each call returns a new JSONObject whose keys
 * are the field names the server reads, so renaming a key changes the request sent. Most builders
 * copy their arguments or CashPayOrderDetail getters straight in. mobileConfirmPayOrder instead
 * reads the hotel and the user from BMSUtils.
 */
package com.velralio.merchant.funtion.settlement.api;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.funtion.settlement.model.CashPayOrderDetail;
import com.velralio.merchant.net.ApiParams;
import com.velralio.merchant.utils.BMSUtils;

import java.util.Date;

public class SettlementApiParams extends ApiParams {

    public static JSONObject queryCommissionBill(String hotelId,int type){
        JSONObject obj = new JSONObject();
        obj.put("hotelId",hotelId);
        obj.put("type",type);
        obj.put("isNew",1);//始终请求新接口
        return obj;
    }

    public static JSONObject getBillAmountInfo(String hotelId){
        JSONObject obj = new JSONObject();
        obj.put("hotelId",hotelId);

        return obj;
    }

    /**
     * Carries the detail request list and no paymentOrderId; the continue and cancel builders
     * carry paymentOrderId instead.
     */
    public static JSONObject mobilePayOrder(CashPayOrderDetail orderDetail){
        JSONObject obj = new JSONObject();
        obj.put("hotelId",orderDetail.getHotelId());
        obj.put("operatorId",orderDetail.getOperatorId());
        obj.put("operatorName",orderDetail.getOperatorName());
        obj.put("operateIp",orderDetail.getOperateIp());
        obj.put("amountTotal",orderDetail.getAmountTotal());
        obj.put("paymentorderDetailRequestList",orderDetail.getPaymentorderDetailRequestList());
        obj.put("opSource",orderDetail.getOpSource());

        return obj;
    }

    /**
     * Like mobilePayOrder, but names an existing order through paymentOrderId and leaves out the
     * detail list.
     */
    public static JSONObject mobileContinuePayOrder(CashPayOrderDetail orderDetail) {
        JSONObject obj = new JSONObject();
        obj.put("hotelId", orderDetail.getHotelId());
        obj.put("operatorId", orderDetail.getOperatorId());
        obj.put("operatorName", orderDetail.getOperatorName());
        obj.put("operateIp", orderDetail.getOperateIp());
        obj.put("paymentOrderId", orderDetail.getPaymentOrderId());
        obj.put("amountTotal", orderDetail.getAmountTotal());
        obj.put("opSource",orderDetail.getOpSource());
        return obj;
    }

    /**
     * Sends only the operator fields and paymentOrderId, with no amount or opSource.
     */
    public static JSONObject mobileCancelPayOrder(CashPayOrderDetail orderDetail) {
        JSONObject obj = new JSONObject();
        obj.put("hotelId", orderDetail.getHotelId());
        obj.put("operatorId", orderDetail.getOperatorId());
        obj.put("operatorName", orderDetail.getOperatorName());
        obj.put("operateIp", orderDetail.getOperateIp());
        obj.put("paymentOrderId", orderDetail.getPaymentOrderId());
        return obj;
    }

    /**
     *
     * @param orderDate 订单的时间
     */
    public static JSONObject mobileConfirmPayOrder(Date orderDate){
        // The hotel and the operator name come from BMSUtils at call time, not from the caller, so
        // the values BMSUtils holds at that moment are used. The Date is stored as an object, so
        // its text form depends on how the JSON is serialized later.
        JSONObject obj = new JSONObject();
        obj.put("hotelId", BMSUtils.getCurrentHotelID());
        obj.put("opName", BMSUtils.getUserName());
        obj.put("billCycle",orderDate);


        return obj;
    }

    /**
     * pageSize comes before pageIndex in the parameters but after it in the body, so callers must
     * keep that order; for example, getIncomeRecordList(id, 20, 1) asks for page index 1 with a
     * page size of 20.
     */
    public static JSONObject getIncomeRecordList(String hotelId, int pageSize, int pageIndex) {
        JSONObject obj = new JSONObject();
        obj.put("hotelId", hotelId);
        obj.put("pageIndex", pageIndex);
        obj.put("pageSize", pageSize);
        return obj;
    }

    /**
     * Same paging layout and parameter order as getIncomeRecordList.
     */
    public static JSONObject getWithDrawCashList(String hotelId, int pageSize, int pageIndex) {
        JSONObject obj = new JSONObject();
        obj.put("hotelId", hotelId);
        obj.put("pageIndex", pageIndex);
        obj.put("pageSize", pageSize);
        return obj;
    }

    public static JSONObject getSupplierBankInfo(String hotelId) {
        JSONObject obj = new JSONObject();
        obj.put("hotelId", hotelId);
        return obj;
    }

    public static JSONObject withDrawCash(String hotelId, String operator) {
        JSONObject obj = new JSONObject();
        obj.put("hotelId", hotelId);
        obj.put("operator", operator);
        return obj;
    }

}
