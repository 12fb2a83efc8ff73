/*
 * Holds one push failure: its channel, an error code and a description, all kept as strings.
 */
package com.velralio.push.bean;

public class PushError {

    /**
     * 消息渠道 如：channel_xiaomi ,channel_huawei
     */
    public String pushChannel;

    public String errorCode;

    public String errorDesc;


}
