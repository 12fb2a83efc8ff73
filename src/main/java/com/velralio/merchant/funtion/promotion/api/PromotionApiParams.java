/*
 * Builds the JSON request bodies for the promotion endpoints. The room type lookups put the given
 * id under "hotelId". Most other methods turn a request bean into a fastjson JSONObject through
 * JSONObject.toJSON, so the bean's properties set the body's keys. The history query puts its
 * fields in by hand and adds the current hotel itself.
 */
package com.velralio.merchant.funtion.promotion.api;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.funtion.promotion.model.GetSetPromotionPriceModelRequest;
import com.velralio.merchant.funtion.promotion.model.GetTailPriceListRequest;
import com.velralio.merchant.funtion.promotion.model.GetTailProductListRequest;
import com.velralio.merchant.funtion.promotion.model.GetTailRoomInventoryRequest;
import com.velralio.merchant.funtion.promotion.model.SaveHourRoomPromotionRequest;
import com.velralio.merchant.funtion.promotion.model.SaveTailRoomPromotionRequest;
import com.velralio.merchant.net.ApiParams;
import com.velralio.merchant.utils.BMSUtils;

public class PromotionApiParams extends ApiParams {
    /**
     * 尾房买买__尾房库存页房型信息列表
     */
    public static JSONObject getTailRoomTypeList(String shotelID) {
        JSONObject params = new JSONObject();
        params.put("hotelId", shotelID);
        return params;
    }

    /**
     *获取套底价促销房型列表
     */
    public static JSONObject getSetPromotionRoomTypeList(String shotelID) {
        // Builds the same body as getTailRoomTypeList.
        JSONObject params = new JSONObject();
        params.put("hotelId", shotelID);
        return params;
    }

    /**
     * 尾房促销获取套餐列表
     */
    public static JSONObject getTailProductList(GetTailProductListRequest mGetTailProductListRequest) {
        // The cast expects the bean to serialize to a JSON object. A value that converts to
        // another JSON type, such as an array, would throw ClassCastException.
        return (JSONObject) JSONObject.toJSON(mGetTailProductListRequest);
    }

    /**
     * 获取套底价促销套餐列表
     */
    public static JSONObject getSetPromotionProductList(GetTailProductListRequest mGetTailProductListRequest) {
        // Shares its request type and conversion with getTailProductList.
        return (JSONObject) JSONObject.toJSON(mGetTailProductListRequest);
    }

    /**
     * 尾房获取产品价格
     */
    public static JSONObject getTailPriceList(GetTailPriceListRequest mGetTailPriceListRequest) {
        return (JSONObject) JSONObject.toJSON(mGetTailPriceListRequest);
    }

    /**
     * 保存尾房优惠
     */
    public static JSONObject saveTailRoomPromotion(SaveTailRoomPromotionRequest mSaveTailRoomPromotionRequest) {
        return (JSONObject) JSONObject.toJSON(mSaveTailRoomPromotionRequest);
    }

    /**
     * 尾房获取库存
     */
    public static JSONObject getTailRoomInventory(GetTailRoomInventoryRequest mGetTailRoomInventoryRequest) {
        return (JSONObject) JSONObject.toJSON(mGetTailRoomInventoryRequest);
    }

    /**
     * 获取套底价促销新的产品价格+库存页面信息
     */
    public static JSONObject getSetPromotionPriceModel(GetSetPromotionPriceModelRequest mGetSetPromotionPriceModelRequest){
        return (JSONObject) JSONObject.toJSON(mGetSetPromotionPriceModelRequest);
    }

    /**
     * Converts its request bean the same way as the other bean-based builders.
     */
    public static JSONObject saveHourRoomPromotion(SaveHourRoomPromotionRequest mSaveHourRoomPromotionRequest) {
        return (JSONObject) JSONObject.toJSON(mSaveHourRoomPromotionRequest);
    }

    /**
     * 获取历史纪录
     */
    public static JSONObject getTailRoomPromotionHistory(String submitBeginTime, String submitEndTime,
                                                         String beginDate, String endDate, String promotionType, String searchCond,int pageSize,int pageNo) {
        // Every string argument is stored as given, with no format or null check.
        JSONObject params = new JSONObject();
        params.put("submitBeginTime", submitBeginTime);
        params.put("submitEndTime", submitEndTime);
        params.put("promotionType", promotionType);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("searchCond", searchCond);
        // hotelId is not a parameter. It is read from BMSUtils.getCurrentHotelID on each call, so
        // the query uses whichever hotel is current when it is built.
        params.put("hotelId", BMSUtils.getCurrentHotelID());
        // The paging values go in as numbers, not strings, unlike the other fields.
        params.put("pageSize",pageSize);
        params.put("pageNo",pageNo);
        return params;
    }
}
