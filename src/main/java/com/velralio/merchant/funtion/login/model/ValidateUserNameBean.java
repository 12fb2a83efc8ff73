/*
 * Holds the server's answer to the forgot-password user-name check, which later steps read for the
 * phone number and the uuid.
 */
package com.velralio.merchant.funtion.login.model;

/**
 * Answer of validateUserName4Client (forgot password): result 0 server error, 1 the user exists
 * and has a bound phone, 2 no such user, 3 no valid phone; with the phone number and the uuid
 * that the SMS and reset steps send back.
 */
public class ValidateUserNameBean {

    /**
     * The default is 0, the server-error code, so an answer without a result reads as an error.
     */
    private int result;

    private String phone;

    /**
     * Kept so that the SMS and reset requests can send it back unchanged.
     */
    private String uuid;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
