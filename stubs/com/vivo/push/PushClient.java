// Stand-in for the vivo push SDK (com.vivo.push): the push client. Push is supported only when the
// device maker (Build.MANUFACTURER) is vivo. Turning push on makes a registration id (random,
// UUID-based, kept for the process) and hands it, on the main thread, to the listener and to the
// app's OpenClientPushMessageReceiver subclass declared in the manifest. deliverNotificationClicked
// lets a caller pass a clicked notification as the vivo system would. Nothing is sent anywhere.
package com.vivo.push;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushClient {
    /** Listener state when push was asked for before initialize succeeded. */
    public static final int STATE_NOT_INITIALIZED = 1;

    private static PushClient sInstance;

    private final Context context;
    private volatile boolean initialized;
    private volatile String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient(context);
        }
        return sInstance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() throws VivoPushException {
        if (!isSupport()) {
            throw new VivoPushException("vivo push is not supported on " + Build.MANUFACTURER);
        }
        initialized = true;
    }

    public String getRegId() {
        return regId;
    }

    public void turnOnPush(final IPushActionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    listener.onStateChanged(STATE_NOT_INITIALIZED);
                    return;
                }
                boolean isNew = regId == null;
                if (isNew) {
                    regId = UUID.randomUUID().toString().replace("-", "");
                }
                listener.onStateChanged(0);
                if (isNew) {
                    for (OpenClientPushMessageReceiver receiver : declaredReceivers(context)) {
                        receiver.onReceiveRegId(context, regId);
                    }
                }
            }
        });
    }

    public void turnOffPush(final IPushActionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(initialized ? 0 : STATE_NOT_INITIALIZED);
            }
        });
    }

    public static void deliverNotificationClicked(Context context, UPSNotificationMessage message) {
        for (OpenClientPushMessageReceiver receiver : declaredReceivers(context)) {
            receiver.onNotificationMessageClicked(context, message);
        }
    }

    /** The app's receivers in the manifest that extend OpenClientPushMessageReceiver, each newly made. */
    private static List<OpenClientPushMessageReceiver> declaredReceivers(Context context) {
        List<OpenClientPushMessageReceiver> found = new ArrayList<>();
        ActivityInfo[] receivers;
        try {
            receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
        } catch (PackageManager.NameNotFoundException e) {
            return found;
        }
        if (receivers == null) {
            return found;
        }
        for (ActivityInfo receiver : receivers) {
            try {
                Class<?> type = Class.forName(receiver.name, true, context.getClassLoader());
                if (OpenClientPushMessageReceiver.class.isAssignableFrom(type)) {
                    found.add((OpenClientPushMessageReceiver) type.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // A receiver class that can't be loaded or made gets no callbacks.
            }
        }
        return found;
    }
}
