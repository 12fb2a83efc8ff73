/*
 * Serializable result that NetUtil fills for UICallback. It holds the IHusky that issued the
 * request, the server's retcode, its retdesc message on failure, and the raw value of the reply's
 * data key. Status and key constants are declared here, but NetUtil sets responseCode directly
 * from the server's retcode.
 */
package com.velralio.merchant.net;

import com.velralio.framework.netmid.api.IHusky;

import java.io.Serializable;

/**
 * UI处理回调数据
 */
public class UIData implements Serializable {

    public static final int UIRESPONSE_SUCCESS = 0;// 正确的请求，应有数据返回
    public static final int UIRESPONSE_FAIL = 1;// 失败的请求，有错误信息
    public static final int UIRESPONSE_NETERROR = 2;// 断网
    public static final int UIRESPONSE_NET_CANCEL = 3;// 取消
    public static final int UIRESPONSE_KICK_OUT = 4;// 踢出

    public static final String ERRORMSG = "message";
    public static final String CODE = "code";

    private static final long serialVersionUID = 1394350824671129694L;

    private IHusky commandType; // 请求的命令类型

    private int responseCode; // 处理返回状态

    private String reponseMessage; // 处理返回信息

    /**
     * Holds whatever fastjson returned for the data key, such as a JSONObject, a JSONArray or
     * null, so callers must cast or convert it.
     */
    private Object responseObj; //返回数据对象

    public IHusky getCommandType() {
        return commandType;
    }

    public void setCommandType(IHusky commandType) {
        this.commandType = commandType;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getReponseMessage() {
        return reponseMessage;
    }

    public void setReponseMessage(String reponseMessage) {
        this.reponseMessage = reponseMessage;
    }

    public Object getResponseObj() {
        return responseObj;
    }

    public void setResponseObj(Object responseObj) {
        this.responseObj = responseObj;
    }
}
