// Stand-in for io.flutter.embedding.engine.plugins.activity.ActivityAware (Flutter v2 embedding,
// not served by any Maven registry): a plugin that is told which activity hosts the engine.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
