/*
 * Lists the order operations the client can call, with each enum constant bound to an operation
 * name, the EBK_ORDER path and a request type. Every constant is built through the three-argument
 * constructor, so each one starts at queue level 2. getUrl joins NetConstants.SERVER_URL to the
 * stored path each time it is called.
 */
package com.velralio.merchant.funtion.order.api;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.merchant.net.NetConstants;

/**
 * 订单接口管理
 */
public enum OrderApiManager implements IHusky {

    getOrderInfoNew("getOrderInfo", OrderApiConstant.EBK_ORDER, ReqType.JAVA_POST_BODY),            //查询订单详情
    queryIndexCount("queryIndexCount", OrderApiConstant.EBK_ORDER, ReqType.JAVA_POST_BODY),            //查询订单数量
    getOrderNew(("getOrder"), OrderApiConstant.EBK_ORDER, ReqType.JAVA_POST_BODY),                //查询订单
    getDidCode("getDidCode", OrderApiConstant.EBK_ORDER, ReqType.JAVA_POST_BODY),            //查询验证码
    confirmOrderNew("confirmOrder", OrderApiConstant.EBK_ORDER, ReqType.JAVA_POST_BODY),            //确认订单
    refuseOrder("orderRefuse", OrderApiConstant.EBK_ORDER, ReqType.JAVA_POST_BODY),            //拒绝订单

    ;

    private OrderApiManager(final String name, String url, final ReqType type) {
        // Constants that give no level get queue level 2.
        this(name, url, type, 2);
    }

    private OrderApiManager(final String name, String url, final ReqType type, final int queneLev) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.queneLev = queneLev;
    }


    @Override
    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so any setter here changes the value for every
     * later user of that constant in the process.
     */
    public void setName(final String name) {
        this.name = name;
    }

    private String name;

    @Override
    public String getUrl() {
        // The stored path is appended directly, with no slash inserted, so SERVER_URL has to
        // supply any separator. For example, confirmOrderNew yields SERVER_URL followed by
        // confirmOrder4Mapi/.
        return NetConstants.SERVER_URL + url;
    }

    @Override
    public void setUrl(final String url) {
        this.url = url;
    }

    private String url;

    @Override
    public ReqType getType() {
        return type;
    }

    public void setType(final ReqType type) {
        this.type = type;
    }

    private ReqType type;

    @Override
    public int getQueneLev() {
        return queneLev;
    }

    /**
     * 设置请求队列优先级
     *
     * @param value
     */
    public void setQueueLev(final int value) {
        queneLev = value;
    }

    private int queneLev;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints the raw path, not the full URL that getUrl returns.
        sb.append(name).append(" ").append(url).append(" ").append(type).append(" queneLev:").append(getQueneLev());
        return sb.toString();
    }

}
