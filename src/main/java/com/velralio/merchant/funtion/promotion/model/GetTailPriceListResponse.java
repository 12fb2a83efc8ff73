/*
 * Models one product of the price-calendar answer: the room type and rate plan it belongs to, and
 * one PriceCalendarListBean per day holding the price before and after the proposed promotion.
 * Like the request, it is a plain holder with no logic.
 */
package com.velralio.merchant.funtion.promotion.model;

import java.util.Date;
import java.util.List;

/**
 * One product of the getTailPriceList answer with its price calendar: per day the old price and
 * the price after the promotion.
 */
public class GetTailPriceListResponse {

    private String roomTypeId;

    private String roomTypeName;

    /**
     * An int here, while GetTailPriceListRequest sends the rate plan ID as a string, so matching
     * an answer to its request needs a conversion.
     */
    private int ratePlanId;

    private String ratePlanName;

    /**
     * Null until set; nothing here creates an empty list, so check before iterating.
     */
    private List<PriceCalendarListBean> priceCalendarList;

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public int getRatePlanId() {
        return ratePlanId;
    }

    public void setRatePlanId(int ratePlanId) {
        this.ratePlanId = ratePlanId;
    }

    public String getRatePlanName() {
        return ratePlanName;
    }

    public void setRatePlanName(String ratePlanName) {
        this.ratePlanName = ratePlanName;
    }

    public List<PriceCalendarListBean> getPriceCalendarList() {
        return priceCalendarList;
    }

    public void setPriceCalendarList(List<PriceCalendarListBean> priceCalendarList) {
        this.priceCalendarList = priceCalendarList;
    }

    public static class PriceCalendarListBean {

        /**
         * A Date, unlike the yyyy-MM-dd strings of the request, so comparing a day with the
         * request's range needs parsing or formatting on one side.
         */
        private Date priceDate;

        /**
         * Both prices are binary doubles, so a value like 0.1 is not held exactly; round or format
         * before showing or comparing them.
         */
        private double oldPrice;

        private double newPrice;

        /**
         * 1 卖价, otherwise 底价
         */
        private int rateCalculationModelType;

        public Date getPriceDate() {
            return priceDate;
        }

        public void setPriceDate(Date priceDate) {
            this.priceDate = priceDate;
        }

        public double getOldPrice() {
            return oldPrice;
        }

        public void setOldPrice(double oldPrice) {
            this.oldPrice = oldPrice;
        }

        public double getNewPrice() {
            return newPrice;
        }

        public void setNewPrice(double newPrice) {
            this.newPrice = newPrice;
        }

        public int getRateCalculationModelType() {
            return rateCalculationModelType;
        }

        public void setRateCalculationModelType(int rateCalculationModelType) {
            this.rateCalculationModelType = rateCalculationModelType;
        }
    }
}
