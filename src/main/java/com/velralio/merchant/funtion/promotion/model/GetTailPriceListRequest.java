/*
 * Models the request for a preview price calendar: which products to price over which days under a
 * given discount or price cut. It is a plain holder with getters and setters and no checks, so the
 * caller must fill every field before sending.
 */
package com.velralio.merchant.funtion.promotion.model;

import java.util.List;

/**
 * Body of getTailPriceList: the date range, the promotion rule (0 discount, 1 price cut) with its
 * value, and the products whose price calendars are wanted.
 */
public class GetTailPriceListRequest {

    /**
     * Hotel of the whole request; each ProductListBean carries its own hotelId too, and nothing
     * here checks that the two agree.
     */
    private String hotelId;

    /**
     * yyyy-MM-dd
     */
    private String beginDate;

    /**
     * yyyy-MM-dd
     */
    private String endDate;

    /**
     * 0 打折, 1 减价
     */
    private int promotionType;

    /**
     * 折扣或减价金额, as typed
     */
    private String value;

    /**
     * Null until set. Products are named by string IDs here, while ProductInfoModel holds the rate
     * plan ID as an int, so a caller copying from it converts, for example 1024 to "1024".
     */
    private List<ProductListBean> productList;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * An int that defaults to 0, so a request whose type is never set reads as a discount.
     */
    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public static class ProductListBean {

        private String hotelId;

        private String roomTypeID;

        private String ratePlanID;

        public String getHotelId() {
            return hotelId;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        public String getRoomTypeID() {
            return roomTypeID;
        }

        public void setRoomTypeID(String roomTypeID) {
            this.roomTypeID = roomTypeID;
        }

        public String getRatePlanID() {
            return ratePlanID;
        }

        public void setRatePlanID(String ratePlanID) {
            this.ratePlanID = ratePlanID;
        }
    }
}
