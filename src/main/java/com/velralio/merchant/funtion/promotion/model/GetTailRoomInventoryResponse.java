/*
 * Models one room type's inventory state as a plain holder with no logic.
 */
package com.velralio.merchant.funtion.promotion.model;

/**
 * One room type of the getTailRoomInventory answer. An inventory status of 0 means open; any other
 * value names why the room is closed.
 */
public class GetTailRoomInventoryResponse {

    private String roomTypeId;

    private String roomTypeName;

    /**
     * 0 开启, 其他为关闭原因
     */
    private int inventoryStatus;

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    /**
     * The field defaults to 0, so an object whose status was never set reads as open; test for 0
     * rather than for a known reason code.
     */
    public int getInventoryStatus() {
        return inventoryStatus;
    }

    public void setInventoryStatus(int inventoryStatus) {
        this.inventoryStatus = inventoryStatus;
    }
}
