package com.velralio.merchant.funtion.promotion.model;

import java.io.Serializable;

/**
 * Serializable so a room type can be carried in a Bundle or Intent; keep serialVersionUID fixed,
 * or serialized instances from the current class will no longer deserialize.
 */
public class RoomTypeModel implements Serializable
{

	/**
	 * Changing this value makes previously serialized RoomTypeModel data unreadable.
	 */
	private static final long serialVersionUID = 5743354161898857361L;

	/**
	 *商家ID
	 */
	private String mhotelId;

	/**
	 *商家的房型ID
	 */
	private String mroomId;

	/**
	 *商家的房型名称
	 */
	private String mroomName;

	/**
	 *S酒店ID
	 */
	private String shotelId;

	/**
	 *商家的房型ID
	 */
	private String sroomId;

	/**
	 *商家的房型名称
	 */
	private String sroomName;

	/**
	 *商家的房型后缀
	 */
	private String suffixName;

	/**
	 *获取 商家ID 
	 */
	public String getMhotelId()
	{
		return mhotelId;
	}

	/**
	 *设置 商家ID 
	 */
	public void setMhotelId(String mhotelId)
	{
		this.mhotelId = mhotelId;
	}

	/**
	 *获取 商家的房型ID 
	 */
	public String getMroomId()
	{
		// All ids are strings, so leading zeros or non-numeric ids survive unchanged; all fields
		// start as null.
		return mroomId;
	}

	/**
	 *设置 商家的房型ID 
	 */
	public void setMroomId(String mroomId)
	{
		this.mroomId = mroomId;
	}

	/**
	 *获取 商家的房型名称 
	 */
	public String getMroomName()
	{
		return mroomName;
	}

	/**
	 *设置 商家的房型名称 
	 */
	public void setMroomName(String mroomName)
	{
		this.mroomName = mroomName;
	}

	/**
	 *获取 S酒店ID 
	 */
	public String getShotelId()
	{
		return shotelId;
	}

	/**
	 *设置 S酒店ID 
	 */
	public void setShotelId(String shotelId)
	{
		this.shotelId = shotelId;
	}

	/**
	 *获取 商家的房型ID 
	 */
	public String getSroomId()
	{
		return sroomId;
	}

	/**
	 *设置 商家的房型ID 
	 */
	public void setSroomId(String sroomId)
	{
		this.sroomId = sroomId;
	}

	/**
	 *获取 商家的房型名称 
	 */
	public String getSroomName()
	{
		return sroomName;
	}

	/**
	 *设置 商家的房型名称 
	 */
	public void setSroomName(String sroomName)
	{
		this.sroomName = sroomName;
	}

	/**
	 *获取 商家的房型后缀 
	 */
	public String getSuffixName()
	{
		return suffixName;
	}

	/**
	 *设置 商家的房型后缀 
	 */
	public void setSuffixName(String suffixName)
	{
		this.suffixName = suffixName;
	}

}
