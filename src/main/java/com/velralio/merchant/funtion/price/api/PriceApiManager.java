/*
 * An enum of price service endpoints, each implementing IHusky with a method path, a URL prefix, a
 * request type and a queue level. getUrl joins NetConstants.SERVER_URL with the prefix, while
 * getName returns the method path. Every constant here uses JAVA_POST_BODY and the three-argument
 * constructor, so each one has queue level 2. The setters change the enum constant itself, so a
 * change is seen by every caller in the process.
 */
package com.velralio.merchant.funtion.price.api;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.merchant.net.NetConstants;

public enum  PriceApiManager implements IHusky {

    /**
     * 获取房型产品列表
     */
    GETROOMTYPERATEPLANLIST("roomPrice4Mapi/getRoomTypeAndRpList", PriceApiConstant.PRICE, ReqType.JAVA_POST_BODY),
    /**
     * 获取价格
     */
    GETRATEPLANPRICE("roomPrice4Mapi/getRatePlanPrice", PriceApiConstant.PRICE, ReqType.JAVA_POST_BODY),
    /**
     * 点击日历某一天
     */
    GETRULEDETAIL("roomPrice4Mapi/getRuleDetail", PriceApiConstant.PRICE, ReqType.JAVA_POST_BODY),
    /**
     * 试算
     */
    CALCULATEPRICE("roomPrice4Mapi/calculatePrice", PriceApiConstant.PRICE, ReqType.JAVA_POST_BODY),
    /**
     * 价格保存
     */
    BATCHSAVEPRICE("roomPrice4Mapi/batchSavePrice", PriceApiConstant.PRICE, ReqType.JAVA_POST_BODY),
    /**
     * 价格失效
     */
    SETPRICEUNEFFECTIVE("roomPrice4Mapi/setPriceUnEffective", PriceApiConstant.PRICE, ReqType.JAVA_POST_BODY),
    /**
     * 价格生效
     */
    SETPRICEEFFECTIVE("roomPrice4Mapi/setPriceEffective", PriceApiConstant.PRICE, ReqType.JAVA_POST_BODY),
    ;
    /**
     * 加入队列优先级，默认为2
     */
    private int queueLev = 2;

    private String name;

    private String url;

    private ReqType type;

    PriceApiManager(String name,
                         String url,
                         ReqType type) {
        // Delegates with queue level 2, matching the field default.
        this(name, url, type, 2);
    }

    PriceApiManager(String name,
                         String url,
                         ReqType type,
                         int queueLev) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.queueLev = queueLev;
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
        // Joins the server base with the stored prefix only. For every constant here that is
        // SERVER_URL followed by "bms-ebooking-api/". The method path from getName is not part of
        // this string.
        return NetConstants.SERVER_URL +url;
    }

    @Override
    public void setUrl(String url) {
        // Replaces the prefix. getUrl still puts SERVER_URL in front of whatever is stored.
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

    /**
     * The spelling getQueneLev follows the interface method it overrides.
     */
    @Override
    public int getQueneLev() {
        return queueLev;
    }

    public String toString() {
        // Uses the raw prefix rather than getUrl. For example, GETRULEDETAIL begins
        // "roomPrice4Mapi/getRuleDetail bms-ebooking-api/" and ends with "queneLev:2".
        return name + " " + url + " " + type + " queneLev:" + getQueneLev();
    }
}
