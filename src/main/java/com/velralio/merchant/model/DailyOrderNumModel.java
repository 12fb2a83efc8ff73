/*
 * One point of a daily curve, held in two public fields with no accessors.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * One day of a statistics curve (StatisticHotelDetail, StatisticProductDetail): the date and the
 * number of orders (or sales, or uses) on it.
 */
public class DailyOrderNumModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as text and not parsed here.
     */
    public String currentDate;

    public int orderNum;
}
