/*
 * Builds JSON requests for three hotel message endpoints, queues them through the shared
 * HttpManager, and turns each reply into a UIData passed to callBack2UI. Each request method first
 * stores its callback in the inherited mUICallBack field, and onDataResponse later reads that
 * field and this instance's other state. On success, the "data" string is parsed into model lists.
 * On failure, the response code is 2 when the reply has an "isNetError" key and 1 otherwise, with
 * a default message if none came back. A successful poll also stores its send time for the current
 * user, saves messages that are not type 3 to the local database, and raises a "new_comment" flag
 * for type-3 ones.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.api.BaseAPI;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.baseframe.net.volley.request.HttpCommand;
import com.velralio.merchant.BMSApplication;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.db.MessageDao;
import com.velralio.merchant.funtion.message.model.MessageModel;
import com.velralio.merchant.funtion.message.model.NotificationDto;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;

public class MessageConnect extends BaseAPI {

    /**
     * Holds the type requested by the latest getHotelMessage call; the response handling in this
     * class does not read it.
     */
    private int msgType;

    /** When the poll was sent: the next poll starts there, so nothing created meanwhile is skipped. */
    private long pollTime;

    /**
     * Sends time as "startTime". For example, a poll sent at 1000 whose success reply arrives at
     * 1500 makes the next parameterless poll start from 1000, not 1500.
     */
    public void pollHotelMessage(long time, UICallback uiCallback) {
        mUICallBack = uiCallback;
        // Taken before the command is queued, so the stored value is the moment of sending, not of
        // reply.
        pollTime = System.currentTimeMillis();
        HttpCommand command = new HttpCommand(
                CommandType.POLL_HOTEL_MESSAGE, this);

        JSONObject jo = new JSONObject();
        // Base ticket fields go in first, then the endpoint's own fields.
        addBaseTicket(jo);
        jo.put("startTime", time);
        command.setRequestData(jo);
        HttpManager.getInstance().addCommand(command);

        Log.i("getMessageCount", jo.toString());
    }

    /**
     * Reads the last poll time for the current user. The key is "<userName>,messageTime", so each
     * account keeps its own timestamp. It is written in onDataResponse when a successful
     * POLL_HOTEL_MESSAGE reply arrives.
     */
    public void pollHotelMessage(UICallback uiCallback) {
        String key = BMSUtils.getUserName() + ","
                + "messageTime";
        // The same key is written in onDataResponse, so consecutive polls chain from one
        // successful send time to the next.
        long time = BMSSharedPreferences.getLong(key);
        pollHotelMessage(time, uiCallback);
    }

    /**
     * 分页获取酒店消息
     * 
     * @param msgType
     *            消息类型
     * @param pageIndex
     *            页码
     * @param pageSize
     *            每页包含条数
     * @param uiCallback
     *            界面回调
     */
    public void getHotelMessage(int msgType, int pageIndex, int pageSize,
            UICallback uiCallback) {
        mUICallBack = uiCallback;
        // Stored on the instance, so a later call overwrites the value from an earlier one that is
        // still pending.
        this.msgType = msgType;
        HttpCommand command = new HttpCommand(
                CommandType.GET_HOTEL_MESSAGE, this);

        JSONObject jo = new JSONObject();
        addBaseTicket(jo);
        jo.put("pageIndex", pageIndex);
        jo.put("pageSize", pageSize);
        jo.put("msgType", msgType);
        command.setRequestData(jo);
        HttpManager.getInstance().addCommand(command);

        Log.i("getHotelMessage", jo.toString());
    }

    /**
     * 获取酒店 推送 消息列表
     * 
     * @param hotelId
     *            酒店ID
     * @param pageIndex
     *            页码
     * @param pageSize
     *            每页包含条数
     * @param uiCallback
     *            界面回调
     */
    public void listMsgByPushType(String hotelId, int pageIndex, int pageSize,
            UICallback uiCallback) {
        mUICallBack = uiCallback;
        HttpCommand command = new HttpCommand(
                CommandType.LIST_MSG_BY_PUSH_TYPE, this);

        JSONObject jo = new JSONObject();
        addBaseTicket(jo);
        jo.put("hotelId", hotelId);
        // This endpoint takes the page number as "pageNo", unlike "pageIndex" in getHotelMessage.
        jo.put("pageNo", pageIndex);
        jo.put("pageSize", pageSize);
        jo.put("platform", 1);
        command.setRequestData(jo);
        HttpManager.getInstance().addCommand(command);

        Log.i("listMsgByPushType", jo.toString());
    }

    @Override
    public void onDataResponse(JSONObject httpResponseData,
            CommandType commandType) {
        // The superclass handler runs first. The result is built below only if mUIData is still
        // null afterwards; otherwise the existing UIData is forwarded unchanged.
        super.onDataResponse(httpResponseData, commandType);

        if (mUIData == null) {
            mUIData = new UIData();
            mUIData.setCommandType(commandType);

            switch (commandType) {

                case LIST_MSG_BY_PUSH_TYPE:
                    // fastjson's getBooleanValue yields false when "success" is missing, so a
                    // reply without it takes the failure branch.
                    if (httpResponseData.getBooleanValue("success")) {
                        mUIData.setResponseCode(0);
                        String arrayData = httpResponseData
                                .getString("data");
                        ArrayList<NotificationDto> notificationDtos = null;

                        // A missing or empty "data" leaves the response object null rather than an
                        // empty list, so a success callback must handle null.
                        if (arrayData != null && !"".equals(arrayData)) {
                            notificationDtos = (ArrayList<NotificationDto>) JSONObject
                                    .parseArray(arrayData,
                                            NotificationDto.class);
                        }

                        mUIData.setResponseObj(notificationDtos);
                    } else {
                        // Only the presence of "isNetError" is checked, not its value: code 2
                        // marks a network failure and code 1 a server-reported one.
                        if (httpResponseData.containsKey("isNetError")) {
                            mUIData.setResponseCode(2);
                        } else {
                            mUIData.setResponseCode(1);
                        }

                        String errorMsg = httpResponseData
                                .getString("errorMsg");

                        // A null or empty server message is replaced by the generic get_fail
                        // resource string, so the UI always gets some text on failure.
                        if (errorMsg == null || "".equals(errorMsg)) {
                            errorMsg = BMSUtils
                                    .getResourceString(R.string.get_fail);
                        }

                        mUIData.setReponseMessage(errorMsg);
                    }
                    break;

                case GET_HOTEL_MESSAGE:
                    // Same success/failure mapping as LIST_MSG_BY_PUSH_TYPE, but "data" is parsed
                    // as MessageModel.
                    if (httpResponseData.getBooleanValue("success")) {
                        mUIData.setResponseCode(0);
                        String arrayData = httpResponseData
                                .getString("data");
                        ArrayList<MessageModel> messageModels = null;

                        if (arrayData != null
                                && !"".equals(arrayData)) {
                            messageModels = (ArrayList<MessageModel>) JSONObject
                                    .parseArray(arrayData, MessageModel.class);
                        }

                        mUIData.setResponseObj(messageModels);
                    } else {
                        if (httpResponseData.containsKey("isNetError")) {
                            mUIData.setResponseCode(2);
                        } else {
                            mUIData.setResponseCode(1);
                        }

                        String errorMsg = httpResponseData.getString("errorMsg");

                        if (errorMsg == null || "".equals(errorMsg)) {
                            errorMsg = BMSUtils.getResourceString(R.string.get_fail);
                        }

                        mUIData.setReponseMessage(errorMsg);
                    }
                    break;

                case POLL_HOTEL_MESSAGE:
                    // Only a successful poll moves the next startTime forward to when it was
                    // sent, so a failed one leaves its interval to the next poll.
                    if (httpResponseData.getBooleanValue("success")) {
                        String key = BMSUtils.getUserName() + ","
                                + "messageTime";
                        // Stored under the same "<userName>,messageTime" key that
                        // pollHotelMessage(UICallback) reads, so the next startTime is this poll's
                        // send time.
                        BMSSharedPreferences.putLong(key, pollTime);
                        mUIData.setResponseCode(0);
                        String arrayData = httpResponseData
                                .getString("data");
                        // An empty "data" still counts as a successful poll: the timestamp has
                        // already advanced and nothing is stored.
                        if (arrayData != null && !"".equals(arrayData)) {
                            ArrayList<MessageModel> messageModels = (ArrayList<MessageModel>) JSONObject
                                    .parseArray(arrayData, MessageModel.class);
                            if (messageModels.size() > 0) {
                                // 点评消息(类型3)只标记有新点评，其余消息存入数据库
                                ArrayList<MessageModel> dianpings = new ArrayList<MessageModel>();
                                ArrayList<MessageModel> notificationAndShenhe = new ArrayList<MessageModel>();
                                for (MessageModel messageModel : messageModels) {
                                    if (messageModel.getMsgType() == 3) {
                                        dianpings.add(messageModel);
                                    } else {
                                        notificationAndShenhe.add(messageModel);
                                    }
                                }
                                if (dianpings.size() > 0) {
                                    // The flag is only ever set to true here; clearing it is left
                                    // to whatever reads it.
                                    BMSSharedPreferences.putBoolean(
                                            "new_comment", true);
                                }
                                // A new DAO is built per reply from the application context; every
                                // message not of type 3 in this batch is saved in one list.
                                MessageDao messageDao = new MessageDao(
                                        BMSApplication.getInstance());
                                messageDao.addMesageList(notificationAndShenhe);
                            }

                        }
                        // A successful poll hands the UI no object. Its results reach the UI only
                        // through the database and the "new_comment" flag.
                        mUIData.setResponseObj(null);
                    } else {
                        // Failure handling matches the other cases, and pollTime is not persisted,
                        // so the next poll resends the same startTime.
                        if (httpResponseData.containsKey("isNetError")) {
                            mUIData.setResponseCode(2);
                        } else {
                            mUIData.setResponseCode(1);
                        }

                        String errorMsg = httpResponseData
                                .getString("errorMsg");

                        if (errorMsg == null || "".equals(errorMsg)) {
                            errorMsg = BMSUtils
                                    .getResourceString(R.string.get_fail);
                        }

                        mUIData.setReponseMessage(errorMsg);
                    }
                    break;

                // Any other command type gets a UIData with only its command type set.
                default:
                    break;
            }
        }

        // Runs for every reply, whether mUIData was built here, preset earlier, or left bare by
        // the default case.
        callBack2UI(commandType);
    }

}
