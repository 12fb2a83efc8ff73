/*
 * Carries one hotel search result for the list adapter: a name, three separately stored id
 * strings, and a checked flag that drives the row highlight.
 */
package com.velralio.merchant.funtion.image.model;

import java.io.Serializable;

public class HotelSearchResultDto implements Serializable
{

	private static final long serialVersionUID = 1L;

	public boolean isChecked()
	{
		return isChecked;
	}

	public String getHotelId()
	{
		return hotelId;
	}

	public void setHotelId(String hotelId)
	{
		this.hotelId = hotelId;
	}

	public void setChecked(boolean isChecked)
	{
		this.isChecked = isChecked;
	}

	/**
	 * hotelID and hotelId are different fields with their own getters, so getHotelID and
	 * getHotelId can return different values; all ids start as empty strings, not null.
	 */
	private String hotelID = "";

	private String hotelId = "";

	private String hotelName = "";

	private String mhotelID = "";

	private boolean isChecked = false;

	public String getHotelID()
	{
		return hotelID;
	}

	public void setHotelID(String hotelID)
	{
		this.hotelID = hotelID;
	}

	public String getHotelName()
	{
		return hotelName;
	}

	public void setHotelName(String hotelName)
	{
		this.hotelName = hotelName;
	}

	public String getMhotelID()
	{
		return mhotelID;
	}

	public void setMhotelID(String mhotelID)
	{
		this.mhotelID = mhotelID;
	}

}
