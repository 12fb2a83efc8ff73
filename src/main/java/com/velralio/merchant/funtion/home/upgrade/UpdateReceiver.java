/*
 * The caller builds the receiver with the update message and the force flag and registers it. Each
 * broadcast is then handled by its percent: 100 with a path installs, -1 shows a toast, and any
 * other value, such as a progress step, is ignored.
 */
package com.velralio.merchant.funtion.home.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.velralio.merchant.R;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.ToastUtils;

import java.io.File;

/**
 * Receives UpdateService's progress broadcasts (action "com.velralio.merchant.update.UpdateReceiver",
 * extras "percent" and, when the file exists, "filePath"). At 100 it opens the installer for the
 * downloaded APK; at -1 (failed) a forced update shows its message again so the user knows the
 * update is still needed.
 */
public class UpdateReceiver extends BroadcastReceiver {

    /**
     * The update message; it is used only as the toast text when a forced download fails.
     */
    private final String content;

    private final boolean isForce;

    public UpdateReceiver(String content, boolean isForce) {
        this.content = content;
        this.isForce = isForce;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without "percent" reads as 0 and so does nothing.
        int percent = intent.getIntExtra("percent", 0);
        String filePath = intent.getStringExtra("filePath");
        // A 100 with no file path is skipped, so the installer is never opened without a file.
        if (percent == 100 && !TextUtils.isEmpty(filePath)) {
            install(context, new File(filePath));
        } else if (percent == -1) {
            // Example: isForce true with content "Please update" shows that text; a non-forced
            // update, or an empty content, shows the generic download-failure string.
            ToastUtils.show(context, isForce && !TextUtils.isEmpty(content) ? content
                    : context.getString(R.string.bms_update_download_fail));
        }
    }

    private void install(Context context, File apk) {
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match the provider declared in the manifest, or getUriForFile
                // throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(context, "com.velralio.merchant.fileProvider", apk);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // Needed because a receiver's context is not an activity, so the installer must start
            // in a new task.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        } catch (RuntimeException e) {
            // No FileProvider for the authority, or no installer to open the file.
            LogUtils.e("KK", "无法打开安装程序:" + e.getMessage());
        }
    }
}
