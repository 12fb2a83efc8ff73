/*
 * Carries the full record of one hotel image: hotel, image and tag image ids, type id and names,
 * assigned rooms, source, and panorama and cover flags. Two records are equal when their ImageId
 * strings are equal, whatever the other fields hold. This lets list lookups such as contains,
 * indexOf and remove find an image by its id.
 */
package com.velralio.merchant.funtion.image.model;

import java.util.ArrayList;
import java.util.List;

public class ImagesInfor
{
	@Override
	public String toString()
	{
		return "ImagesInfor [HotelId=" + HotelId + ", ImageId=" + ImageId
				+ ", TagImageId=" + TagImageId + ", ImageTypeId="
				+ ImageTypeId + ", ImageTypeNameCn=" + ImageTypeNameCn
				+ ", ImageTypeNameEn=" + ImageTypeNameEn + ", ImageRooms="
				+ ImageRooms + ", ImageSource=" + ImageSource
				+ ", IsPanorama=" + IsPanorama + ", IsCoverImage="
				+ IsCoverImage + "]";
	}

	private String HotelId = null;

	private String ImageId = null;

	private String TagImageId = null;

	/**
	 * Starts at 0 here, while ImageBriefInfo starts its type id at -1.
	 */
	private int ImageTypeId = 0;

	private String ImageTypeNameCn = null;

	private String ImageTypeNameEn = null;

	private ArrayList<ImageRoomInfor> ImageRooms = new ArrayList<ImageRoomInfor>();

	private int ImageSource;

	private boolean IsPanorama;

	private boolean IsCoverImage;

	public String getHotelId()
	{
		return HotelId;
	}

	public void setHotelId(String hotelId)
	{
		HotelId = hotelId;
	}

	public String getImageId()
	{
		return ImageId;
	}

	public void setImageId(String imageId)
	{
		ImageId = imageId;
	}

	public String getTagImageId()
	{
		return TagImageId;
	}

	public void setTagImageId(String tagImageId)
	{
		TagImageId = tagImageId;
	}

	public int getImageTypeId()
	{
		return ImageTypeId;
	}

	public void setImageTypeId(int imageTypeId)
	{
		ImageTypeId = imageTypeId;
	}

	public String getImageTypeNameCn()
	{
		return ImageTypeNameCn;
	}

	public void setImageTypeNameCn(String imageTypeNameCn)
	{
		ImageTypeNameCn = imageTypeNameCn;
	}

	public String getImageTypeNameEn()
	{
		return ImageTypeNameEn;
	}

	public void setImageTypeNameEn(String imageTypeNameEn)
	{
		ImageTypeNameEn = imageTypeNameEn;
	}

	public List<ImageRoomInfor> getImageRooms()
	{
		return ImageRooms;
	}

	public void setImageRooms(List<ImageRoomInfor> imageRooms)
	{
		// The argument must be an ArrayList, or the cast throws ClassCastException; the list is
		// stored by reference.
		ImageRooms = (ArrayList<ImageRoomInfor>) imageRooms;
	}

	public int getImageSource()
	{
		return ImageSource;
	}

	public void setImageSource(int imageSource)
	{
		ImageSource = imageSource;
	}

	public boolean isIsPanorama()
	{
		return IsPanorama;
	}

	public void setIsPanorama(boolean isPanorama)
	{
		IsPanorama = isPanorama;
	}

	public boolean isIsCoverImage()
	{
		return IsCoverImage;
	}

	public void setIsCoverImage(boolean isCoverImage)
	{
		IsCoverImage = isCoverImage;
	}

	@Override
	public boolean equals(Object o)
	{
		// This object's ImageId must be non-null, since calling equals on a null ImageId throws
		// NullPointerException; a null ImageId on the other object simply gives false.
		if (o instanceof ImagesInfor)
			return ImageId.equals(((ImagesInfor) o).ImageId);
		return false;
	}
}
