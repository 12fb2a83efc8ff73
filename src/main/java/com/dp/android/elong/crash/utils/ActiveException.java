/*
 * Checked exception whose four constructors pass an optional message and cause straight to
 * Exception, adding no state or behaviour of its own.
 */
package com.dp.android.elong.crash.utils;

/**
 * 异常主动上报
 */
public class ActiveException extends Exception {
    private static final long serialVersionUID = 1L;

    public ActiveException() {
        super();
    }

    public ActiveException(String message, Throwable cause) {
        super(message, cause);
    }

    public ActiveException(String message) {
        super(message);
    }

    public ActiveException(Throwable cause) {
        super(cause);
    }
}
