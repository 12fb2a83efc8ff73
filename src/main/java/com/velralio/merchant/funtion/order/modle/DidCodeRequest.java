/*
 * Wraps a single DidMappingBean as the request for the DID code query. OrderApiParams.getDidCode
 * turns it into JSON through fastjson, so the JSON key names follow the getter names of both
 * classes, such as didMapping, mhotelId and shotelId.
 */
package com.velralio.merchant.funtion.order.modle;

import java.io.Serializable;

public class DidCodeRequest implements Serializable {


    private static final long serialVersionUID = -5005178349972217128L;

    /**
     * Stays null until setDidMapping is called or the field is assigned directly.
     */
    public DidMappingBean didMapping;

    public DidMappingBean getDidMapping() {
        return didMapping;
    }

    public void setDidMapping(DidMappingBean didMapping) {
        this.didMapping = didMapping;
    }

    /**
     * Plain bean with one getter and setter per field. availBeginTime and orderId are primitive
     * longs, so unset values read as 0 rather than being absent.
     */
    public static class DidMappingBean {
        private String mhotelId;

        private String hotelName;
        private String opName;
        private long availBeginTime;
        private long orderId;
        private String shotelId;
        private String guestName;

        public String getMhotelId() {
            return mhotelId;
        }

        public void setMhotelId(String mhotelId) {
            this.mhotelId = mhotelId;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getOpName() {
            return opName;
        }

        public void setOpName(String opName) {
            this.opName = opName;
        }

        public long getAvailBeginTime() {
            return availBeginTime;
        }

        public void setAvailBeginTime(long availBeginTime) {
            this.availBeginTime = availBeginTime;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getShotelId() {
            return shotelId;
        }

        public void setShotelId(String shotelId) {
            this.shotelId = shotelId;
        }

        public String getGuestName() {
            return guestName;
        }

        public void setGuestName(String guestName) {
            this.guestName = guestName;
        }
    }
}
