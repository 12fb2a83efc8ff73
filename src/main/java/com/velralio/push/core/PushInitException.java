/*
 * Unchecked exception that Vivo and Xiaomi initPush throw to end single-channel initialisation;
 * TEPushManager catches it.
 */
package com.velralio.push.core;

public class PushInitException extends RuntimeException {

    public PushInitException(String message) {
        super(message);
    }
}
