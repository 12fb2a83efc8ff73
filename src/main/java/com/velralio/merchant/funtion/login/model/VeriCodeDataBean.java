/*
 * Holds the data part of a verify-code reply, the same three fields as the data object in
 * VeriCodeBean's example: a failure count, a code string and an int flag. Unset ints read as 0 and
 * the code as null.
 */
package com.velralio.merchant.funtion.login.model;

import java.io.Serializable;

public class VeriCodeDataBean implements Serializable{

    /**
     * verifyCode : CMF1
     * failCount : 1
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
