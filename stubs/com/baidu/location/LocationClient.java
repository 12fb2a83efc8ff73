// Stand-in for the Baidu location SDK (com.baidu.location): the location client. It has no source
// of fixes: it reports nothing until a caller sets one with setFix; from then on every started
// client hands that fix to its listeners on the main thread (at start, on requestLocation, and
// when the fix is set).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final List<LocationClient> STARTED = new CopyOnWriteArrayList<>();
    private static volatile BDLocation sFix;

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    /** For tests: the fix every started client reports from now on (null: no fix). */
    public static void setFix(BDLocation fix) {
        sFix = fix;
        for (LocationClient client : STARTED) {
            client.report();
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The option is only stored here, whereas Baidu's client follows it; for example, a scan span
     * of 1000 ms or more gives periodic fixes there.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            STARTED.add(this);
            report();
        }
    }

    public void stop() {
        started = false;
        STARTED.remove(this);
    }

    /**
     * Returns nothing in this stub, while Baidu's client returns an int status for the request.
     */
    public void requestLocation() {
        if (started) {
            report();
        }
    }

    private void report() {
        final BDLocation fix = sFix;
        if (fix == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
