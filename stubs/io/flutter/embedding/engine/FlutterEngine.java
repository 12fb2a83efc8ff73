// Stand-in for io.flutter.embedding.engine.FlutterEngine (Flutter v2 embedding, not served by any
// Maven registry). No Flutter engine or Dart VM runs: the engine holds a DartExecutor whose method
// channels a caller drives as the Dart side would (DartExecutor.invokeFromDart / setDartListener),
// the registry that attaches plugins, and the platform channel, whose handler uses the system
// clipboard.
package io.flutter.embedding.engine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public class FlutterEngine {

    private final DartExecutor dartExecutor;
    private final PlatformChannel platformChannel;
    private final PluginRegistry pluginRegistry;

    public FlutterEngine(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        dartExecutor = new DartExecutor();
        platformChannel = new PlatformChannel(dartExecutor);
        platformChannel.setPlatformMessageHandler(new ClipboardHandler(appContext));
        // Unlike Flutter's engine, which registers the app's generated plugins itself, this
        // registry starts empty, so plugins must be added through getPlugins().
        pluginRegistry = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(appContext, this, dartExecutor));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformChannel getPlatformChannel() {
        return platformChannel;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    /** Detaches and forgets every plugin. */
    public void destroy() {
        // Flutter's destroy also shuts down the Dart executor and the native engine; here only the
        // plugins go, and channel handlers stay registered.
        pluginRegistry.removeAll();
    }

    /** The engine's own platform handler: the Dart side's clipboard is the system clipboard. */
    private static class ClipboardHandler implements PlatformChannel.PlatformMessageHandler {
        private final Context context;

        ClipboardHandler(Context context) {
            this.context = context;
        }

        @Override
        public CharSequence getClipboardData() {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null || !clipboard.hasPrimaryClip()) {
                return null;
            }
            ClipData clip = clipboard.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return null;
            }
            return clip.getItemAt(0).coerceToText(context);
        }

        @Override
        public void setClipboardData(String text) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("text label", text));
            }
        }
    }
}
