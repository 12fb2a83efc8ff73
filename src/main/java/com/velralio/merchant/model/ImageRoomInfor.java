package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * Room link of one image; all fields start as null, false or -1 until set, so callers must handle
 * null strings.
 */
public class ImageRoomInfor implements Serializable
{
    /**
     * HotelId: 酒店编号
     */
    private String HotelId = null;
    /**
     * ImageId(string): 图片编号 ,
     */
    private String ImageId = null;
    /**
     * RoomId(string): 房型编号 ,
     */
    private String RoomId = null;
    /**
     * RoomTypeName(string): 房型名称 ,
     */
    private String RoomTypeName = null;
    /**
     * IsRoomCoverImage(boolean): 是否房型封面 ,
     */
    private boolean IsRoomCoverImage = false;
    /**
     * ImagePropertyType(integer): 图片属性(整数)
     */
    private int ImagePropertyType = -1;
    
    /**
     * @return the hotelId
     */
    public String getHotelId() {
        return HotelId;
    }
    /**
     * @param hotelId the hotelId to set
     */
    public void setHotelId(String hotelId) {
        HotelId = hotelId;
    }
    /**
     * @return the imageId
     */
    public String getImageId() {
        return ImageId;
    }
    /**
     * @param imageId the imageId to set
     */
    public void setImageId(String imageId) {
        ImageId = imageId;
    }
    /**
     * @return the roomId
     */
    public String getRoomId() {
        return RoomId;
    }
    /**
     * @param roomId the roomId to set
     */
    public void setRoomId(String roomId) {
        RoomId = roomId;
    }
    /**
     * @return the roomTypeName
     */
    public String getRoomTypeName() {
        return RoomTypeName;
    }
    /**
     * @param roomTypeName the roomTypeName to set
     */
    public void setRoomTypeName(String roomTypeName) {
        RoomTypeName = roomTypeName;
    }
    /**
     * @return the isRoomCoverImage
     */
    public boolean isIsRoomCoverImage() {
        return IsRoomCoverImage;
    }
    /**
     * @param isRoomCoverImage the isRoomCoverImage to set
     */
    public void setIsRoomCoverImage(boolean isRoomCoverImage) {
        IsRoomCoverImage = isRoomCoverImage;
    }
    /**
     * @return the imagePropertyType
     */
    public int getImagePropertyType() {
        return ImagePropertyType;
    }
    /**
     * @param imagePropertyType the imagePropertyType to set
     */
    public void setImagePropertyType(int imagePropertyType) {
        ImagePropertyType = imagePropertyType;
    }
    @Override
    public String toString() {
        return "ImageRoomInfor [HotelId=" + HotelId + ", ImageId=" + ImageId + ", RoomId=" + RoomId
                + ", RoomTypeName=" + RoomTypeName + ", IsRoomCoverImage=" + IsRoomCoverImage
                + ", ImagePropertyType=" + ImagePropertyType + "]";
    }
    
    
}
