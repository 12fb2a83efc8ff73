// Stand-in for io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding (Flutter v2
// embedding, not served by any Maven registry): gives an ActivityAware plugin its host activity.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/**
 * Unlike Flutter's binding, it offers no activity-result listeners.
 */
public class ActivityPluginBinding {

    private final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
