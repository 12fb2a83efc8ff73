/*
 * Builds the request body for the price-model query as a date range plus a list of products to
 * look up.
 */
package com.velralio.merchant.funtion.promotion.model;

import java.util.List;

/**
 * Body of getSetPromotionPriceModel: the date range and the products whose price periods and price
 * models (sale price, base price, ...) the hour-room step shows.
 */
public class GetSetPromotionPriceModelRequest {

    /**
     * yyyy-MM-dd
     */
    private String beginDate;

    /**
     * yyyy-MM-dd
     */
    private String endDate;

    /**
     * One entry per chosen rate plan, each naming its hotel, room type and plan.
     */
    private List<ProductListBean> productList;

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

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    /**
     * Names one product by its hotel, room type and rate plan ids.
     */
    public static class ProductListBean {

        private String hotelID;

        private String roomTypeID;

        /**
         * An int, while the hotel and room type ids are strings. Set it from a numeric rate plan
         * id.
         */
        private int ratePlanID;

        public String getHotelID() {
            return hotelID;
        }

        public void setHotelID(String hotelID) {
            this.hotelID = hotelID;
        }

        public String getRoomTypeID() {
            return roomTypeID;
        }

        public void setRoomTypeID(String roomTypeID) {
            this.roomTypeID = roomTypeID;
        }

        public int getRatePlanID() {
            return ratePlanID;
        }

        public void setRatePlanID(int ratePlanID) {
            this.ratePlanID = ratePlanID;
        }
    }
}
