/*
 * Thin wrappers over java.util.Base64; decoding uses the MIME decoder, so line breaks in the input
 * are ignored.
 */
package com.dp.android.elong.crash.utils;

/**
 * Base64编码(标准字母表，不换行)
 */
public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
