/*
 * Holds process-wide push state and the method-channel method names for both call directions
 * between native code and Flutter.
 */
package com.velralio.tcel_push;

public class PushConstants {

    /**
     * Mutable static values, empty until PushChannelMsgReceiver writes them on the main thread
     * after registration.
     */
    public static String PUSH_TOKEN = "";
    public static String PUSH_CHANNEL = "";

    //native 调 flutter
    public static class FlutterMethodName{
        public static String pushRegister = "pushRegister";
        public static String onReceiveNotification = "onReceiveNotification";
    }

    //flutter 调 native
    public static class NativeMethodName{
        public static String lazyInitPush = "lazyInitPush";
        public static String deviceToken = "token";
    }
}
