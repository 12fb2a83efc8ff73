/*
 * Holds the answer to the hotline verification-code request as a serializable bean of three plain
 * properties.
 */
package com.velralio.merchant.funtion.order.modle;

import java.io.Serializable;

/**
 * Answer of getDidCode: the hotline to call, the verification code to key in after the tone, and
 * the end of the code's validity (epoch milliseconds).
 */
public class DidCodeResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 when the answer leaves it out. Compare it with System.currentTimeMillis() to
     * tell whether the code can still be used.
     */
    private long availEndTime;
    private String hotlineNumber;
    /**
     * A String, so any leading zeros of the code survive.
     */
    private String verificationCode;

    public long getAvailEndTime() {
        return availEndTime;
    }

    public void setAvailEndTime(long availEndTime) {
        this.availEndTime = availEndTime;
    }

    public String getHotlineNumber() {
        return hotlineNumber;
    }

    public void setHotlineNumber(String hotlineNumber) {
        this.hotlineNumber = hotlineNumber;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
