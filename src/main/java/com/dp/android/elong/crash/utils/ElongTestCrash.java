/*
 * Checked exception whose four constructors forward an optional message and cause to Exception
 * unchanged, adding no fields or behaviour.
 */
package com.dp.android.elong.crash.utils;

/**
 * 测试使用
 */
public class ElongTestCrash extends Exception {
    private static final long serialVersionUID = 1L;

    public ElongTestCrash() {
        super();
    }

    public ElongTestCrash(String message, Throwable cause) {
        super(message, cause);
    }

    public ElongTestCrash(String message) {
        super(message);
    }

    public ElongTestCrash(Throwable cause) {
        super(cause);
    }
}
