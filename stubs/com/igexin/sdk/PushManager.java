// Stand-in for the Getui push SDK (com.igexin.sdk): the push client. initialize makes a client id
// (random, UUID-based, kept for the process) and hands it to the app's GTIntentService subclass
// declared in the manifest, on the main thread. deliverMessage / deliverNotificationArrived /
// deliverNotificationClicked let a caller push a message as the Getui server would. Nothing is
// sent anywhere.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private volatile String clientId;
    private volatile boolean pushOn;
    private IUserLoggerInterface logger;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(final Context context) {
        final Context app = context.getApplicationContext();
        synchronized (this) {
            if (clientId == null) {
                clientId = UUID.randomUUID().toString().replace("-", "");
            }
            pushOn = true;
        }
        log("initialize, clientId " + clientId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (GTIntentService service : declaredServices(app)) {
                    service.onReceiveClientId(app, clientId);
                }
            }
        });
    }

    public void turnOnPush(Context context) {
        pushOn = true;
        log("push on");
    }

    public void turnOffPush(Context context) {
        pushOn = false;
        log("push off");
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    /** A pass-through message from the server; dropped while push is off or before initialize. */
    public static void deliverMessage(Context context, GTTransmitMessage message) {
        if (INSTANCE.pushOn) {
            for (GTIntentService service : declaredServices(context)) {
                service.onReceiveMessageData(context, message);
            }
        }
    }

    public static void deliverNotificationArrived(Context context, GTNotificationMessage message) {
        if (INSTANCE.pushOn) {
            for (GTIntentService service : declaredServices(context)) {
                service.onNotificationMessageArrived(context, message);
            }
        }
    }

    public static void deliverNotificationClicked(Context context, GTNotificationMessage message) {
        for (GTIntentService service : declaredServices(context)) {
            service.onNotificationMessageClicked(context, message);
        }
    }

    private void log(String line) {
        if (logger != null) {
            logger.log(line);
        }
    }

    /** The app's services in the manifest that extend GTIntentService, each newly made. */
    private static List<GTIntentService> declaredServices(Context context) {
        List<GTIntentService> found = new ArrayList<>();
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
                if (GTIntentService.class.isAssignableFrom(type)) {
                    // Each service here is only built with its no-argument constructor and called
                    // directly, so onCreate never runs and it has no Context attached, unlike
                    // Getui, where Android starts the declared service.
                    found.add((GTIntentService) type.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // A service class that can't be loaded or made gets no callbacks.
            }
        }
        return found;
    }
}
