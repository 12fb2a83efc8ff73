/*
 * Defines negative error codes and a static map from each code to a generic message such as "Error
 * code : -2". The static block fills the map once, when the class loads.
 */
package com.qualerel.net.exception;

import java.util.HashMap;

/**
 * Error codes and their messages.
 */
public class ErrorCode {
    public static final int ERROR_CODE_INPUT = -1;
    public static final int ERROR_CODE_CONNECTION = -2;
    public static final int ERROR_CODE_REDUNDANT = -3;
    public static final int ERROR_CODE_CANCELED = -4;
    public static final int ERROR_CODE_UNKNOW = -100;


    protected static final HashMap<Integer, String> CODE_STRING_MAP = new HashMap<Integer, String>();

    static {
        addErrorCode(ERROR_CODE_INPUT);
        addErrorCode(ERROR_CODE_CONNECTION);
        addErrorCode(ERROR_CODE_REDUNDANT);
        addErrorCode(ERROR_CODE_UNKNOW);
    }

    /**
     * Subclasses can call this to register more codes. getTipsBy returns null for any code that
     * was never registered.
     */
    protected static void addErrorCode(int code) {
        CODE_STRING_MAP.put(code, "Error code : " + code);
    }


    public static String getTipsBy(int code) {
        return CODE_STRING_MAP.get(code);
    }
}
