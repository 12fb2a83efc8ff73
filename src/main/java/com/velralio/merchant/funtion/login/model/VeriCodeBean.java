/*
 * Wraps a server reply as a generic data payload of type T beside a return code, description, tick
 * count, server address and reward flag. With VeriCodeDataBean as T it has the shape of the
 * example in the field comment. Serializing an instance succeeds only if the object held in data
 * is itself serializable.
 */
package com.velralio.merchant.funtion.login.model;

import java.io.Serializable;

public class VeriCodeBean<T> implements Serializable{

    /**
     * data : {"verifyCode":"CMF1","failCount":1,"isNeedCode":0}
     * retcode : 0
     * retdesc : 成功
     * ticks : 1
     * serverIp : 203.0.113.10
     * isReward : false
     */

    private T data;
    private int retcode;
    private String retdesc;
    private int ticks;
    private String serverIp;
    private boolean isReward;


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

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

    /**
     * The accessors are isReward and setReward, so a bean mapper names the property reward, not
     * isReward.
     */
    public boolean isReward() {
        return isReward;
    }

    public void setReward(boolean reward) {
        isReward = reward;
    }

}
