// Stand-in for io.flutter.embedding.engine.systemchannels.PlatformChannel (Flutter embedding, not
// served by any Maven registry). It keeps its handler in the private field platformMessageHandler,
// which com.velralio.merchant.utils.HookFlutterClipBordUtil reads and replaces by reflection, and
// answers the Dart side's clipboard calls on the "flutter/platform" channel through that handler.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class PlatformChannel {

    public static final String CHANNEL = "flutter/platform";

    /** Carries out the platform requests of the Dart side. */
    public interface PlatformMessageHandler {
        /** The clipboard's text, or null if it holds none. */
        CharSequence getClipboardData();

        void setClipboardData(String text);
    }

    private PlatformMessageHandler platformMessageHandler;

    public PlatformChannel(DartExecutor dartExecutor) {
        new MethodChannel(dartExecutor, CHANNEL).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                handle(call, result);
            }
        });
    }

    public void setPlatformMessageHandler(PlatformMessageHandler handler) {
        platformMessageHandler = handler;
    }

    private void handle(MethodCall call, MethodChannel.Result result) {
        PlatformMessageHandler handler = platformMessageHandler;
        if (handler == null) {
            result.notImplemented();
        } else if ("Clipboard.getData".equals(call.method)) {
            // Dart's Clipboard.getData receives {"text": ...}, or null for an empty clipboard.
            CharSequence text = handler.getClipboardData();
            // The format argument of the call is never read, while Flutter's channel passes it on
            // to the handler.
            if (text == null) {
                result.success(null);
            } else {
                Map<String, Object> data = new HashMap<>();
                data.put("text", text.toString());
                result.success(data);
            }
        } else if ("Clipboard.setData".equals(call.method)) {
            handler.setClipboardData(call.<String>argument("text"));
            result.success(null);
        } else {
            // Other platform methods, such as SystemChrome or HapticFeedback calls, are carried
            // out by Flutter's channel but answer notImplemented here.
            result.notImplemented();
        }
    }
}
