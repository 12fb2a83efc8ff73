/*
 * Plain int constants for request kinds, numbered 0 to 4, compared by value.
 */
package com.velralio.baseframe.net.volley.utils;

public class RequestType {
    public static final int TYPE_GET = 0;
    public static final int TYPE_POST = 1;
    public static final int TYPE_POST_APPEND = 2;
    public static final int TYPE_MAPI_FRAME = 3;
    public static final int TYPE_CRM = 4;
}
