/*
 * Builds the fastjson request bodies for the image requests; each method returns a new JSONObject
 * keyed by the field names the server reads.
 */
package com.velralio.merchant.funtion.image.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.net.ApiParams;
import com.velralio.merchant.utils.BMSUtils;

import java.util.List;

public class ImageApiParams extends ApiParams
{
	public static JSONObject getPhotoInforList(int pageIndex, int pageSize,
			int imageTypeId, List<String> hotelids)
	{
		JSONObject object = new JSONObject();
		// Integers are boxed so the body carries JSON numbers; hotelids goes in as the list object
		// and is written as a JSON array when the body is serialized.
		object.put("pageIndex", Integer.valueOf(pageIndex));
		object.put("pageSize", Integer.valueOf(pageSize));
		object.put("imageTypeId", Integer.valueOf(imageTypeId));
		object.put("hotelids", hotelids);
		return object;
	}

	public static JSONObject getRoomTypeList(String mhotelId)
	{
		JSONObject object = new JSONObject();
		// The key is hotelId even though the parameter is named mhotelId.
		object.put("hotelId", mhotelId);
		return object;
	}

	/**
	 * The ticket is the current session ID, or "ghost" when there is none.
	 */
	public static JSONObject uploadImgAndBindHotelBase64(String imageApp,
			String imageDesc, String imageSource, String roomIds,
			String imageTypeId, String imageNameCn, String imagedata)
	{
		JSONObject object = new JSONObject();
		object.put("imageApp", imageApp);
		object.put("imageDesc", imageDesc);
		object.put("imageSource", imageSource);
		object.put("roomIds", roomIds);
		// Unlike getPhotoInforList, imageTypeId is sent here as a string.
		object.put("imageTypeId", imageTypeId);
		object.put("imageNameCn", imageNameCn);
		object.put("imagedata", imagedata);
		object.put("ticket", TextUtils.isEmpty(BMSUtils.getSessionID()) ? "ghost" : BMSUtils.getSessionID());
		return object;
	}

}
