/*
 * Security check failure: -40 for a wrong security version, -41 for failed response data
 * verification. It can keep the rejected response text, and ErrorInfo maps both codes to the same
 * load-failure message.
 */
package com.qualerel.netframe.exception;

import com.qualerel.net.exception.HttpException;

/**
 * SecureException
 * 有关安全的异常类
 *
 */

public class SecureException extends HttpException {

    public static final int ERROR_RESPONSE_CODE_CHECK_SEC_VER = -40;
    public static final int ERROR_RESPONSE_CODE_CHECK_REQ_DATA = -41;

    private String content;// 校验fail的响应内容

    public SecureException(int errCode, String content, String detailMessage) {
        super(errCode, detailMessage);
        this.content = content;
    }

    public SecureException(int errCode, String detailMessage) {
        // Without content, getContent returns null.
        this(errCode, null, detailMessage);
    }

    public String getContent() {
        return content;
    }
}
