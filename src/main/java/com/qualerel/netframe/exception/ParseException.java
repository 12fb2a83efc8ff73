/*
 * Parse failure with code -30, optionally keeping the response text that failed to parse so
 * callers can inspect it through getContent.
 */
package com.qualerel.netframe.exception;

import com.qualerel.net.exception.HttpException;

/**
 * ParseException
 * 解析异常
 *
 */

public class ParseException extends HttpException {

    public static final int ERROR_CODE_PARSER = -30;

    private String content;// 解析fail的响应内容

    public ParseException(int errCode, String content, String detailMessage) {
        super(errCode, detailMessage);
        this.content = content;
    }

    public ParseException(int errCode, String detailMessage) {
        // Without content, getContent returns null.
        this(errCode, null, detailMessage);
    }

    public String getContent() {
        return content;
    }
}
