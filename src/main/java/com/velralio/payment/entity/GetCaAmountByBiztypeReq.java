/*
 * Request for a cash amount filtered by business type. It carries an access token, card number,
 * member card number, business type, order price and password. No fastjson annotations are
 * present, so the keys follow the getter names.
 */
package com.velralio.payment.entity;

import com.velralio.framework.netmid.request.RequestOption;

public class GetCaAmountByBiztypeReq extends RequestOption {

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public long getCardNo() {
        return CardNo;
    }

    public void setCardNo(long cardNo) {
        CardNo = cardNo;
    }

    public int getBizType() {
        return BizType;
    }

    public void setBizType(int bizType) {
        BizType = bizType;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public long getMemberCardNo() {
        return MemberCardNo;
    }

    public void setMemberCardNo(long memberCardNo) {
        MemberCardNo = memberCardNo;
    }

    private String AccessToken;
    private long CardNo;
    private int BizType;
    /**
     * Unlike its sibling fields, this one starts with a lower-case letter and holds the price as a
     * string. The key derived from getOrderPrice is the same either way.
     */
    private String orderPrice;
    private String Pwd;

    private long MemberCardNo;
}
