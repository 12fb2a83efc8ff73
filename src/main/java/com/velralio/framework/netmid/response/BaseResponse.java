/*
 * Response bean that fastjson fills from the server's reply. The three envelope fields map to the
 * capitalised JSON keys through @JSONField on both the getter and the setter, so reading and
 * writing use the same names. content and isValid are kept out of JSON; one is set in code and the
 * other is computed.
 */
package com.velralio.framework.netmid.response;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Default bean for a response parsed with fastjson: the error envelope IsError, ErrorCode and
 * ErrorMessage. Subclasses add the fields of their reply.
 */
public class BaseResponse implements IResponse<Object> {

    /**
     * Needed because IResponse extends Serializable.
     */
    private static final long serialVersionUID = 1L;

    private boolean isError;

    private String errorCode;

    private String errorMessage;

    private Object content;

    @JSONField(name = "IsError")
    public boolean getIsError() {
        return isError;
    }

    @JSONField(name = "IsError")
    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    @Override
    @JSONField(name = "ErrorCode")
    public String getErrorCode() {
        return errorCode;
    }

    @JSONField(name = "ErrorCode")
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return errorMessage;
    }

    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Excluded from JSON in both directions, so the reply body never fills content; it holds only
     * what setContent is given.
     */
    @Override
    @JSONField(serialize = false, deserialize = false)
    public void setContent(Object content) {
        this.content = content;
    }

    /**
     * Valid when the server did not flag an error.
     */
    @Override
    @JSONField(serialize = false)
    public boolean isValid() {
        return !isError;
    }
}
