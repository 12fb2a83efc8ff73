/*
 * Describes one hotel image for the image grid: its id, type names and type id, URL, cover flag,
 * tag id and name, and assigned rooms. The grid adapter shows its placeholder cell for a null
 * imageId. Since imageId starts as an empty string, a default-built object shows as a normal cell
 * until imageId is set to null. formatURL rebuilds the URL from the tag name and tag image id,
 * replacing any URL given earlier.
 */
package com.velralio.merchant.funtion.image.model;

import com.velralio.merchant.utils.BMSUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageBriefInfo implements Serializable
{

	private static final long serialVersionUID = 1L;

	public ImageBriefInfo()
	{
	}

	// Shallow copy: the imageRooms list is shared with the source object
	public ImageBriefInfo(ImageBriefInfo imageBriefInfo)
	{
		this.imageId = imageBriefInfo.imageId;
		this.imageTypeNameCN = imageBriefInfo.imageTypeNameCN;
		this.imageTypeNameEN = imageBriefInfo.imageTypeNameEN;
		this.imageTypeId = imageBriefInfo.imageTypeId;
		this.imageRooms = imageBriefInfo.imageRooms;
		this.URL = imageBriefInfo.URL;
		this.isCover = imageBriefInfo.isCover;
		this.tagImageId=imageBriefInfo.tagImageId;
		this.tagName=imageBriefInfo.tagName;
	}

	/**
	 * Leaves imageRooms as a new empty list, so objects built here return a non-null list until
	 * setImageRooms is called.
	 */
	public ImageBriefInfo(String imageId, String imageTypeNameCN,
			String imageTypeNameEN, int imageTypeId, String uRL,
			boolean isCover,String tagImageId,String tagName)
	{
		this.imageId = imageId;
		this.imageTypeNameCN = imageTypeNameCN;
		this.imageTypeNameEN = imageTypeNameEN;
		this.imageTypeId = imageTypeId;
		this.URL = uRL;
		this.isCover = isCover;
		this.tagImageId=tagImageId;
		this.tagName=tagName;
	}

	public String getImageId()
	{
		return imageId;
	}

	public void setImageId(String imageId)
	{
		this.imageId = imageId;
	}

	public String getImageTypeNameCN()
	{
		return imageTypeNameCN;
	}

	public void setImageTypeNameCN(String imageTypeNameCN)
	{
		this.imageTypeNameCN = imageTypeNameCN;
	}

	public String getImageTypeNameEN()
	{
		return imageTypeNameEN;
	}

	public void setImageTypeNameEN(String imageTypeNameEN)
	{
		this.imageTypeNameEN = imageTypeNameEN;
	}

	public int getImageTypeId()
	{
		return imageTypeId;
	}

	public void setImageTypeId(int imageTypeId)
	{
		this.imageTypeId = imageTypeId;
	}

	public String getURL()
	{
		return URL;
	}

	public void setURL(String uRL)
	{
		URL = uRL;
	}

	public boolean isCover()
	{
		return isCover;
	}

	public void setCover(boolean isCover)
	{
		this.isCover = isCover;
	}

	public ArrayList<ImageRoomInfor> getImageRooms()
	{
		return imageRooms;
	}

	public void setImageRooms(ArrayList<ImageRoomInfor> imageRooms)
	{
		this.imageRooms = imageRooms;
	}
	
	
	public String getTagImageId()
	{
		return tagImageId;
	}

	public void setTagImageId(String tagImageId)
	{
		this.tagImageId = tagImageId;
	}
	
	

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	private String imageId = "";

	private String imageTypeNameCN = "";

	private String imageTypeNameEN = "";

	/**
	 * Stays -1 until a type is set.
	 */
	private int imageTypeId = -1;

	private boolean isCover = false;

	/**
	 * 图片分配的房间id 和 房间type
	 */
	private ArrayList<ImageRoomInfor> imageRooms = new ArrayList<ImageRoomInfor>();

	/**
	 * Unlike the other strings, URL starts as null, and the grid adapter skips loading when it is
	 * null.
	 */
	private String URL;
	
	private String tagImageId = "";
	
	private String tagName="";
	
	public void formatURL(){
		// Passes null as the first argument to BMSUtils.configImageURL along with tagName and
		// tagImageId, and overwrites URL with the result.
		URL=BMSUtils.configImageURL(null, tagName, tagImageId);
	}
}
