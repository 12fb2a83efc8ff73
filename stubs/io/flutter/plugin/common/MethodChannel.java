// Stand-in for io.flutter.plugin.common.MethodChannel (Flutter embedding, not served by any Maven
// registry). A named channel over a BinaryMessenger: its handler answers the Dart side's calls,
// and invokeMethod hands a call to the Dart side (see BinaryMessenger and DartExecutor).
package io.flutter.plugin.common;

public class MethodChannel {

    /** Answers method calls that arrive on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** Receives the answer to one method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        if (messenger == null || name == null) {
            throw new IllegalArgumentException("messenger and name must not be null");
        }
        this.messenger = messenger;
        this.name = name;
    }

    /** Registers the handler for calls from the Dart side on this channel; null removes it. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /** Calls a method on the Dart side, ignoring its answer. */
    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Calls a method on the Dart side; the callback, if not null, receives the answer. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        // The callback runs on the calling thread before this returns, while Flutter delivers the
        // answer later and asynchronously.
        messenger.invokeOnDart(name, new MethodCall(method, arguments), callback);
    }
}
