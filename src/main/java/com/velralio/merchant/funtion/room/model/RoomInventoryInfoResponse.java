/*
 * Holds one answer with a single list field, read and written through a plain getter and setter.
 */
package com.velralio.merchant.funtion.room.model;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * Answer of ebkroom/getRoomInventoryInfoForMapi. The room type screen only asks whether the
 * list of inventory kinds that may be maintained is non-empty, so its entries stay plain JSON.
 */
public class RoomInventoryInfoResponse {
    /**
     * The entries are fastjson objects with no fields bound. The list has no default, so it stays
     * null until set, and callers must tell null apart from an empty list.
     */
    private ArrayList<JSONObject> inventoryRevisabilityConfigList;

    public ArrayList<JSONObject> getInventoryRevisabilityConfigList() {
        return inventoryRevisabilityConfigList;
    }

    public void setInventoryRevisabilityConfigList(ArrayList<JSONObject> inventoryRevisabilityConfigList) {
        this.inventoryRevisabilityConfigList = inventoryRevisabilityConfigList;
    }
}
