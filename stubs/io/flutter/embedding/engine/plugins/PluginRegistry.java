// Stand-in for the plugin registry of a Flutter engine (io.flutter.embedding.engine.plugins.
// PluginRegistry with the engine's activity control, Flutter v2 embedding, not served by any Maven
// registry). add() attaches a plugin to the engine; attachToActivity() gives ActivityAware plugins
// the host activity, including plugins added later.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginRegistry {

    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private ActivityPluginBinding activityBinding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding pluginBinding) {
        this.pluginBinding = pluginBinding;
    }

    /** Attaches the plugin to the engine. A second plugin of a class already added is ignored. */
    public synchronized void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        // Only ActivityAware is handled; Flutter's registry also attaches ServiceAware,
        // BroadcastReceiverAware and ContentProviderAware plugins.
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    /** Gives the activity to every ActivityAware plugin, detaching them from an earlier one first. */
    public synchronized void attachToActivity(Activity activity) {
        detachFromActivity();
        activityBinding = new ActivityPluginBinding(activity);
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    /**
     * There is no config-change path here, so onDetachedFromActivityForConfigChanges and
     * onReattachedToActivityForConfigChanges are never called, unlike in Flutter's registry.
     */
    public synchronized void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        activityBinding = null;
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
    }

    /** Detaches every plugin from the activity and the engine, and forgets them. */
    public synchronized void removeAll() {
        detachFromActivity();
        List<FlutterPlugin> attached = new ArrayList<>(plugins.values());
        plugins.clear();
        for (FlutterPlugin plugin : attached) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
    }
}
