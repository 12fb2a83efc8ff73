/*
 * A single-method listener interface between the dialog and the list behind it.
 */
package com.velralio.merchant.notification;

import com.velralio.merchant.funtion.order.modle.HotelSearchResultDto;

/**
 * Told by the selected-hotels dialog when the user removes a hotel from the selection, so the
 * hotel list behind it can uncheck that hotel.
 */
public interface IHotelFilterResultDialogListener {

    /**
     * Receives the removed entry itself.
     */
    void refreshUI(HotelSearchResultDto resultDto);
}
