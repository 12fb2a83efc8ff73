// Stand-in for the ZXing Barcode Scanner's CaptureActivity (com.google.zxing.client.android): the
// camera scan screen. There is no camera here; it is an empty screen that the app can open.
package com.google.zxing.client.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
