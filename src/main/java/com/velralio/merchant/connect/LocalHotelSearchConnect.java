/*
 * Sends a hotel name search for a city, one page at a time, and turns the reply into a UIData
 * result for the UI. searchLocalHotelByName keeps the callback in mUICallBack and queues a command
 * of type SEARCHLOCALHOTELBYNAME with HttpManager. onDataResponse handles replies for that type
 * and then hands control to callBack2UI. The callback field is shared between the two methods.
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
import com.velralio.merchant.model.LocalHotelSearchResultDto;

import java.util.ArrayList;

public class LocalHotelSearchConnect extends BaseAPI {
    /**
     * 本地酒店实时搜索
     * 
     * @param cityId
     * @param pageSize
     * @param curpage
     * @param name
     * @param uiCallBack
     */
    public void searchLocalHotelByName(String cityId, int pageSize, int curpage, String name,
            UICallback uiCallBack) {
        // The callback is kept in a field, so a second search started before the first reply
        // arrives replaces it.
        mUICallBack = uiCallBack;
        HttpCommand cmd = new HttpCommand(CommandType.SEARCHLOCALHOTELBYNAME, this);
        JSONObject json = new JSONObject();
        json.put("cityId", cityId);
        json.put("hotelName", name);
        // The page number is sent as pageNo, next to pageSize.
        json.put("pageNo", curpage);
        json.put("pageSize", pageSize);
        cmd.setRequestData(json);
        HttpManager.getInstance().addCommand(cmd);
        Log.i("searchLocalHotelByName", json.toString());
    }

    @Override
    public void onDataResponse(JSONObject obj, CommandType cmdType) {
        super.onDataResponse(obj, cmdType);
        // Parsing runs only when mUIData is still null after the super call; otherwise the
        // existing mUIData is passed on unchanged.
        if (mUIData == null) {
            mUIData = new UIData();
            mUIData.setCommandType(cmdType);
            boolean isSuccess = false;
            switch (cmdType) {
            case SEARCHLOCALHOTELBYNAME:
                isSuccess = obj.getBooleanValue("success");
                if (isSuccess) {
                    mUIData.setResponseCode(0);
                    // When success is true but data is missing, the code stays 0 and no response
                    // object is set.
                    JSONObject dataObj = obj.getJSONObject("data");
                    if (dataObj != null && !"".equals(dataObj)) {
                        String json = dataObj.getString("hotelInfoList");
                        Log.e("KK", json);
                        ArrayList<LocalHotelSearchResultDto> hotelLocalSearchResultList = (ArrayList<LocalHotelSearchResultDto>) JSONObject
                                .parseArray(json, LocalHotelSearchResultDto.class);
                        // An empty or null list is only logged; it is still stored as the response
                        // object.
                        if (hotelLocalSearchResultList == null || hotelLocalSearchResultList.size() == 0) {
                            Log.e("KK", "LocalHotelSearchConnect: hotelLocalSearchResultList为空");
                        }
                        mUIData.setResponseObj(hotelLocalSearchResultList);
                    }
                }
                else {
                    // Only the presence of the isNetError key matters, not its value: a reply
                    // holding isNetError=false still gives code 2.
                    boolean isNetError = obj.containsKey("isNetError");
                    if (isNetError)
                        mUIData.setResponseCode(2);
                    else
                        mUIData.setResponseCode(1);
                    String errorMsg = obj.getString("errorMsg");
                    if (errorMsg == null || "".equals(errorMsg))
                        errorMsg = "获取失败,请检查网络";
                    mUIData.setReponseMessage(errorMsg);
                }
                break;
            default:
                break;
            }
        }
        // Runs for every command type, including ones the switch ignores.
        callBack2UI(cmdType);
    }
}
