/*
 * Serializable pairing of a push channel with the token that channel issued.
 */
package com.velralio.push.bean;

import java.io.Serializable;

public class PushRegister implements Serializable {

    /**
     * 消息渠道 如：channel_xiaomi ,channel_huawei
     */
    public String pushChannel;

    public String pushToken;
}
