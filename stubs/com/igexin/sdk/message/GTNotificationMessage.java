// Stand-in for the Getui push SDK (com.igexin.sdk.message): a notification shown (or clicked).
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String appid;
    private final String clientId;
    private final String messageId;
    private final String taskId;
    private final String pkgName;
    private final String title;
    private final String content;

    public GTNotificationMessage(String appid, String clientId, String messageId, String taskId,
            String pkgName, String title, String content) {
        this.appid = appid;
        this.clientId = clientId;
        this.messageId = messageId;
        this.taskId = taskId;
        this.pkgName = pkgName;
        this.title = title;
        this.content = content;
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

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
