/*
 * A Serializable bean shared by several uses, so not every field is filled in each one: the store
 * list, the groupon store list, and the comment count kept between visits.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * A store (hotel) of the account's group: the old API's store list (GET_STORE_LIST), the stores a
 * groupon voucher can be used at (GrouponQueryResult.storesInfoList, with the product id), and the
 * comment count last seen for it.
 */
public class StoreInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An int id, separate from the text hotelId; the class does not relate the two.
     */
    private int id;

    private String hotelId;

    private String hotelName;

    /**
     * Another text id, kept as given.
     */
    private String missHotelId;

    /**
     * 0 when the bean did not come with a product.
     */
    private int prodId;

    /**
     * Starts at 0 until a count is stored.
     */
    private int lastCommentCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getMissHotelId() {
        return missHotelId;
    }

    public void setMissHotelId(String missHotelId) {
        this.missHotelId = missHotelId;
    }

    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public int getLastCommentCount() {
        return lastCommentCount;
    }

    public void setLastCommentCount(int lastCommentCount) {
        this.lastCommentCount = lastCommentCount;
    }
}
