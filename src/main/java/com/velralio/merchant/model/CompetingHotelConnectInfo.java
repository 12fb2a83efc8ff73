/*
 * Holds one competing hotel as it comes from the connect layer, with the screen's selection and
 * ring-animation flags kept beside the data. CompetingHotelInfo's constructor reads its id, name,
 * reservation count and animated flag to build a ring; the other fields stay here.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * A competing hotel: its no-touch rates on the app and on ebooking, whether it passes and is in the top 3, and its selection on the screen.
 */
public class CompetingHotelConnectInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hotelId;

    private String hotelName;

    /**
     * The two notouch values are plain ints with no range check.
     */
    private int notouch_app;

    private int notouch_eb;

    private boolean pass;

    private boolean top3W;

    /**
     * Copied into CompetingHotelInfo as the ring's reservation count.
     */
    private int reservationCount;

    /**
     * selected and animated are screen state rather than reply data; both start false.
     */
    private boolean selected;

    /**
     * Passed on as CompetingHotelInfo's animated flag.
     */
    private boolean animated;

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

    public int getNotouch_app() {
        return notouch_app;
    }

    public void setNotouch_app(int notouch_app) {
        this.notouch_app = notouch_app;
    }

    public int getNotouch_eb() {
        return notouch_eb;
    }

    public void setNotouch_eb(int notouch_eb) {
        this.notouch_eb = notouch_eb;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public boolean isTop3W() {
        return top3W;
    }

    public void setTop3W(boolean top3W) {
        this.top3W = top3W;
    }

    public int getReservationCount() {
        return reservationCount;
    }

    public void setReservationCount(int reservationCount) {
        this.reservationCount = reservationCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }
}
