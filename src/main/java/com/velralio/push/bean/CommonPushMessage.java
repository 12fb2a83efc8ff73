/*
 * Serializable value holder for one received push message: the channel it came through, the raw
 * server payload, a title, detail text and an extra Bundle.
 */
package com.velralio.push.bean;

import android.os.Bundle;

import java.io.Serializable;

public class CommonPushMessage implements Serializable {

    /**
     * 消息渠道 如：channel_xiaomi ,channel_huawei
     */
    public String pushChannel;

    /**
     * 消息内容
     */
    public String pushServerContent;

    /**
     * 消息标题
     */
    public String title;

    /**
     * 消息详细内容
     */
    public String describeContent;

    public Bundle customParam;

    @Override
    public String toString() {
        // Builds a debug string of every field; customParam is printed through Bundle's own
        // toString.
        return "CommonPushMessage{"
                + "pushChannel='" + pushChannel + '\''
                + ", pushServerContent='" + pushServerContent + '\''
                + ", title='" + title + '\''
                + ", describeContent='" + describeContent + '\''
                + ", customParam=" + customParam
                + '}';
    }
}
