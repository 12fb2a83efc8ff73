package com.velralio.merchant.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Image record; the field names match the API's capitalised keys, so renaming a field may break
 * mapping by name.
 */
public class ImagesInfor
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
     * TagImageId(string): TAG库图片编号,跟ImageId是不同的。
     */
    private String TagImageId = null;
    /**
     * ImageTypeId(integer): 类别编号 ,
     */
    private int ImageTypeId = 0;
    /**
     * ImageTypeNameCn(string): 类别名称（中文） ,
     */
    private String ImageTypeNameCn = null;
   
    /**
     * ImageTypeNameEn(string): 类别名称（英文） ,
     */
    private String ImageTypeNameEn = null;
   
    /**
     * ImageRooms(array[ImageRoomInfor]): 所属房型详细信息 ,
     */
    private ArrayList<ImageRoomInfor> ImageRooms = new ArrayList<ImageRoomInfor>();
   
    /**
     * ImageSource(integer): 图片来源
     */
    private int  ImageSource;
    /**
     * IsPanorama(boolean): 是否为全景图
     */
    private boolean IsPanorama;
     /**
     * IsCoverImage(boolean): 是否为酒店封面图
     */
    private boolean IsCoverImage;
   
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
     * @return the tagImageId
     */
    public String getTagImageId() {
        return TagImageId;
    }
    /**
     * @param tagImageId the tagImageId to set
     */
    public void setTagImageId(String tagImageId) {
        TagImageId = tagImageId;
    }
    /**
     * @return the imageTypeId
     */
    public int getImageTypeId() {
        return ImageTypeId;
    }
    /**
     * @param imageTypeId the imageTypeId to set
     */
    public void setImageTypeId(int imageTypeId) {
        ImageTypeId = imageTypeId;
    }
    /**
     * @return the imageTypeNameCn
     */
    public String getImageTypeNameCn() {
        return ImageTypeNameCn;
    }
    /**
     * @param imageTypeNameCn the imageTypeNameCn to set
     */
    public void setImageTypeNameCn(String imageTypeNameCn) {
        ImageTypeNameCn = imageTypeNameCn;
    }
    /**
     * @return the imageTypeNameEn
     */
    public String getImageTypeNameEn() {
        return ImageTypeNameEn;
    }
    /**
     * @param imageTypeNameEn the imageTypeNameEn to set
     */
    public void setImageTypeNameEn(String imageTypeNameEn) {
        ImageTypeNameEn = imageTypeNameEn;
    }
    /**
     * @return the imageRooms
     */
    public List<ImageRoomInfor> getImageRooms() {
        return ImageRooms;
    }
    /**
     * @param imageRooms the imageRooms to set
     */
    public void setImageRooms(List<ImageRoomInfor> imageRooms) {
        // The cast only accepts an ArrayList (or null); any other List type throws
        // ClassCastException here, not at the call.
        ImageRooms = (ArrayList<ImageRoomInfor>) imageRooms;
    }
    /**
     * @return the imageSource
     */
    public int getImageSource() {
        return ImageSource;
    }
    /**
     * @param imageSource the imageSource to set
     */
    public void setImageSource(int imageSource) {
        ImageSource = imageSource;
    }
    /**
     * @return the isPanorama
     */
    public boolean isIsPanorama() {
        return IsPanorama;
    }
    /**
     * @param isPanorama the isPanorama to set
     */
    public void setIsPanorama(boolean isPanorama) {
        IsPanorama = isPanorama;
    }
    /**
     * @return the isCoverImage
     */
    public boolean isIsCoverImage() {
        return IsCoverImage;
    }
    /**
     * @param isCoverImage the isCoverImage to set
     */
    public void setIsCoverImage(boolean isCoverImage) {
        IsCoverImage = isCoverImage;
    }
   
    /**
     * ImageRooms prints through each ImageRoomInfor's own toString.
     */
    @Override
    public String toString() {
        return "ImagesInfor [HotelId=" + HotelId + ", ImageId=" + ImageId + ", TagImageId="
                + TagImageId + ", ImageTypeId=" + ImageTypeId + ", ImageTypeNameCn="
                + ImageTypeNameCn + ", ImageTypeNameEn=" + ImageTypeNameEn + ", ImageRooms="
                + ImageRooms + ", ImageSource=" + ImageSource + ", IsPanorama=" + IsPanorama
                + ", IsCoverImage=" + IsCoverImage + "]";
    }
   
    /**
     * Equality is by ImageId alone. If ImageId is null this throws NullPointerException. hashCode
     * is not overridden, so equal instances can land in different hash buckets; use lists, not
     * HashSet or HashMap keys.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ImagesInfor){
            ImagesInfor temp = (ImagesInfor) obj;
           return  ImageId.equals(temp.ImageId);
        }
        // For other types this falls back to identity, which is false for a non-ImagesInfor.
        return super.equals(obj);
    }

}
