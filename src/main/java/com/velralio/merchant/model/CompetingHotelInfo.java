/*
 * Wraps one hotel for a ring of the competing-hotel screen; every value except the animated flag
 * is fixed once the object is constructed. The second constructor derives loginHotel by comparing
 * the hotel id with the mhotel id that BMSUtils.getBasicHotelInfo builds from the stored current
 * hotel.
 */
package com.velralio.merchant.model;

import com.velralio.merchant.utils.BMSUtils;

import java.io.Serializable;

/**
 * One ring of the competing-hotel screen: a hotel's reservation count, whether it is the logged-in
 * hotel, and whether its ring has played its animation.
 */
public class CompetingHotelInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean loginHotel;
    private boolean animated;
    private String hotelId;
    private String hotelName;
    private int reservationCount;

    /**
     * Takes each value as given; here loginHotel is not checked against the stored hotel.
     */
    public CompetingHotelInfo(boolean loginHotel, boolean animated, String hotelId, String hotelName, int reservationCount) {
        this.loginHotel = loginHotel;
        this.animated = animated;
        this.hotelId = hotelId;
        this.hotelName = hotelName;
        this.reservationCount = reservationCount;
    }

    /** The logged-in hotel is the one whose id is the current hotel's mHotelId (the id the screen sends as loginHotelId). */
    public CompetingHotelInfo(CompetingHotelConnectInfo info) {
        // A null hotel id gives loginHotel false. Otherwise it is true only on an exact,
        // case-sensitive match with the stored current mhotel id, so "1001" against "1001 " is
        // false.
        this(info.getHotelId() != null && BMSUtils.getBasicHotelInfo() != null
                && info.getHotelId().equals(BMSUtils.getBasicHotelInfo().getMhotelID()), info.isAnimated(),
                info.getHotelId(), info.getHotelName(), info.getReservationCount());
    }

    public boolean isLoginHotel() {
        return loginHotel;
    }

    public boolean isAnimated() {
        return animated;
    }

    /**
     * This is the only mutable field.
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public String getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public int getReservationCount() {
        return reservationCount;
    }
}
