/*
 * Callback that receives a local hotel search result so the listener can refresh its UI.
 */
package com.velralio.merchant.notification;

import com.velralio.merchant.model.LocalHotelSearchResultDto;

public interface ILocalHotelFilterResultDialogListener {

	public void refreshUI(LocalHotelSearchResultDto searchResultInfo);
}
