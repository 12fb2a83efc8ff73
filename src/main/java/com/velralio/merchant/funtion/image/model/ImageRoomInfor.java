/*
 * Records one room assignment of an image: the hotel, image and room ids, the room type name,
 * whether it is that room's cover image, and a property type. Every id starts as null and the
 * property type as -1 until set.
 */
package com.velralio.merchant.funtion.image.model;

import java.io.Serializable;

public class ImageRoomInfor implements Serializable
{
	@Override
	public String toString()
	{
		// Lists all six fields, so one call logs a room assignment in full.
		return "ImageRoomInfor [HotelId=" + HotelId + ", ImageId=" + ImageId
				+ ", RoomId=" + RoomId + ", RoomTypeName=" + RoomTypeName
				+ ", IsRoomCoverImage=" + IsRoomCoverImage
				+ ", ImagePropertyType=" + ImagePropertyType + "]";
	}

	private String HotelId = null;

	private String ImageId = null;

	private String RoomId = null;

	private String RoomTypeName = null;

	private boolean IsRoomCoverImage = false;

	private int ImagePropertyType = -1;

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

	public String getRoomId()
	{
		return RoomId;
	}

	public void setRoomId(String roomId)
	{
		RoomId = roomId;
	}

	public String getRoomTypeName()
	{
		return RoomTypeName;
	}

	public void setRoomTypeName(String roomTypeName)
	{
		RoomTypeName = roomTypeName;
	}

	/**
	 * The getter name keeps the field's Is prefix, giving isIsRoomCoverImage.
	 */
	public boolean isIsRoomCoverImage()
	{
		return IsRoomCoverImage;
	}

	public void setIsRoomCoverImage(boolean isRoomCoverImage)
	{
		IsRoomCoverImage = isRoomCoverImage;
	}

	public int getImagePropertyType()
	{
		return ImagePropertyType;
	}

	public void setImagePropertyType(int imagePropertyType)
	{
		ImagePropertyType = imagePropertyType;
	}

}
