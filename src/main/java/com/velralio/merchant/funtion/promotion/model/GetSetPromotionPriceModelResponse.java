/*
 * Holds one product of the price-model answer: its room type and rate plan, then a list of price
 * periods. Each PriceInfoListBean gives a period in epoch milliseconds and its price model code.
 * The screen then stores the typed promotion price in the price field of each period.
 */
package com.velralio.merchant.funtion.promotion.model;

import java.util.List;

/**
 * One product of the getSetPromotionPriceModel answer: its price periods, each with a price model
 * (0 底卖价, 1 卖价, 2 净价, 3 底价). The hour-room step writes the typed promotion price into
 * each period.
 */
public class GetSetPromotionPriceModelResponse {

    private String roomTypeID;

    private String roomTypeName;

    /**
     * An int, matching ratePlanID in GetSetPromotionPriceModelRequest, so answers can be matched
     * to the products that were asked for.
     */
    private int ratePlanID;

    private String ratePlanName;

    /**
     * Can be null or empty when the product has no price periods in the range.
     */
    private List<PriceInfoListBean> priceInfoList;

    public String getRoomTypeID() {
        return roomTypeID;
    }

    public void setRoomTypeID(String roomTypeID) {
        this.roomTypeID = roomTypeID;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public int getRatePlanID() {
        return ratePlanID;
    }

    public void setRatePlanID(int ratePlanID) {
        this.ratePlanID = ratePlanID;
    }

    public String getRatePlanName() {
        return ratePlanName;
    }

    public void setRatePlanName(String ratePlanName) {
        this.ratePlanName = ratePlanName;
    }

    public List<PriceInfoListBean> getPriceInfoList() {
        return priceInfoList;
    }

    public void setPriceInfoList(List<PriceInfoListBean> priceInfoList) {
        this.priceInfoList = priceInfoList;
    }

    /**
     * Holds one price period of a product.
     */
    public static class PriceInfoListBean {

        /**
         * epoch milliseconds
         */
        private long beginDate;

        /**
         * epoch milliseconds
         */
        private long endDate;

        /**
         * Defaults to 0 when the answer leaves it out, which reads the same as the first price
         * model code.
         */
        private int rateCalculationModelType;

        /**
         * the promotion price typed for this period, two decimals
         */
        private String price;

        public long getBeginDate() {
            return beginDate;
        }

        /**
         * Milliseconds, not seconds. Pass the value to new Date(...) or Calendar.setTimeInMillis
         * as it is.
         */
        public void setBeginDate(long beginDate) {
            this.beginDate = beginDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public int getRateCalculationModelType() {
            return rateCalculationModelType;
        }

        public void setRateCalculationModelType(int rateCalculationModelType) {
            this.rateCalculationModelType = rateCalculationModelType;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Kept as text so the price is sent with exactly two decimals as typed, such as "99.00"
         * rather than 99.0.
         */
        public void setPrice(String price) {
            this.price = price;
        }
    }
}
