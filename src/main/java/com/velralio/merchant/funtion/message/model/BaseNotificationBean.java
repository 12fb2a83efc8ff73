/*
 * Serializable response wrapper for a notification list call: a return code and description,
 * server ticks and IP, a reward flag, and the list of NotificationDto entries, exposed through
 * plain getters and setters with no validation.
 */
package com.velralio.merchant.funtion.message.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 系统通知
 */
public class BaseNotificationBean implements Serializable {

    private int retcode;

    private String retdesc;

    private int ticks;

    private String serverIp;

    private boolean isReward;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRetdesc() {
        return retdesc;
    }

    public void setRetdesc(String retdesc) {
        this.retdesc = retdesc;
    }

    public int getTicks() {
        return ticks;
    }

    public void setTicks(int ticks) {
        this.ticks = ticks;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public boolean isIsReward() {
        return isReward;
    }

    public void setIsReward(boolean isReward) {
        this.isReward = isReward;
    }

    /**
     * Returns the stored list itself, so edits to it change this bean; it stays null until setData
     * is called or the field is populated another way.
     */
    public ArrayList<NotificationDto> getData() {
        return data;
    }

    public void setData(ArrayList<NotificationDto> data) {
        this.data = data;
    }

    /**
     * Declared after the accessors but belongs with the other response fields; it holds the
     * notification entries for this response.
     */
    private ArrayList<NotificationDto> data;

}
