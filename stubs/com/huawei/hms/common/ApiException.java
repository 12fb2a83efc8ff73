// Stand-in for Huawei HMS core (com.huawei.hms.common): a failed HMS call.
package com.huawei.hms.common;

public class ApiException extends Exception {
    /**
     * This stub carries only a message, unlike the HMS class, which is built from a Status and
     * also reports getStatusCode.
     */
    public ApiException(String message) {
        super(message);
    }
}
