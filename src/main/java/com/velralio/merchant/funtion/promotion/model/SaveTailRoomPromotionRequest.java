/*
 * Models the tail-room save request: hotel, place, date range, sale start time, the rule with its
 * value, and the products. Unlike SaveHourRoomPromotionRequest it does not implement Serializable,
 * so it cannot be put into a Bundle as it stands; it is a plain holder with no checks.
 */
package com.velralio.merchant.funtion.promotion.model;

import java.util.List;

/**
 * Body of saveTailRoomPromotion: the hotel and its place, the date range and start time of sale,
 * the rule (0 discount, 1 price cut) with its value, and the products it applies to.
 */
public class SaveTailRoomPromotionRequest {

    private String hotelId;

    private String hotelName;

    private String country;

    private String province;

    private String city;

    /**
     * cityId travels beside the city name; nothing here checks that they agree.
     */
    private String cityId;

    /**
     * yyyy-MM-dd
     */
    private String startDate;

    /**
     * yyyy-MM-dd
     */
    private String endDate;

    /**
     * HH:mm, 开始售卖时间
     */
    private String startSaleTime;

    /**
     * 0 打折, 1 减价
     */
    private int promotionType;

    /**
     * A string as typed, read according to promotionType; parse it before arithmetic, noting that
     * Double.parseDouble throws NumberFormatException on an empty value.
     */
    private String promotionValue;

    /**
     * Null until set; its entries are this class's own ProductInfoListBean, not
     * ProductInfoModel's, so picked products are copied into new entries.
     */
    private List<ProductInfoListBean> productInfoList;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartSaleTime() {
        return startSaleTime;
    }

    public void setStartSaleTime(String startSaleTime) {
        this.startSaleTime = startSaleTime;
    }

    public int getPromotionType() {
        return promotionType;
    }

    /**
     * Defaults to 0, so an unset rule reads as a discount.
     */
    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public String getPromotionValue() {
        return promotionValue;
    }

    public void setPromotionValue(String promotionValue) {
        this.promotionValue = promotionValue;
    }

    public List<ProductInfoListBean> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<ProductInfoListBean> productInfoList) {
        this.productInfoList = productInfoList;
    }

    /**
     * Not Serializable either, like its outer class.
     */
    public static class ProductInfoListBean {

        private String roomTypeID;

        private String roomTypeName;

        /**
         * A string here, unlike the int in ProductInfoModel; copying rate plan 1024 gives "1024"
         * via String.valueOf.
         */
        private String ratePlanID;

        private String ratePlanName;

        /**
         * 1 现付, 2 预付
         */
        private String settlementType;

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

        public String getRatePlanID() {
            return ratePlanID;
        }

        public void setRatePlanID(String ratePlanID) {
            this.ratePlanID = ratePlanID;
        }

        public String getRatePlanName() {
            return ratePlanName;
        }

        public void setRatePlanName(String ratePlanName) {
            this.ratePlanName = ratePlanName;
        }

        /**
         * A string, while the same field is an int in ProductInfoModel and
         * SaveHourRoomPromotionRequest, so a value 2 is copied as "2"; comparing "2" with the
         * boxed int 2 through equals gives false.
         */
        public String getSettlementType() {
            return settlementType;
        }

        public void setSettlementType(String settlementType) {
            this.settlementType = settlementType;
        }
    }
}
