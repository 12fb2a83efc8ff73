// Stand-in for io.flutter.plugin.common.BinaryMessenger (Flutter embedding, not served by any Maven
// registry). Flutter's engine and Dart VM can't run here, so messages are not encoded to bytes:
// method calls and their results pass between the platform side and the Dart side as plain Java
// objects (Map, List, String, Integer, Long, Boolean, ... or an org.json JSONObject).
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /**
     * Registers the handler that answers calls which the Dart side sends on the named channel;
     * null removes it.
     */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /**
     * Hands a call from the platform side to the Dart side of the named channel. The result, if
     * not null, receives the Dart side's answer.
     */
    void invokeOnDart(String channel, MethodCall call, MethodChannel.Result result);
}
