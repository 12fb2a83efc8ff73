/*
 * Holds the seven fields of an image upload, with a file path rather than image data, and turns
 * itself into JSON with fastjson. The seven-argument constructor works out a ticket from the
 * session, falling back to "ghost", and passes it with "app" and an empty string to the
 * ten-argument one. toString serializes a copy built that way, and parsr reads JSON back into a
 * given class.
 */
package com.velralio.merchant.funtion.image.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velralio.merchant.utils.BMSUtils;

import java.io.Serializable;

public class BmsImageInfo implements Serializable
{
	private String imageApp;

	private String imageDesc;

	private String imageSource;

	private String roomIds;

	private String imageTypeId;

	private String imageNameCn;

	private String filePath;

	public BmsImageInfo(String imageApp, String imageDesc, String imageSource,
			String roomIds, String imageTypeId, String imageNameCn,
			String filePath)
	{
		this(imageApp, imageDesc, imageSource, roomIds, imageTypeId,
				imageNameCn, filePath, TextUtils.isEmpty(BMSUtils.getSessionID()) ? "ghost"
						: BMSUtils.getSessionID(), "app", "");
	}

	// ticket, source and req are accepted but not stored
	public BmsImageInfo(String imageApp, String imageDesc, String imageSource,
			String roomIds, String imageTypeId, String imageNameCn,
			String filePath, String ticket, String source, String req)
	{
		this.imageApp = imageApp;
		this.imageDesc = imageDesc;
		this.imageSource = imageSource;
		this.roomIds = roomIds;
		this.imageTypeId = imageTypeId;
		this.imageNameCn = imageNameCn;
		this.filePath = filePath;
	}

	public String getImageApp()
	{
		return imageApp;
	}

	public void setImageApp(String imageApp)
	{
		this.imageApp = imageApp;
	}

	public String getImageDesc()
	{
		return imageDesc;
	}

	public void setImageDesc(String imageDesc)
	{
		this.imageDesc = imageDesc;
	}

	public String getImageSource()
	{
		return imageSource;
	}

	public void setImageSource(String imageSource)
	{
		this.imageSource = imageSource;
	}

	public String getRoomIds()
	{
		return roomIds;
	}

	public void setRoomIds(String roomIds)
	{
		this.roomIds = roomIds;
	}

	public String getImageTypeId()
	{
		return imageTypeId;
	}

	public void setImageTypeId(String imageTypeId)
	{
		this.imageTypeId = imageTypeId;
	}

	public String getImageNameCn()
	{
		return imageNameCn;
	}

	public void setImageNameCn(String imageNameCn)
	{
		this.imageNameCn = imageNameCn;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	@Override
	public String toString()
	{
		// Serializes a new copy built from the current fields, so the JSON carries the same seven
		// values as this object.
		BmsImageInfo bmsImageInfo = new BmsImageInfo(imageApp, imageDesc,
				imageSource, roomIds, imageTypeId, imageNameCn, filePath);
		return converJavaBeanToJson(bmsImageInfo);
	}

	public <T> T parsr(String jsonBean, Class<T> clazz)
	{
		// Null or empty input gives null, not an exception.
		if (TextUtils.isEmpty(jsonBean)) return null;

		return JSON.parseObject(jsonBean, clazz);
	}

	public String converJavaBeanToJson(Object javaBean)
	{
		// A null bean or an empty serialization both give an empty string, so callers never
		// receive null.
		if (javaBean == null)
		{
			return "";
		}
		String string = JSON.toJSONString(javaBean);
		if (!TextUtils.isEmpty(string))
		{
			return string;
		}
		return "";
	}

}
