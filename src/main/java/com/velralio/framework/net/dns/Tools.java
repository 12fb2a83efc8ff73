package com.velralio.framework.net.dns;

/**
 * Address helpers for the DNS policy.
 */
public class Tools {

    /**
     * True for a dotted-quad IPv4 address such as 127.0.0.1.
     */
    public static boolean isIPV4(String host) {
        if (host == null) {
            return false;
        }
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.length() == 0 || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
