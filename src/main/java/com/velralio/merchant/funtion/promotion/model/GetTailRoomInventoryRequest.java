/*
 * Models the inventory-state request: a hotel, a yyyy-MM-dd date range and the room types to
 * check, with no logic or checks of its own.
 */
package com.velralio.merchant.funtion.promotion.model;

import java.util.List;

/**
 * Body of getTailRoomInventory: the room types whose inventory state over the promotion's dates is
 * wanted after a tail-room promotion was saved.
 */
public class GetTailRoomInventoryRequest {

    /**
     * Spelled hotelId here but hotelID in GetTailProductListRequest; keep each as it stands.
     */
    private String hotelId;

    /**
     * yyyy-MM-dd
     */
    private String startDate;

    /**
     * yyyy-MM-dd
     */
    private String endDate;

    /**
     * Null until set; each entry names one room type by sroomId and sroomName.
     */
    private List<RoomTypeInfoListBean> roomTypeInfoList;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<RoomTypeInfoListBean> getRoomTypeInfoList() {
        return roomTypeInfoList;
    }

    public void setRoomTypeInfoList(List<RoomTypeInfoListBean> roomTypeInfoList) {
        this.roomTypeInfoList = roomTypeInfoList;
    }

    /**
     * Same fields as the nested type in GetTailProductListRequest but not the same class, so a
     * list of one cannot be passed as a list of the other.
     */
    public static class RoomTypeInfoListBean {

        private String sroomId;

        private String sroomName;

        public String getSroomId() {
            return sroomId;
        }

        public void setSroomId(String sroomId) {
            this.sroomId = sroomId;
        }

        public String getSroomName() {
            return sroomName;
        }

        public void setSroomName(String sroomName) {
            this.sroomName = sroomName;
        }
    }
}
