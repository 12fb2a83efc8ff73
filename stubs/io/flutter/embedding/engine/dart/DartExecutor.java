// Stand-in for io.flutter.embedding.engine.dart.DartExecutor (Flutter embedding, not served by any
// Maven registry). No Dart code runs here; instead a caller (a test or the host activity) plays the
// Dart side: invokeFromDart sends a method call into a channel as Dart would, and a DartListener
// set with setDartListener receives the calls that the platform side makes to Dart. Everything
// runs synchronously on the calling thread.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {

    private static final String TAG = "DartExecutor";

    /** The Dart side's receiver of calls made by the platform side. */
    public interface DartListener {
        void onMethodCall(String channel, MethodCall call, MethodChannel.Result result);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private volatile DartListener dartListener;

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Passes the call to the Dart listener. With no listener, the call is answered as
     * notImplemented, as when no Dart code listens on the channel.
     */
    @Override
    public void invokeOnDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.Result reply = result != null ? result : IGNORE;
        DartListener listener = dartListener;
        if (listener == null) {
            reply.notImplemented();
        } else {
            listener.onMethodCall(channel, call, reply);
        }
    }

    /** Sets (or with null removes) the Dart side's receiver of platform-to-Dart calls. */
    public void setDartListener(DartListener listener) {
        dartListener = listener;
    }

    /**
     * Sends a method call into the channel as the Dart side would. The channel's handler answers
     * through result (which may be null); a channel with no handler answers notImplemented, and a
     * RuntimeException thrown by the handler is answered as error("error", message, stack trace).
     */
    public void invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.Result reply = result != null ? result : IGNORE;
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to handle method call " + method + " on " + channel, e);
            reply.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
    }

    private static final MethodChannel.Result IGNORE = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    };
}
