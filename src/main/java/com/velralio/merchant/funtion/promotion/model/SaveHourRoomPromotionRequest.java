/*
 * Models the hour-room save request as a tree: the hotel and its place, the sale date range and
 * arrival window, the duration, then per product its rate plan and a list of priced periods. Dates
 * at the top are yyyy-MM-dd strings while the periods use epoch milliseconds, so the two must be
 * converted before they are compared. Every level is Serializable, and none of them checks its
 * values.
 */
package com.velralio.merchant.funtion.promotion.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body of saveHourRoomPromotion. The hour-room second step fills it and hands it to the
 * confirmation step in a Bundle, hence Serializable down to the price periods.
 */
public class SaveHourRoomPromotionRequest implements Serializable {

    /**
     * Java serialization compares this when reading the object back from a Bundle; change it only
     * when a field change makes the old form unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String hotelId;

    private String hotelName;

    /**
     * country, province and city are passed as plain strings, with no check or lookup here.
     */
    private String country;

    private String province;

    private String city;

    /**
     * yyyy-MM-dd
     */
    private String startDate;

    /**
     * yyyy-MM-dd
     */
    private String endDate;

    /**
     * HH:mm, 最早到店时间
     */
    private String startSaleTime;

    /**
     * HH:mm, 最晚到店时间
     */
    private String endSaleTime;

    /**
     * 持续时长(小时)
     */
    private String continueTime;

    /**
     * Null until set; the list object must itself be a Serializable implementation such as
     * ArrayList, and so must every nested period list, or writing the request into a Bundle fails.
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

    public String getEndSaleTime() {
        return endSaleTime;
    }

    public void setEndSaleTime(String endSaleTime) {
        this.endSaleTime = endSaleTime;
    }

    public String getContinueTime() {
        return continueTime;
    }

    public void setContinueTime(String continueTime) {
        this.continueTime = continueTime;
    }

    public List<ProductInfoListBean> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<ProductInfoListBean> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public static class ProductInfoListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String roomTypeID;

        private String roomTypeName;

        /**
         * An int here but a string in SaveTailRoomPromotionRequest's bean, so the two product
         * types cannot share values without a conversion.
         */
        private int ratePlanID;

        private String ratePlanName;

        /**
         * 1 现付, 2 预付
         */
        private int settlementType;

        /**
         * One entry per priced period of this product; null until set.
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

        /**
         * Defaults to 0, which is neither 1 nor 2.
         */
        public int getSettlementType() {
            return settlementType;
        }

        public void setSettlementType(int settlementType) {
            this.settlementType = settlementType;
        }

        public List<PriceInfoListBean> getPriceInfoList() {
            return priceInfoList;
        }

        public void setPriceInfoList(List<PriceInfoListBean> priceInfoList) {
            this.priceInfoList = priceInfoList;
        }

        public static class PriceInfoListBean implements Serializable {

            private static final long serialVersionUID = 1L;

            /**
             * epoch milliseconds
             */
            private long beginDate;

            /**
             * epoch milliseconds
             */
            private long endDate;

            /**
             * No meaning is fixed here; the field of the same name in GetTailPriceListResponse
             * reads 1 one way and any other value the other.
             */
            private int rateCalculationModelType;

            /**
             * A string, so an amount is kept as typed; parse it before any arithmetic, noting that
             * Double.parseDouble throws NumberFormatException on an empty or malformed value.
             */
            private String price;

            /**
             * Epoch milliseconds count from the Unix epoch in UTC, so one hour is 3,600,000; a
             * three-hour period starting at a value b ends at b + 10,800,000.
             */
            public long getBeginDate() {
                return beginDate;
            }

            public void setBeginDate(long beginDate) {
                this.beginDate = beginDate;
            }

            /**
             * Nothing here checks that endDate is not before beginDate, and an unset long of 0
             * stands for the epoch itself.
             */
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

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
