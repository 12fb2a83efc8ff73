package com.velralio.merchant.funtion.message.model;

import java.io.Serializable;

/**
 * A hotel bulletin (message type 1) as the message detail screen shows it.
 */
public class MessageModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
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
}
