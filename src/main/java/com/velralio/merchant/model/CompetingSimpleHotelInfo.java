/*
 * A plain Serializable bean for one row of the competing-hotel filter list; the row's check state
 * lives in selected.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * A hotel of the competing circle as the filter list shows it: id, name and whether it is chosen
 * for the comparison.
 */
public class CompetingSimpleHotelInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String hotelId;
    private String hotelName;
    /**
     * Starts false. BMSUtils.saveTodayCompetingHotels stores these beans as JSON with this flag
     * included, and getTodayCompetingHotels reads them back.
     */
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
