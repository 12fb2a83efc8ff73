/*
 * Sends one login record with four string fields under `LOGIN4WEIXIN` and passes the server's data
 * back to the screen as it came.
 */
package com.velralio.merchant.connect;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;

/**
 * Records a login of the account (user, device address, platform, version) for the WeChat
 * channel.
 */
public class RecordConnect extends PlainConnect {

    public void login4weixin(String userName, String ip, String platform, String version, UICallback uiCallback) {
        JSONObject jo = new JSONObject();
        jo.put("userName", userName);
        jo.put("ip", ip);
        jo.put("platform", platform);
        jo.put("version", version);
        send(CommandType.LOGIN4WEIXIN, jo, uiCallback);
    }

    @Override
    protected Object parse(CommandType commandType, Object data) {
        return data;
    }
}
