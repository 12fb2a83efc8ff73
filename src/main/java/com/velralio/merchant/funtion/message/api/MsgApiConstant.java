/*
 * Holds the shared path segment that the message API endpoints append to the server URL.
 */
package com.velralio.merchant.funtion.message.api;

public class MsgApiConstant {
    public static final String MESSAGE = "ebk-authentication-api/";
}
