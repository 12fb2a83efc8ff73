/*
 * Lists the pay server endpoints as enum constants that the network layer takes through IHusky.
 * Each constant pairs an operation name with the shared PAY path segment and a JAVA_POST_BODY
 * request type. getUrl prefixes that segment with the server root, and getQueneLev gives a queue
 * priority of 2 unless it is changed. Callers hand a constant to NetUtil.volley together with a
 * body from PayApiParams, and responses are matched back by comparing the command type with the
 * same constant.
 */
package com.velralio.merchant.funtion.weixin_pay.api;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.merchant.net.NetConstants;

public enum PayApiManager implements IHusky {
    /**
     * <br>
     * 内容:获取自动通知列表 接口描述:/getWeixinPayNoticeForPayment</br>
     */
    GETWEIXINPAYNOTICEFORPAYMENT("getWeixinPayNoticeForPayment",
            PayApiConstant.PAY, ReqType.JAVA_POST_BODY),
    /**
     * 内容:获取付款单详情 接口描述:/getPayOrderDetail
     */
    GETPAYORDERDETAIL("getPayOrderDetail", PayApiConstant.PAY,
            ReqType.JAVA_POST_BODY),
    /**
     * <br>
     * 内容:微信付款列表 接口描述:/getWeixinPayOrderList</br>
     */
    GETWEIXINPAYORDERLIST("getWeixinPayOrderList", PayApiConstant.PAY,
            ReqType.JAVA_POST_BODY),
    /**
     * <br>
     * 内容:获取权限 接口描述:/getWeixinPayQuanAuditInfo</br>
     */
    GETWEIXINPAYQUANAUDITINFO("getWeixinPayQuanAuditInfo", PayApiConstant.PAY,
            ReqType.JAVA_POST_BODY),
    /**
     * <br>
     * 内容:更改房间号 接口描述:/weixinUpdateRoomNo</br>
     */
    WEIXINUPDATEROOMNO("weixinUpdateRoomNo", PayApiConstant.PAY,
            ReqType.JAVA_POST_BODY),
    /**
     * <br>
     * 内容:添加预付款 接口描述:/weixinAddPayment</br>
     */
    WEIXINADDPAYMENT("weixinAddPayment", PayApiConstant.PAY,
            ReqType.JAVA_POST_BODY),
    /**
     * <br>
     * 内容:点击退房 接口描述:/weixinCheckOut</br>
     */
    WEIXINCHECKOUT("weixinCheckOut", PayApiConstant.PAY,
            ReqType.JAVA_POST_BODY),

    /**
     * <br>
     * 内容:未支付订单 接口描述:/getUnpaidDetail</br>
     */
    GETUNPAIDDETAIL("getUnpaidDetail", PayApiConstant.PAY,
            ReqType.JAVA_POST_BODY),
    /**
     * <br>
     * 内容:二维码 接口描述:/wexinPayQRCode</br>
     */
    WEXINPAYQRCODE("wexinPayQRCode", PayApiConstant.PAY,
            ReqType.JAVA_POST_BODY),
    /**
     * <br>
     * 内容:创建订单 接口描述:/createWeixinOrder</br>
     */
    CREATEWEIXINPORDER("createWeixinOrder", PayApiConstant.PAY,
            ReqType.JAVA_POST_BODY);

    private String name;
    private String url;
    private ReqType type;

    /**
     * Queue priority reported through getQueneLev; every constant listed above is built with the
     * three-argument constructor, so each starts at 2.
     */
    private int queueLev = 2; // 网络请求队列优先级

    PayApiManager(String name, String url, ReqType type) {
        this.name = name;
        this.url = url;
        this.type = type;
    }

    /**
     * Same as the three-argument form but replaces the default priority.
     */
    PayApiManager(String name, String url, ReqType type, int queueLev) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.queueLev = queueLev;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so this and the other setters change the value
     * for every caller using that constant for the rest of the process.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUrl() {
        // The stored url holds only the relative segment, so with url "weixinPay4Mapi/" the result
        // is NetConstants.SERVER_URL followed by "weixinPay4Mapi/"; the operation name is not
        // appended here.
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
        // Shows the raw relative url, not the server-prefixed one from getUrl.
        return name + " " + url + " " + type + " queneLev:" + getQueneLev();
    }

}
