// Stand-in for the vivo push SDK (com.vivo.push.util): thrown when push can't start on this device.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
