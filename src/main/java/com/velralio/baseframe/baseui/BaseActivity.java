/*
 * An empty Activity base; the lint suppression silences the unregistered-activity warning.
 */
package com.velralio.baseframe.baseui;

import android.annotation.SuppressLint;
import android.app.Activity;

@SuppressLint("Registered")
public class BaseActivity extends Activity {
}
