/*
 * Serializable wrapper for a list of RoomPriceSaveFailDateZone; the list starts null, and
 * serializing succeeds only if every stored element is serializable too.
 */
package com.velralio.merchant.funtion.price.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomPriceFailZoneList implements Serializable {
	private ArrayList<RoomPriceSaveFailDateZone> failZonelist;

	public ArrayList<RoomPriceSaveFailDateZone> getFailZonelist() {
		return failZonelist;
	}

	public void setFailZonelist(
			ArrayList<RoomPriceSaveFailDateZone> failZonelist) {
		this.failZonelist = failZonelist;
	}

	
}
