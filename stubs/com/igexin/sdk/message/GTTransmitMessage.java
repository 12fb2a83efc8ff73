// Stand-in for the Getui push SDK (com.igexin.sdk.message): a pass-through (data) message.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final String appid;
    private final String clientId;
    private final String messageId;
    private final String taskId;
    private final String pkgName;
    private final byte[] payload;

    public GTTransmitMessage(String appid, String clientId, String messageId, String taskId,
            String pkgName, byte[] payload) {
        this.appid = appid;
        this.clientId = clientId;
        this.messageId = messageId;
        this.taskId = taskId;
        this.pkgName = pkgName;
        this.payload = payload;
    }

    public String getAppid() {
        return appid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public byte[] getPayload() {
        return payload;
    }
}
