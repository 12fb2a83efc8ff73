/*
 * Models a product-list request: one hotel, one promotion type and a list of room types, each
 * named by ID and display name.
 */
package com.velralio.merchant.funtion.promotion.model;

import java.util.List;

/**
 * Body of getTailProductList and getSetPromotionProductList: the hotel, the promotion type
 * (0 hour room, 1 tail room) and the room types whose products are wanted.
 */
public class GetTailProductListRequest {

    /**
     * Spelled hotelID, unlike hotelId in the other requests of this package; keep each spelling as
     * it stands when editing.
     */
    private String hotelID;

    /**
     * 0 钟点房(点睛), 1 尾房
     */
    private int promotionType;

    private List<RoomTypeInfoListBean> roomTypeInfoList;

    public String getHotelID() {
        return hotelID;
    }

    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    /**
     * Defaults to 0, so a request whose type is never set asks for hour-room products.
     */
    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public List<RoomTypeInfoListBean> getRoomTypeInfoList() {
        return roomTypeInfoList;
    }

    public void setRoomTypeInfoList(List<RoomTypeInfoListBean> roomTypeInfoList) {
        this.roomTypeInfoList = roomTypeInfoList;
    }

    /**
     * Has the same two fields as GetTailRoomInventoryRequest.RoomTypeInfoListBean but is a
     * separate type, so values are copied field by field between them.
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
