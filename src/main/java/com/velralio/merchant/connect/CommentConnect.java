/*
 * Sends comment requests through the shared HttpManager queue and turns each JSON reply into a
 * UIData that callBack2UI hands back to the screen. The four requests post a reply to a comment,
 * page through a hotel's comments, fetch a hotel's comments in a time window, and list comments
 * across hotels. Each request method stores its callback in mUICallBack. publishComment and
 * showCommentByPage also save arguments in fields that onDataResponse reads when the reply
 * arrives, so one instance carries state from request to response. Result code 0 means success, 2
 * a network error and 1 any other failure.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.api.BaseAPI;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.request.HttpCommand;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.model.CommentItem;
import com.velralio.merchant.model.CommentSummary;
import com.velralio.merchant.model.HotelComment;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;

public class CommentConnect extends BaseAPI{


	/**
	 * The id and text are kept so the success branch can build the shown reply from them. A
	 * commentid that is not an integer makes Integer.parseInt throw before anything is queued.
	 */
	public void publishComment(String commentid,final String content, final UICallback uiCallback){
		this.content=content;
		this.id=commentid;
		mUICallBack=uiCallback;
		HttpCommand command = new HttpCommand(CommandType.PUBLISH_COMMENT, this);
		JSONObject jo = new JSONObject();
		addBaseTicket(jo);
		jo.put("id", Integer.parseInt(commentid));
		jo.put("content", content);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("publishComment", jo.toString());
	}

	/**
	 * The type is kept so the parsed CommentSummary can be tagged with it. A second call on the
	 * same instance before the first reply replaces the saved type.
	 */
	public void showCommentByPage(final String hotelid,final int type ,final int pageSize,final int pageIndex,final UICallback uiCallback){

		mUICallBack=uiCallback;
		this.type=type;
		HttpCommand command = new HttpCommand(CommandType.SHOW_COMMENT_BYPAGE, this);
		JSONObject jo = new JSONObject();
		addBaseTicket(jo);
		jo.put("hotelId", hotelid);
		jo.put("type", type);
		jo.put("pageIndex", pageIndex);
		jo.put("pageSize", pageSize);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("getHotelComments", jo.toString());
	}

	/**
	 * Unlike the other requests, no base ticket is added and type is fixed at 0. Times arrive in
	 * milliseconds and are sent as whole seconds, so 1700000001500 becomes 1700000001.
	 */
	public void getHotelComments(final String hotelid,final long startTime,final long endTime,final UICallback uiCallback) {
		mUICallBack = uiCallback;
		HttpCommand command = new HttpCommand(CommandType.GET_HOTEL_COMMENTS, this);
		JSONObject jo = new JSONObject();
		jo.put("hotelId", hotelid);
		jo.put("startTime", startTime/1000);
		jo.put("type",0);
		jo.put("endTime", endTime/1000);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("getHotelComments", jo.toString());
	}

	public void getListHotelComments(final UICallback uiCallback) {
		mUICallBack = uiCallback;
		HttpCommand command = new HttpCommand(CommandType.GET_LIST_HOTEL_COMMENTS, this);
		JSONObject jo = new JSONObject();
		addBaseTicket(jo);
		command.setRequestData(jo);
		HttpManager.getInstance().addCommand(command);
		Log.i("getListHotelComments", jo.toString());
	}

	@Override
	public void onDataResponse(JSONObject httpResponse, CommandType commandType) {
		super.onDataResponse(httpResponse, commandType);
		// A result is built only when mUIData is still null at this point; either way callBack2UI
		// below still runs.
		if(mUIData == null){
			mUIData = new UIData();
			mUIData.setCommandType(commandType);
			switch(commandType){
			case PUBLISH_COMMENT:
				// getBooleanValue gives false for a missing key, so a reply without success falls
				// into the failure branch.
				if(httpResponse.getBooleanValue("success")){
					mUIData.setResponseCode(0);
					CommentItem reply=new CommentItem();
					// The CommentItem comes from fields saved in publishComment, stamped with the
					// local clock and current user name, not from the reply body.
					reply.setId(id);
					reply.setContent(content);
					reply.setCreatedTime(System.currentTimeMillis());
					reply.setCreatedBy(BMSUtils.getUserName());
					mUIData.setResponseObj(reply);
				}else{
					// Only the key's presence is tested, so isNetError set to false still yields
					// code 2.
					if(httpResponse.containsKey("isNetError")){
						mUIData.setResponseCode(2);
					}else{
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if(errorMsg == null || "".equals(errorMsg)){
						errorMsg = "回复失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			case SHOW_COMMENT_BYPAGE:
				if(httpResponse.getBooleanValue("success")){
					mUIData.setResponseCode(0);
					// If data is absent the code is still 0 but no response object is set.
					String summary = httpResponse.getString("data");
					if(summary != null){
						CommentSummary commentSummary = JSONObject.parseObject(summary,CommentSummary.class);
						commentSummary.setCommentType(BMSUtils.commentTypeParse(type));
						mUIData.setResponseObj(commentSummary);
					}
				}else{
					if(httpResponse.containsKey("isNetError")){
						mUIData.setResponseCode(2);
					}else{
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if(errorMsg == null || "".equals(errorMsg)){
						errorMsg = BMSUtils.getResourceString(R.string.get_fail);
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			case GET_HOTEL_COMMENTS:
				if(httpResponse.getBooleanValue("success")){
					mUIData.setResponseCode(0);
					// The data object is passed on unparsed, unlike the other cases.
					JSONObject summary = httpResponse.getJSONObject("data");
					if(summary != null){
						mUIData.setResponseObj(summary);
					}
				}else{
					if(httpResponse.containsKey("isNetError")){
						mUIData.setResponseCode(2);
					}else{
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if(errorMsg == null || "".equals(errorMsg)){
						errorMsg = "获取失败";
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
				case GET_LIST_HOTEL_COMMENTS:
				if(httpResponse.getBooleanValue("success")){
					mUIData.setResponseCode(0);
					String data = httpResponse.getString("data");
					if(data != null){
						// parseArray is declared to return a List, so the result is cast to
						// ArrayList.
						ArrayList<HotelComment>storeInfos=(ArrayList<HotelComment>)JSONObject.parseArray(data,HotelComment.class);
						mUIData.setResponseObj(storeInfos);
					}
				}else{
					if(httpResponse.containsKey("isNetError")){
						mUIData.setResponseCode(2);
					}else{
						mUIData.setResponseCode(1);
					}
					String errorMsg = httpResponse.getString("errorMsg");
					if(errorMsg == null || "".equals(errorMsg)){
						errorMsg = BMSUtils.getResourceString(R.string.get_fail);
					}
					mUIData.setReponseMessage(errorMsg);
				}
				break;
			}
		}
		//将数据回调到UI线程供界面刷新
		this.callBack2UI(commandType);
	}

	/**
	 * Written by the request methods and read by onDataResponse.
	 */
	private String content,id ;
	private int type ;
}
