/*
 * Models the product list as a two-level tree: each ProductInfoModel is a room type, and its list
 * holds that room type's rate plans as ProductInfoListBean entries. Both levels implement
 * Serializable so they can be written into an Android Bundle, and both are plain holders with no
 * checks.
 */
package com.velralio.merchant.funtion.promotion.model;

import java.io.Serializable;
import java.util.List;

/**
 * One room type with its rate plans, as the product-list calls (getTailProductList,
 * getSetPromotionProductList) return them. The first promotion step lists the room types as groups
 * and their rate plans as children; a picked rate plan travels on to the next steps in a Bundle.
 */
public class ProductInfoModel implements Serializable {

    /**
     * Fixed at 1; Java serialization compares it when reading an object back, so change it only
     * when a field change makes older forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 房型ID
     */
    private String roomTypeID;

    /**
     * 房型名称
     */
    private String roomTypeName;

    /**
     * 房型下的产品(价格计划)
     */
    private List<ProductInfoListBean> productInfoList;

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

    /**
     * Null until set, so check before showing a room type's children.
     */
    public List<ProductInfoListBean> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<ProductInfoListBean> productInfoList) {
        this.productInfoList = productInfoList;
    }

    /**
     * One product: a rate plan of a room type of a hotel.
     */
    public static class ProductInfoListBean implements Serializable {

        /**
         * The nested bean has its own version ID because it is serialized on its own, without its
         * parent room type.
         */
        private static final long serialVersionUID = 1L;

        /**
         * 酒店ID
         */
        private String hotelID;

        /**
         * 房型ID
         */
        private String roomTypeID;

        /**
         * 房型名称
         */
        private String roomTypeName;

        /**
         * 价格计划ID
         */
        private int ratePlanID;

        /**
         * 价格计划名称
         */
        private String ratePlanName;

        /**
         * 结算类型: 1 现付, 2 预付
         */
        private int settlementType;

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

        public String getRoomTypeName() {
            return roomTypeName;
        }

        public void setRoomTypeName(String roomTypeName) {
            this.roomTypeName = roomTypeName;
        }

        /**
         * An int here but a string in SaveTailRoomPromotionRequest and GetTailPriceListRequest, so
         * copying it there needs a conversion such as String.valueOf(1024), giving "1024".
         */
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

        /**
         * Defaults to 0, which is neither 1 nor 2, so an unset value matches no settlement type.
         */
        public int getSettlementType() {
            return settlementType;
        }

        public void setSettlementType(int settlementType) {
            this.settlementType = settlementType;
        }
    }
}
