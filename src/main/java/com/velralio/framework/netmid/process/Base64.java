package com.velralio.framework.netmid.process;

/**
 * Base64 with the standard alphabet. encode gives one line; decode also accepts text broken into
 * lines.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
