/*
 * Holds one message as a serializable bean that can be passed between screens. The first three
 * fields are what the detail screen shows; the rest hold message-center data such as type and read
 * state. All fields are plain getter/setter pairs with no logic.
 */
package com.velralio.merchant.funtion.message.model;

import java.io.Serializable;

/**
 * A hotel bulletin (message type 1) as the message detail screen shows it.
 */
public class MessageModel implements Serializable {

    /**
     * A fixed value keeps serialized instances readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    /**
     * Kept as the text the server sends, with no parsing here.
     */
    private String createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    // The old message center's fields (MessageConnect, MessageDao, BMSMessageExpandAdapter).

    private int msgId;
    /**
     * Compare against the value given in the class comment. No check is made here.
     */
    private int msgType;
    private String createBy;
    private String modifyBy;
    private String modifyDate;
    /**
     * Starts false, so a new model counts as unread until setRead(true) is called.
     */
    private boolean read;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getModifyBy() {
        return modifyBy;
    }

    public void setModifyBy(String modifyBy) {
        this.modifyBy = modifyBy;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
