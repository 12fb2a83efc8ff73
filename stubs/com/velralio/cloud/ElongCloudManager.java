// Stand-in for the company's cloud-config client (com.velralio.cloud), which no registry serves and
// whose service can't be reached here: no configuration is ever received.
package com.velralio.cloud;

import android.content.Context;

/**
 * Access to the configuration that the app receives from its cloud-config service. The app has no
 * such service to ask here, so no configuration is ever received and every value reads as null;
 * callers then use their built-in defaults.
 */
public class ElongCloudManager {

    private static ElongCloudManager instance;

    public static synchronized ElongCloudManager getInstance(Context context) {
        if (instance == null) {
            instance = new ElongCloudManager();
        }
        return instance;
    }

    /**
     * The domain-to-IP list, or null when none has been received.
     */
    public String getDNSConfig() {
        return null;
    }

    /**
     * An extended parameter block by type and id, or null when none has been received.
     */
    public String getExtendParams(int type, int id) {
        return null;
    }
}
