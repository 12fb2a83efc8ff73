/*
 * Checked exception that carries an ErrorCode value along with its message and an optional cause.
 */
package com.qualerel.net.exception;

public class HttpException extends Exception {
    private int mErrCode;

    public HttpException(int errCode, String message, Throwable cause) {
        super(message, cause);
        this.mErrCode = errCode;
    }

    public HttpException(int errCode, String message) {
        super(message);
        this.mErrCode = errCode;
    }

    /**
     * Takes its message from ErrorCode.getTipsBy, so an unregistered code leaves the message null.
     */
    public HttpException(int errCode) {
        this(errCode, ErrorCode.getTipsBy(errCode));
    }

    public int getErrorCode() {
        return mErrCode;
    }
}
