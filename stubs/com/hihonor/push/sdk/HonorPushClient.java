// Stand-in for the Honor push SDK (com.hihonor.push.sdk): the push client. Push is supported only
// when the device maker (Build.MANUFACTURER) is HONOR. After init, getPushToken answers with a token
// the stand-in makes (random, UUID-based, kept for the process); init(context, true) also hands it to
// the app's HonorMessageService subclass declared in the manifest. Callbacks run on the main thread.
// deliverMessage lets a caller push a data message as the Honor server would, and addUnreadMessage
// puts one in the unread box that getUnReadMessageBox reads. Nothing is sent anywhere.
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HonorPushClient {
    /** onFailure code when push is asked for before init on a supported device. */
    public static final int ERROR_NOT_INITIALIZED = 1;

    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private static final List<HonorPushDataMsg> UNREAD = new ArrayList<>();

    private volatile Context context;
    private volatile String token;

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(Context context, boolean autoInit) {
        if (!checkSupportHonorPush(context)) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (autoInit) {
            final String newToken = makeToken();
            if (newToken != null) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        for (HonorMessageService service : declaredServices(HonorPushClient.this.context)) {
                            service.onNewToken(newToken);
                        }
                    }
                });
            }
        }
    }

    public void getPushToken(final HonorPushCallback<String> callback) {
        if (context == null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(ERROR_NOT_INITIALIZED, "honor push is not initialized");
                }
            });
            return;
        }
        makeToken();
        final String current = token;
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(current);
            }
        });
    }

    public void getUnReadMessageBox(final HonorPushCallback<List<HonorPushDataMsg>> callback) {
        final List<HonorPushDataMsg> unread;
        synchronized (UNREAD) {
            unread = new ArrayList<>(UNREAD);
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    callback.onFailure(ERROR_NOT_INITIALIZED, "honor push is not initialized");
                } else {
                    callback.onSuccess(unread);
                }
            }
        });
    }

    /** Puts a message in the unread box (one the user has not opened yet). */
    public static void addUnreadMessage(HonorPushDataMsg message) {
        synchronized (UNREAD) {
            UNREAD.add(message);
        }
    }

    /** A data message from the server; dropped before init. */
    public static void deliverMessage(HonorPushDataMsg message) {
        Context app = INSTANCE.context;
        if (app == null) {
            return;
        }
        for (HonorMessageService service : declaredServices(app)) {
            service.onMessageReceived(message);
        }
    }

    /** Makes the token once; returns it only when it was made now. */
    private synchronized String makeToken() {
        if (token != null) {
            return null;
        }
        token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The app's services in the manifest that extend HonorMessageService, each newly made. */
    private static List<HonorMessageService> declaredServices(Context context) {
        List<HonorMessageService> found = new ArrayList<>();
        ServiceInfo[] services;
        try {
            services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            return found;
        }
        if (services == null) {
            return found;
        }
        for (ServiceInfo service : services) {
            try {
                Class<?> type = Class.forName(service.name, true, context.getClassLoader());
                if (HonorMessageService.class.isAssignableFrom(type)) {
                    // Each service here is only built with its no-argument constructor and called
                    // directly, so onCreate never runs and it has no Context attached, unlike the
                    // Honor SDK, where Android starts the declared service.
                    found.add((HonorMessageService) type.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // A service class that can't be loaded or made gets no callbacks.
            }
        }
        return found;
    }
}
