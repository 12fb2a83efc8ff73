/*
 * Enumerates the hotel endpoints as IHusky request descriptors. Each constant pairs an operation
 * name with one of the CommonApiConstant path prefixes and the JSON-body POST request type. The
 * network layer reads the name, the full URL, the type and the queue level from these getters.
 * Because enum constants are singletons, every setter changes state that all callers of that
 * constant share.
 */
package com.velralio.merchant.funtion.hotel.api;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.merchant.net.NetConstants;

/**
 * @des 通用方法
 */
public enum CommonApiManager implements IHusky {

    getHotelContactInfo4MapiModify("getHotelContactInfo4MapiModify",
            CommonApiConstant.MAPI, ReqType.JAVA_POST_BODY),
    feedbackInfo("feedbackInfo", CommonApiConstant.MAPI, ReqType.JAVA_POST_BODY),
    selectCurrentHotelInfo("selectCurrentHotelInfo",
            CommonApiConstant.EBK_COMMON, ReqType.JAVA_POST_BODY),
    searchHotelByName("searchHotelByName", CommonApiConstant.EBK_COMMON,
            ReqType.JAVA_POST_BODY),
    getHotelInfo("getHotelInfo", CommonApiConstant.EBK_COMMON,
            ReqType.JAVA_POST_BODY),
    modifyHotelInfo("modifyHotelInfo", CommonApiConstant.EBK_COMMON,
            ReqType.JAVA_POST_BODY);

    private String name;
    private String url;
    private ReqType type;
    /**
     * Queue level passed to the framework through getQueneLev; all six constants get it from the
     * three-argument constructor.
     */
    private int queueLev;

    private CommonApiManager(String name, String url, ReqType type) {
        // Every constant declared here uses this constructor, so each starts with queue level 2.
        this(name, url, type, 2);
    }

    private CommonApiManager(String name, String url, ReqType type, int lev) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.queueLev = lev;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUrl() {
        // Only the prefix is stored, and the server base is prepended on each call. For example,
        // getHotelInfo yields NetConstants.SERVER_URL followed by "hotelInfomationMainten/".
        return NetConstants.SERVER_URL + url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public ReqType getType() {
        return type;
    }

    public void setType(ReqType type) {
        this.type = type;
    }

    public void setQueueLev(int queueLev) {
        this.queueLev = queueLev;
    }

    @Override
    public int getQueneLev() {
        return queueLev;
    }

    @Override
    public String toString() {
        // Prints the stored relative url, not the server-prefixed value that getUrl returns.
        return name + " " + url + " " + type + " queneLev:" + getQueneLev();
    }
}
