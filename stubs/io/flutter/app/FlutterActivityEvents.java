// Stand-in for io.flutter.app.FlutterActivityEvents (Flutter's old v1 embedding), which no Maven
// registry serves. It declares the activity events that com.velralio.tcel_push.ActivityResultListener
// overrides; onConfigurationChanged, onLowMemory and onTrimMemory come from ComponentCallbacks2.
package io.flutter.app;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;

public interface FlutterActivityEvents extends ComponentCallbacks2 {

    void onCreate(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onPause();

    void onStart();

    void onResume();

    void onPostResume();

    void onDestroy();

    void onStop();

    /** Returns true if the event was handled. */
    boolean onBackPressed();

    void onUserLeaveHint();

    void onWindowFocusChanged(boolean hasFocus);

    /** Returns true if the result was handled. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Returns true if the result was handled. */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
