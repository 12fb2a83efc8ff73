/*
 * Carries one pushed notification as a serializable bean filled from JSON. The optional action,
 * button name and extra pairs travel together; a reader should use extra only when isWithExtra is
 * true. There is no logic beyond the getters and setters.
 */
package com.velralio.merchant.funtion.message.model;

import java.io.Serializable;

/**
 * One pushed notification of listMsgByPushType: title, content and time, plus an optional action
 * button (btnName) that opens the screen named by action with the extra JSON pairs as intent
 * extras when isWithExtra is set.
 */
public class NotificationDto implements Serializable {

    /**
     * A fixed value keeps serialized instances compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String time;
    /**
     * Stays null when the notification has no button to open a screen.
     */
    private String action;
    private String btnName;
    /**
     * A JSON text of key/value pairs, not a map. The reader must parse it before putting the pairs
     * into an intent.
     */
    private String extra;
    /**
     * Defaults to false, so extra is ignored when the answer leaves the key out.
     */
    private boolean isWithExtra;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isWithExtra() {
        return isWithExtra;
    }

    /** Named after the JSON key "isWithExtra" so fastjson fills it. */
    public void setIsWithExtra(boolean isWithExtra) {
        this.isWithExtra = isWithExtra;
    }
}
