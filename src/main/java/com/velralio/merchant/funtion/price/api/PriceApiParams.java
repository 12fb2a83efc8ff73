/*
 * Static builders that turn argument lists into fastjson JSONObject request bodies for the price
 * endpoints. Each method creates a new object, puts one entry per argument under a fixed key name,
 * and returns it. Lists and model objects are stored as references rather than copied, so they
 * become JSON only when the object is serialized. The builders do no validation, so null arguments
 * and empty lists are passed through as given.
 */
package com.velralio.merchant.funtion.price.api;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.funtion.price.model.RoomPriceDetailRequest;
import com.velralio.merchant.funtion.price.model.RoomPriceOperatorInfo;
import com.velralio.merchant.funtion.price.model.RoomPriceProductID;
import com.velralio.merchant.net.ApiParams;

import java.util.ArrayList;

public class PriceApiParams extends ApiParams {
    //    获取房型产品列表
    public static JSONObject getRoomTypeRatePlanList(String sHotelId){
        JSONObject params = new JSONObject();
        // Key names are case-sensitive and must match the server field names exactly.
        params.put("sHotelId", sHotelId);
        return params;
    }

    //    获取价格
    public static JSONObject getRatePlanPrice(String sHotelId,String mHotelId,String roomTypeId,String ratePlanId,String currentDay){
        JSONObject params = new JSONObject();
        params.put("sHotelId", sHotelId);
        // Both sHotelId and mHotelId are sent here as separate keys, unlike the other builders,
        // which send only sHotelId.
        params.put("mHotelId", mHotelId);
        params.put("roomTypeId", roomTypeId);
        params.put("ratePlanId", ratePlanId);
        // The day string is passed through unchanged, so the caller decides its format.
        params.put("currentDay", currentDay);
        return params;
    }
    //    点击日历某一天
    public static JSONObject getRuleDetail(String sHotelId,String roomTypeId,String ratePlanId,String oneDay){
        JSONObject params = new JSONObject();
        params.put("sHotelId", sHotelId);
        params.put("roomTypeId", roomTypeId);
        params.put("ratePlanId", ratePlanId);
        params.put("oneDay", oneDay);
        return params;
    }
    //    试算
    public static JSONObject calculatePrice(String commissionTypeLocal,String computingMethodLocal,String staDTime,String endDTime,double addBedPrice,double addValue,int allowAddBed,
                                            double commissionValue,String currencyCode,int isEffective,double maxProfit,double minProfit,
                                            double netValue,RoomPriceProductID productID,double saleCost,double salePrice,String sHotelId){
        // Entries are read by key, so the order in which they are put does not matter. Many
        // parameters are doubles in a row, though, so swapping positional arguments such as
        // saleCost and salePrice still compiles and sends the wrong values.
        JSONObject params = new JSONObject();
        params.put("sHotelId", sHotelId);
        params.put("commissionTypeLocal", commissionTypeLocal);
        params.put("computingMethodLocal", computingMethodLocal);
        params.put("staDTime", staDTime);
        params.put("endDTime", endDTime);
        params.put("addBedPrice", addBedPrice);
        params.put("addValue", addValue);
        // Primitive ints and doubles are boxed and sent as JSON numbers, so 0 and 0.0 are sent
        // rather than omitted.
        params.put("allowAddBed", allowAddBed);
        params.put("commissionValue", commissionValue);
        params.put("currencyCode", currencyCode);
        params.put("isEffective", isEffective);
        params.put("maxProfit", maxProfit);
        params.put("minProfit", minProfit);
        params.put("netValue", netValue);
        // The whole RoomPriceProductID object becomes a nested JSON object.
        params.put("productID", productID);
        params.put("salePrice", salePrice);
        params.put("saleCost", saleCost);

        return params;
    }
    //    价格保存
    public static JSONObject batchSavePrice(ArrayList<RoomPriceDetailRequest> priceInfoList,String sHotelId,String currencyCode){
        JSONObject params = new JSONObject();
        // The list is stored by reference, so changes the caller makes to it before serialization
        // appear in the request.
        params.put("priceInfoList", priceInfoList);
        params.put("sHotelId", sHotelId);
        params.put("currencyCode", currencyCode);
        return params;
    }
    //    设置价格为失效
    public static JSONObject setPriceUnEffective(String sHotelId,String roomTypeId,String ratePlanId,ArrayList<String> dates,RoomPriceOperatorInfo operatorInfo){
        JSONObject params = new JSONObject();
        params.put("sHotelId", sHotelId);
        params.put("roomTypeId", roomTypeId);
        params.put("ratePlanId", ratePlanId);
        // Sent as a JSON array of date strings. An empty list sends an empty array.
        params.put("dates", dates);
        params.put("operatorInfo", operatorInfo);
        return params;
    }
    //    设置生效
    public static JSONObject setPriceEffective(String sHotelId,String roomTypeId,String ratePlanId,String date,String currencyCode,int isWeekend,RoomPriceOperatorInfo operatorInfo){
        JSONObject params = new JSONObject();
        params.put("sHotelId", sHotelId);
        params.put("roomTypeId", roomTypeId);
        params.put("ratePlanId", ratePlanId);
        params.put("date", date);
        params.put("currencyCode", currencyCode);
        // isWeekend is an int flag sent exactly as given.
        params.put("isWeekend", isWeekend);
        // operatorInfo is nested as an object, the same as in setPriceUnEffective.
        params.put("operatorInfo", operatorInfo);
        return params;
    }
}
