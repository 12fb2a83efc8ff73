/*
 * A NetworkError subtype with no state of its own, created either bare or wrapping a cause
 * Throwable.
 */
package com.velralio.android.volley;

import com.android.volley.NetworkError;

/**
 * 网络无连接错误
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
