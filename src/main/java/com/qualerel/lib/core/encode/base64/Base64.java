/*
 * Byte-array Base64 over java.util.Base64; the MIME decoder skips line breaks and other characters
 * outside the alphabet.
 */
package com.qualerel.lib.core.encode.base64;

/**
 * Base64编解码(字节到字节，不换行)
 */
public class Base64 {
    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
