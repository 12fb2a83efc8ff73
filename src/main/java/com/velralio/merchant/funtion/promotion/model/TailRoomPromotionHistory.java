/*
 * Models one record of the promotion history for display. Which fields carry values depends on
 * promotionType: rule and value belong to tail rooms, duration and the price list to hour rooms,
 * and the rest to both. It is a plain holder with no logic.
 */
package com.velralio.merchant.funtion.promotion.model;

import java.util.Date;
import java.util.List;

/**
 * One submitted promotion as getPromotionHistory4Mapi lists it: the product, the promotion type
 * (0 hour room, 1 tail room) and its rule, dates, who submitted it and when, and the result of
 * putting it on sale (0 in review, 1 online, 2 failed, with a reason).
 */
public class TailRoomPromotionHistory {

    private String roomTypeName;

    /**
     * Spelled rateplanName, with a lower-case p, unlike ratePlanName in the other models; keep it
     * as it stands.
     */
    private String rateplanName;

    /**
     * 0 钟点房, 1 尾房
     */
    private int promotionType;

    /**
     * 尾房: 0 打折, 1 减价
     */
    private int promotionRule;

    /**
     * 尾房: 折扣或减价金额
     */
    private double promotionValue;

    /**
     * 钟点房: 持续时长(小时)
     */
    private String continueTime;

    /**
     * 钟点房: 各价格模式下的促销价
     */
    private List<PromotionPriceInfoListBean> promotionPriceInfoList;

    /**
     * Dates here are Date objects, not the yyyy-MM-dd strings of the save requests, so format them
     * for display.
     */
    private Date beginDate;

    private Date endDate;

    /**
     * HH:mm
     */
    private String startSaleTime;

    /**
     * Holds who submitted the record as the answer gives it; nothing here resolves or checks it.
     */
    private String operator;

    private Date createTime;

    /**
     * 0 审核中, 1 上架成功, 2 上架失败
     */
    private int onlineResult;

    /**
     * Nothing here clears it when onlineResult is not a failure, so show it only for that case.
     */
    private String failReason;

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public String getRateplanName() {
        return rateplanName;
    }

    public void setRateplanName(String rateplanName) {
        this.rateplanName = rateplanName;
    }

    /**
     * Branch on this before reading the type-specific fields; fields that do not apply stay at 0,
     * 0.0 or null unless set.
     */
    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public int getPromotionRule() {
        return promotionRule;
    }

    public void setPromotionRule(int promotionRule) {
        this.promotionRule = promotionRule;
    }

    /**
     * A double, while the save requests send the value as a string, so 8.5 typed there comes back
     * as 8.5 here, but a value like 0.1 is not held exactly.
     */
    public double getPromotionValue() {
        return promotionValue;
    }

    public void setPromotionValue(double promotionValue) {
        this.promotionValue = promotionValue;
    }

    public String getContinueTime() {
        return continueTime;
    }

    public void setContinueTime(String continueTime) {
        this.continueTime = continueTime;
    }

    public List<PromotionPriceInfoListBean> getPromotionPriceInfoList() {
        return promotionPriceInfoList;
    }

    public void setPromotionPriceInfoList(List<PromotionPriceInfoListBean> promotionPriceInfoList) {
        this.promotionPriceInfoList = promotionPriceInfoList;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getStartSaleTime() {
        return startSaleTime;
    }

    public void setStartSaleTime(String startSaleTime) {
        this.startSaleTime = startSaleTime;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getOnlineResult() {
        return onlineResult;
    }

    public void setOnlineResult(int onlineResult) {
        this.onlineResult = onlineResult;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public static class PromotionPriceInfoListBean {

        /**
         * A boxed Double that can be null; unboxing it into a double, as in double p = getPrice(),
         * throws NullPointerException when it is null.
         */
        private Double price;

        /**
         * 1 卖价, 3 底价
         */
        private int priceModel;

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        /**
         * Defaults to 0, matching neither 1 nor 3.
         */
        public int getPriceModel() {
            return priceModel;
        }

        public void setPriceModel(int priceModel) {
            this.priceModel = priceModel;
        }
    }
}
