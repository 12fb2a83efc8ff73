/*
 * Holds a verify-code result as a failure count, a code string and an int flag, each stored and
 * returned unchanged. Its fields match VeriCodeDataBean one for one, so either can carry the same
 * data.
 */
package com.velralio.merchant.funtion.login.model;

import java.io.Serializable;

/**
 * 功    能：用于 获取验证码验证
 */
public class GetVerifyCodeBean implements Serializable{


    /**
     * failCount : 1
     * verifyCode :
     * isNeedCode : 0
     */

    private int failCount;
    private String verifyCode;
    private int isNeedCode;

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public int getIsNeedCode() {
        return isNeedCode;
    }

    public void setIsNeedCode(int isNeedCode) {
        this.isNeedCode = isNeedCode;
    }
}
