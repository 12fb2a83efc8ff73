/*
 * Network failure carrying an error code, -50 for no network or -51 for a server error, plus the
 * HTTP status when the caller supplies one. ErrorInfo maps both codes to dedicated user messages.
 */
package com.qualerel.netframe.exception;

import com.qualerel.net.exception.HttpException;

/**
 * NetworkException
 * 网络异常
 *
 */

public class NetworkException extends HttpException {

    public static final int ERROR_CODE_NO_NETWORK = -50;
    public static final int ERROR_CODE_SERVER_ERROR = -51;

    private int httpStataus;

    public NetworkException(int httpStatus, int errCode, String detailMessage) {
        super(errCode, detailMessage);
        httpStataus = httpStatus;
    }

    public NetworkException(int errorCode, String detailMessage) {
        super(errorCode, detailMessage);
        // The HTTP status defaults to 0 when this constructor is used.
        httpStataus = 0;
    }

    public int getHttpStatus() {
        return httpStataus;
    }
}
