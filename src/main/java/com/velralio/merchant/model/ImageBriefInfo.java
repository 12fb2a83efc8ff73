package com.velralio.merchant.model;

import com.velralio.merchant.utils.BMSUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable image summary; the copy constructor and formatURL are the only members that do more
 * than get or set a field.
 */
public class ImageBriefInfo implements Serializable {
    /**
	 * serialVersion
	 */
	private static final long serialVersionUID = 1L;
    private String imageId = "";

    private String imageTypeNameCN = "";

    private String imageTypeNameEN = "";

    private int imageTypeId = -1;

    private boolean isCover = false;

    /**
     * Starts as an empty list, so a default-built instance never returns null from getImageRooms
     * unless a caller sets null.
     */
    private ArrayList<ImageRoomInfor> imageRooms = new ArrayList<ImageRoomInfor>();

    private String URL;
    // 图片TagId
    private String tagImageId = "";

    // 图片TagName
    private String tagName = "";

    public ImageBriefInfo() {
        super();
    }

    /**
     * @param ibi 被复制的ImageBriefInfo
     */
    public ImageBriefInfo(ImageBriefInfo ibi) {
        // Shallow copy: strings and primitives are shared harmlessly, but imageRooms below is the
        // same list object, so adding or removing rooms on the copy changes the source too.
        this.imageId = ibi.imageId;
        this.imageTypeNameCN = ibi.imageTypeNameCN;
        this.imageTypeNameEN = ibi.imageTypeNameEN;
        this.imageTypeId = ibi.imageTypeId;
        // The list reference is shared, not cloned; copy it first if the two instances must
        // diverge.
        this.imageRooms = ibi.imageRooms;
        this.URL = ibi.URL;
        this.isCover = ibi.isCover;
        this.tagImageId = ibi.tagImageId;
        this.tagName = ibi.tagName;
    }

    /**
     * The imageRooms list keeps its empty default here; nothing passed in is checked for null.
     */
    public ImageBriefInfo(String imageId, String imageTypeNameCN, String imageTypeNameEN,
            int imageTypeId, String uRL, boolean isCover, String tagImageId, String tagName) {
        super();
        this.imageId = imageId;
        this.imageTypeNameCN = imageTypeNameCN;
        this.imageTypeNameEN = imageTypeNameEN;
        this.imageTypeId = imageTypeId;
        URL = uRL;
        this.isCover = isCover;
        this.tagImageId = tagImageId;
        this.tagName = tagName;
    }

    /**
     * @return the imageId
     */
    public String getImageId() {
        return imageId;
    }

    /**
     * @param imageId the imageId to set
     */
    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * @return the imageTypeNameCN
     */
    public String getImageTypeNameCN() {
        return imageTypeNameCN;
    }

    /**
     * @param imageTypeNameCN the imageTypeNameCN to set
     */
    public void setImageTypeNameCN(String imageTypeNameCN) {
        this.imageTypeNameCN = imageTypeNameCN;
    }

    /**
     * @return the imageTypeNameEN
     */
    public String getImageTypeNameEN() {
        return imageTypeNameEN;
    }

    /**
     * @param imageTypeNameEN the imageTypeNameEN to set
     */
    public void setImageTypeNameEN(String imageTypeNameEN) {
        this.imageTypeNameEN = imageTypeNameEN;
    }

    /**
     * @return the imageTypeId
     */
    public int getImageTypeId() {
        return imageTypeId;
    }

    /**
     * @param imageTypeId the imageTypeId to set
     */
    public void setImageTypeId(int imageTypeId) {
        this.imageTypeId = imageTypeId;
    }

    /**
     * @return the uRL
     */
    public String getURL() {
        return URL;
    }

    /**
     * @param uRL the uRL to set
     */
    public void setURL(String uRL) {
        URL = uRL;
    }

    /**
     * @return the isCover
     */
    public boolean isCover() {
        return isCover;
    }

    /**
     * @param isCover the isCover to set
     */
    public void setCover(boolean isCover) {
        this.isCover = isCover;
    }

    /**
     * @return the imageRooms
     */
    public ArrayList<ImageRoomInfor> getImageRooms() {
        return imageRooms;
    }

    /**
     * @param imageRooms the imageRooms to set
     */
    public void setImageRooms(ArrayList<ImageRoomInfor> imageRooms) {
        this.imageRooms = imageRooms;
    }

    /**
     * @return the tagImageId
     */
    public String getTagImageId() {
        return tagImageId;
    }

    /**
     * @param tagImageId the tagImageId to set
     */
    public void setTagImageId(String tagImageId) {
        this.tagImageId = tagImageId;
    }

    /**
     * @return the tagName
     */
    public String getTagName() {
        return tagName;
    }

    /**
     * @param tagName the tagName to set
     */
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * 格式化API响应结果, 拼接生成图片URL
     */
    public void formatURL() {
        // Replaces any URL set earlier; the value depends only on tagName and tagImageId, so set
        // those two before calling. The first argument is passed as null.
        this.URL = BMSUtils.configImageURL(null, this.tagName, this.tagImageId);
    }
}
