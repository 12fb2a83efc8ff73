/*
 * Picks a connection timeout in milliseconds from the current network type string: 30 s for "wifi"
 * or "4g", 45 s for "2g", and 30 s for anything else.
 */
package com.velralio.framework.net;

import com.velralio.framework.net.util.NetUtils;
import com.velralio.framework.netmid.NetConfig;

public class TimeoutConfig {
    public static int TIME_OUT = 45 * 1000;
    public static int TIMEOUT_WIFIOR4G = 30 * 1000;
    public static int TIMEOUT_2G = 45 * 1000;
    public static int TIMEOUT_OTHERS = 30 * 1000;

    /**
     * The timeout fields are public and not final, so any value assigned to them at runtime
     * changes what this returns.
     */
    public static int getTimeout() {
        String networkType = NetUtils.getNetworkTypeS(NetConfig.getContext());

        if ("wifi".equals(networkType) || "4g".equals(networkType)) {
            return TIMEOUT_WIFIOR4G;
        } else if ("2g".equals(networkType)) {
            return TIMEOUT_2G;
        } else {
            return TIMEOUT_OTHERS;
        }
    }

}
