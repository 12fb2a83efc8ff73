/*
 * Serializable public-field record of a hotel's ID, name, and its total, good and bad review
 * counts, all held as strings.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * 酒店点评的实体
 */
public class HotelComment implements Serializable{
	private static final long serialVersionUID = 8936792679071905133L;
	
	public String hotelId;
	
	public String hotelName;
	//所有的点评
	public String totalComment;
	//好评点评的数量
	public String goodComment;
	//差评点评的数量
	public String badComment;
}
