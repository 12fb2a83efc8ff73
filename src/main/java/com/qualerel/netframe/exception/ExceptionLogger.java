/*
 * Prints an exception's stack trace to standard error and does nothing else.
 */
package com.qualerel.netframe.exception;

/**
 * ExceptionLogger
 * 异常信息打印工具类
 *
 */

public class ExceptionLogger {

    public static void errLogger(Exception e) {
        e.printStackTrace();
    }
}
