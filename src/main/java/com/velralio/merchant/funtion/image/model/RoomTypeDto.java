/*
 * A Serializable bean with three string fields and their accessors, so a list of them can travel
 * in an Intent or Bundle. The fixed serialVersionUID keeps passed forms compatible as long as the
 * fields stay the same.
 */
package com.velralio.merchant.funtion.image.model;

import java.io.Serializable;

/**
 * One room type of the hotel in the getRoomList4Mapi answer (RoomTypeDtoList.rooms); the
 * room-type picker offers them as the rooms an image can be bound to.
 */
public class RoomTypeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * roomID and roomTypeId are separate values; this class does not relate them.
     */
    private String roomID;
    private String roomName;
    private String roomTypeId;

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }
}
