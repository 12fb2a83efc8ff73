/*
 * Sends two hotel-image requests through the shared HttpManager queue and turns their JSON replies
 * into UIData for the caller. getPhotoInforList posts a plain JSON query, and uploadHotelImage
 * posts a multipart request that carries a file plus JSON metadata. Each call stores its callback
 * in the inherited mUICallBack field before queuing, so the callback from the latest call is the
 * one callBack2UI reaches. Replies come back through onDataResponse, which switches on the
 * CommandType to choose how to read the body.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.api.BaseAPI;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.request.HttpCommand;
import com.velralio.baseframe.net.volley.request.HttpMultiCommand;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.model.HotelAllPhoto;
import com.velralio.merchant.model.ImagesInfor;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelImageConnect extends BaseAPI {
	
	
	
	/**
	 * 查询酒店图片列表
	 * @param pageIndex	页码
	 * @param pageSize	每页数量
	 * @param imageTypeId	图片类型Id
	 * @param hotelids	酒店Id列表
	 * @param ud	回调函数
	 */
	public void getPhotoInforList(int pageIndex,int pageSize,int imageTypeId,List<String> hotelids,
			UICallback ud){
		mUICallBack = ud;
		HttpCommand hc = new HttpCommand(CommandType.GETPHOTOINFOLIST, this);
		// Encryption and compression are turned off for this query request only.
		hc.setISEncrypt(false);
        hc.setISCompress(false);
		
		JSONObject jo = new JSONObject();
		jo.put("pageIndex",pageIndex);
		jo.put("pageSize", pageSize);
		jo.put("imageTypeId", imageTypeId);
		// The id list goes into the JSON object as is, so it is serialized as a JSON array.
		jo.put("hotelids", hotelids);
		hc.setRequestData(jo);
		HttpManager.getInstance().addCommand(hc);
		Log.i("getPhotoInforList", jo.toString());
		
		
	}
	
	
	/**
	 * 上传酒店图片
	 * @param imageApp	图片上传来源平台
	 * @param imageDesc	图片标识信息
	 * @param uploadAuthor	上传者
	 * @param imageSource	图片来源
	 * @param hotelId	酒店Id
	 * @param hotelName	酒店名称
	 * @param roomIds	房型Ids
	 * @param imageTypeId	图片类型Id
	 * @param imageNameCn	图片名称：中文名称
	 * @param filePath	上传图片路径
	 * @param uiCallback	回调函数
	 */
	public void uploadHotelImage(String imageApp,String imageDesc,String uploadAuthor,String imageSource,String hotelId,
			String hotelName,String roomIds,String imageTypeId,String imageNameCn,String filePath,UICallback uiCallback){
		mUICallBack = uiCallback;
		HttpMultiCommand mCommand = new HttpMultiCommand(CommandType.UPLOADHOTELIMAGE, this);
		JSONObject json = new JSONObject();
		
		// The metadata object is attached under the key "json", and the file at filePath is set
		// separately on the same command.
		mCommand.setJsonKey("json");
		json.put("imageApp", imageApp);
		json.put("imageDesc", imageDesc);
		json.put("uploadAuthor", uploadAuthor);
		json.put("imageSource", imageSource);
		json.put("hotelId", hotelId);
		json.put("hotelName", hotelName);
		json.put("roomIds", roomIds);
		json.put("imageTypeId", imageTypeId);
		json.put("imageNameCn", imageNameCn);
		mCommand.setFilePath(filePath);
		mCommand.setRequestData(json);
		HttpManager.getInstance().addMultiCommand(mCommand);
		Log.i("uploadHotelImage-->", json.toString());
	}
	
	
	@Override
	public void onDataResponse(JSONObject jsonResponse, CommandType ct) {
		super.onDataResponse(jsonResponse, ct);
		// The reply is parsed only when no UIData is held yet; an existing mUIData goes to
		// callBack2UI unchanged.
		if(mUIData == null){
			mUIData = new UIData();
			mUIData.setCommandType(ct);
			switch(ct){
			
			case GETPHOTOINFOLIST:
				// Response codes here are 0 on success, 2 when the reply carries an isNetError
				// key, and 1 for any other failure.
				if(jsonResponse.getBooleanValue("success")){
					mUIData.setResponseCode(0);
					JSONObject data = jsonResponse.getJSONObject("data");
					// The URL template from the reply is handed to BMSUtils before the image list
					// is built.
					BMSUtils.configImageURL(data.getString("imageUrlTemplate"), null, null);
					
					
					//图片数据
					ArrayList<HotelAllPhoto> mResult = (ArrayList<HotelAllPhoto>) JSONArray
							.parseArray(data.getString("result"), HotelAllPhoto.class);
					// Each HotelAllPhoto holds its own images, and these are flattened into one
					// list. For example, two hotels with 3 and 2 images give 5 entries. A missing
					// result gives an empty list that is still reported with code 0.
					ArrayList<ImagesInfor> mImageInfoList = new ArrayList<ImagesInfor>();
					if (mResult != null) {
						for (int i = 0; i < mResult.size(); i++) {
							mImageInfoList
									.addAll(mResult.get(i).getImages());
						}
					} 
					
					mUIData.setResponseObj(mImageInfoList);
				}else{
					if(jsonResponse.containsKey("isNetError")){
						mUIData.setResponseCode(2);
					}else{
						mUIData.setResponseCode(1);
					}
					String mes = jsonResponse.getString("errorMsg");
					// An absent or empty errorMsg is replaced with a fixed fallback message, so
					// the UI always has text to show.
					if(mes == null || "".equals(mes)){
						mes = "获取图片列表失败";
					}
					mUIData.setReponseMessage(mes);
				}
				
				break;
				
			case UPLOADHOTELIMAGE:
				if(jsonResponse.getBooleanValue("success")){
					mUIData.setResponseCode(0);
					JSONObject jo = jsonResponse.getJSONObject("data");
					// On success the caller receives only the uploaded image's URL string as the
					// response object.
					String imageUrl = jo.getString("imageUrl");
					mUIData.setResponseObj(imageUrl);
				}else{
					if(jsonResponse.containsKey("isNetError")){
						mUIData.setResponseCode(2);
					}else{
						mUIData.setResponseCode(1);
					}
					String mes = jsonResponse.getString("errorMsg");
					if(mes == null || "".equals(mes)){
						mes = BMSUtils.getResourceString(R.string.get_fail);
					}
					mUIData.setReponseMessage(mes);
				}
				
				break;
			default:
			}
		}
		// This runs for every command type, including ones the switch does not handle.
		callBack2UI(ct);
	}
	
	

}
