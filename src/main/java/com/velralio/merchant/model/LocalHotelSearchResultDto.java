/*
 * A Serializable bean that pairs a found hotel with two screen flags, checked and invariant, both
 * false until set.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * A hotel that the local hotel search found, and whether the screen has it checked (or fixed).
 */
public class LocalHotelSearchResultDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id and name are kept as given, with no check for null or duplicates.
     */
    private String hotelId;

    private String hotelName;

    private boolean checked;

    /**
     * Independent of checked; this class does not tie the two flags together.
     */
    private boolean invariant;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isInvariant() {
        return invariant;
    }

    public void setInvariant(boolean invariant) {
        this.invariant = invariant;
    }
}
