/*
 * Requests dragon coin information and submits coin redemptions, then turns each reply into a
 * UIData for the UI. Both request methods store their callback in the inherited mUICallBack field,
 * queue an HttpCommand on the shared HttpManager and log the payload. onDataResponse branches on
 * the command type. For info requests it fills in a parsed LongCoinInfo, and for redemptions it
 * sets only a status, before calling callBack2UI.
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
import com.velralio.merchant.model.LongCoinInfo;

public class DragonCoinConnect extends BaseAPI{
    
    /** 获取龙珠信息   */
    public void getDragonCoinInfo(UICallback mUICallback) {
        
        this.mUICallBack = mUICallback;
        HttpCommand execCommand = new HttpCommand(CommandType.GETDRAGONCOININFO, this);
        // The info request carries no parameters, only an empty JSON object.
        JSONObject jo = new JSONObject();
        execCommand.setRequestData(jo);
        HttpManager.getInstance().addCommand(execCommand);
        Log.i("getDragonCoinInfo",jo.toString());
    }
    
    /** 兑换龙珠   */
    public void consumeDragonCoin(int point,int pointType,long productId,String telephone,String username,UICallback mUICallback) {
        
        this.mUICallBack = mUICallback;
        HttpCommand execCommand = new HttpCommand(CommandType.CONSUMEDGAGONCOIN, this);
        JSONObject jo = new JSONObject();
        // The username argument is sent under the key "userName"; the other arguments keep their
        // own names as keys.
        jo.put("point", point);
        jo.put("pointType", pointType);
        jo.put("productId", productId);
        jo.put("userName", username);
        jo.put("telephone", telephone);
        execCommand.setRequestData(jo);
        HttpManager.getInstance().addCommand(execCommand);
        Log.i("consumeDragonCoin",jo.toString());
    }
    
    @Override
    public void onDataResponse(JSONObject httpResponse, CommandType commandType) {
        super.onDataResponse(httpResponse, commandType);
        
        String data = "";
        String errorMsg = "";
        LongCoinInfo longcoinInfo = null;
        // A result is built only when mUIData is still null after the superclass call. Any other
        // command type leaves a UIData with just its command type set and no response code.
        if(this.mUIData == null){
            this.mUIData = new UIData();
            mUIData.setCommandType(commandType);
            switch (commandType) {
            // 获取龙珠信息
            case GETDRAGONCOININFO:
                if (httpResponse.getBooleanValue("success")) {
                    mUIData.setResponseCode(0);
                    data = httpResponse.getString("data");                    
                    // A null or empty "data" still counts as success (code 0) but leaves the
                    // response object unset, so the UI receives a success with no LongCoinInfo.
                    // Malformed JSON in "data" makes parseObject throw.
                    if (data != null && !"".equals(data)) {
                        longcoinInfo = JSONObject.parseObject(data, LongCoinInfo.class);
                        mUIData.setResponseObj(longcoinInfo);
                    }
                } else {
                    // The failure code is 2 if the reply contains an "isNetError" key and 1
                    // otherwise, the same scheme the redemption branch uses.
                    if (httpResponse.containsKey("isNetError")) {
                        mUIData.setResponseCode(2);
                    } else {
                        mUIData.setResponseCode(1);
                    }
                    errorMsg = httpResponse.getString("errorMsg");
                    // A missing or empty server message is replaced by a fixed fallback text, so a
                    // failed info request always carries a non-empty message.
                    if(errorMsg == null || "".equals(errorMsg)) {
                        errorMsg = "获取失败";
                    }
                    mUIData.setReponseMessage(errorMsg);
                }
                break;
                
            //兑换龙珠 
            case CONSUMEDGAGONCOIN:
                if (httpResponse.getBooleanValue("success")) {
                    mUIData.setResponseCode(0);
                } else {
                    if (httpResponse.containsKey("isNetError")) {
                        mUIData.setResponseCode(2);
                    } else {
                        mUIData.setResponseCode(1);
                    }
                    errorMsg = httpResponse.getString("errorMsg");
                    // As in the info branch, an absent or empty message falls back to a fixed
                    // redemption-failure text.
                    if(errorMsg == null || "".equals(errorMsg)) {
                        errorMsg = "兑换失败";
                    }
                    mUIData.setReponseMessage(errorMsg);
                }
                break;

            default:
                break;
            }
            
        }
        
        // Also called for unhandled command types, whose UIData carries no response code.
        callBack2UI(commandType);
    }
}
