/*
 * Enum of request descriptors that the network framework consumes through IHusky. Each constant
 * carries a name, a relative url, a request type and a queue level. getUrl prepends
 * NetConstants.SERVER_URL at call time, so a later setServerURL changes every constant's full
 * address.
 */
package com.velralio.merchant.net;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;

/**
 * 内部相关接口
 */
public enum ApiManager implements IHusky {

    test("getOrderInfo", "confirmOrder4Mapi/", ReqType.JAVA_POST_BODY);

    private String name;
    private String url;
    private ReqType type;
    private int queueLev;

    ApiManager(String name, String url, ReqType type) {
        // Constants declared without an explicit level get queue level 2.
        this(name, url, type, 2); // default level 2
    }

    ApiManager(String name, String url, ReqType type, int queueLev) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.queueLev = queueLev;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters change the single shared enum constant, so every user of it sees the change.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return NetConstants.SERVER_URL + url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ReqType getType() {
        return type;
    }

    public void setType(ReqType type) {
        this.type = type;
    }

    public void setQueueLev(int queueLev) {
        this.queueLev = queueLev;
    }

    public int getQueneLev() {
        return queueLev;
    }

    public String toString() {
        // Prints the relative url, not the server-prefixed one that getUrl returns.
        return "" + name + " " + url + " " + type + " queneLev:" + getQueneLev();
    }
}
