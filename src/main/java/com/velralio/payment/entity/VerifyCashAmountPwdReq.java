/*
 * Request pairing a card number with a password for checking a cash-account password. Its JSON
 * keys follow fastjson's default getter naming.
 */
package com.velralio.payment.entity;

import com.velralio.framework.netmid.request.RequestOption;

public class VerifyCashAmountPwdReq extends RequestOption{
    private long CardNo;

    private String Pwd;

    public long getCardNo() {
        return CardNo;
    }

    public void setCardNo(long cardNo) {
        CardNo = cardNo;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }
}
