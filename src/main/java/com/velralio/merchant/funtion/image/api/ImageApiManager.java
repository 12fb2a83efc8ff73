/*
 * Lists the image requests the network layer can send. Each one is named by its constant string
 * and posted as a JSON body to the shared image path. The three-argument constructor gives each
 * one queue level 2.
 */
package com.velralio.merchant.funtion.image.api;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.merchant.net.NetConstants;

public enum ImageApiManager implements IHusky
{

	getPhotoInforList("getPhotoInforList", ImageApiConstant.IMAGE,
			ReqType.JAVA_POST_BODY), 
	getRoomList4Mapi("getRoomList4Mapi", ImageApiConstant.IMAGE, ReqType.JAVA_POST_BODY),
	uploadImgAndBindHotelBase64("uploadImgAndBindHotelBase64", ImageApiConstant.IMAGE, ReqType.JAVA_POST_BODY),
	;
	
	private String name;
	private String url;
	private ReqType type;
	private int queueLev;

	private ImageApiManager(String name, String url, ReqType type)
	{
		this(name, url, type, 2);
	}

	private ImageApiManager(String name, String url, ReqType type, int queue)
	{
		this.name = name;
		this.url = url;
		this.type = type;
		this.queueLev = queue;
	}

	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * The setters change an enum constant, so the change is seen by every user of that constant
	 * for the rest of the process.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public String getUrl()
	{
		// The server prefix is added at read time, so a path stored through setUrl is also
		// prefixed.
		return NetConstants.SERVER_URL + url;
	}

	@Override
	public void setUrl(String url)
	{
		this.url = url;
	}

	@Override
	public ReqType getType()
	{
		return type;
	}

	public void setType(ReqType type)
	{
		this.type = type;
	}

	public void setQueueLev(int queueLev)
	{
		this.queueLev = queueLev;
	}

	@Override
	public int getQueneLev()
	{
		return queueLev;
	}

	@Override
	public String toString()
	{
		// Prints the stored path without the server prefix.
		return this.name + " " + this.url + " " + this.type + " queneLev:"
				+ this.getQueneLev();
	}

}
