/*
 * Common base of payment answers: the error flag, code and message, bound from capitalised JSON
 * keys.
 */
package com.velralio.payment.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The envelope of the payment service's answers: IsError, ErrorCode and ErrorMessage.
 */
public class BasePaymentResponse implements Serializable {

    /**
     * The names are given on both the fields and the accessors because fastjson would otherwise
     * derive lower-case keys such as isError from the getters, which would not match the answer.
     */
    @JSONField(name = "IsError")
    private boolean IsError;

    @JSONField(name = "ErrorCode")
    private String ErrorCode;

    @JSONField(name = "ErrorMessage")
    private String ErrorMessage;

    @JSONField(name = "IsError")
    public boolean getIsError() {
        return IsError;
    }

    @JSONField(name = "IsError")
    public void setIsError(boolean isError) {
        IsError = isError;
    }

    @JSONField(name = "ErrorCode")
    public String getErrorCode() {
        return ErrorCode;
    }

    @JSONField(name = "ErrorCode")
    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }

    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
}
