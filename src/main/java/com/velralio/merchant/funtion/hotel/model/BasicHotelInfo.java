/*
 * A plain bean with a no-argument constructor and a getter and setter per field, so it can be
 * filled by property name. Nothing is validated, so any of the strings may be null.
 */
package com.velralio.merchant.funtion.hotel.model;

/**
 * The hotel's basic info as hotelInfomationMainten/getHotelInfo returns it and the info screen
 * edits it: name, address, phones and coordinates.
 */
public class BasicHotelInfo {

    private String hotelName;
    private String hotelAddress;
    /**
     * The landline and the mobile number are kept apart; no format is checked for either.
     */
    private String telephone;
    private String mobile;
    /**
     * A primitive, so an answer without coordinates leaves 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    /**
     * Kept as a string; no city lookup happens here.
     */
    private String cityId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
