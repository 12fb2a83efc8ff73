/*
 * Requests the hotel and product sales statistics: the two lists with an empty body and the two
 * details by id. Each answer becomes its model, an ArrayList for each list and a single bean for
 * each detail.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.merchant.model.StatisticHotel;
import com.velralio.merchant.model.StatisticHotelDetail;
import com.velralio.merchant.model.StatisticProduct;
import com.velralio.merchant.model.StatisticProductDetail;

/**
 * The old sales statistics: per hotel and per product, each with its daily curve.
 */
public class StatisticsConnect extends PlainConnect {

    public void hotels(UICallback uiCallback) {
        send(CommandType.STATISTICS_HOTEL_STATISTICS, new JSONObject(), uiCallback);
    }

    public void products(UICallback uiCallback) {
        send(CommandType.STATISTICS_PRODUCT_STATISTICS, new JSONObject(), uiCallback);
    }

    public void hotelDetail(String id, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("id", id);
        // Both detail commands send the id under the same key `"id"`; only the command type tells
        // a hotel from a product.
        send(CommandType.STATISTICS_HOTEL_STATISTICS_DETAIL, jo, uiCallback);
    }

    public void productDetail(String id, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("id", id);
        send(CommandType.STATISTICS_PRODUCT_STATISTICS_DETAIL, jo, uiCallback);
    }

    @Override
    protected Object parse(CommandType commandType, Object data) {
        // The command decides the expected shape: list commands expect a JSON array and detail
        // commands a JSON object, and a mismatch fails in the fastjson conversion.
        switch (commandType) {
            case STATISTICS_HOTEL_STATISTICS:
                return list(data, StatisticHotel.class);
            case STATISTICS_PRODUCT_STATISTICS:
                return list(data, StatisticProduct.class);
            case STATISTICS_HOTEL_STATISTICS_DETAIL:
                return object(data, StatisticHotelDetail.class);
            case STATISTICS_PRODUCT_STATISTICS_DETAIL:
                return object(data, StatisticProductDetail.class);
            default:
                return data;
        }
    }
}
