/*
 * A Serializable bean for one hotel of a signing: its id, name and address.
 */
package com.velralio.merchant.model;

/**
 * A hotel of a signing (SupplierInfoDetail.shotels).
 */
public class CovenantShotelsInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All three text fields start as "" so an unset field reads as empty rather than null; the
     * setters still accept null.
     */
    private String hotelId = "";

    private String hotelName = "";

    private String address = "";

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
