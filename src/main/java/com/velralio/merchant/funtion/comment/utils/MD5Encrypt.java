/*
 * Hashes a string's UTF-8 bytes with MD5 through one shared instance and spells each digest byte
 * as two hex characters, high nibble first. Callers get the instance from getInstance and then
 * call encode; a null text throws NullPointerException from getBytes.
 */
package com.velralio.merchant.funtion.comment.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a text (its UTF-8 bytes) as 32 lower-case hex digits; the comment requests
 * carry it, upper-cased, as their daily key.
 */
public class MD5Encrypt {

    /**
     * Index 0..15 gives the hex digit for one nibble.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static final MD5Encrypt INSTANCE = new MD5Encrypt();

    private MD5Encrypt() {
    }

    public static MD5Encrypt getInstance() {
        return INSTANCE;
    }

    public String encode(String text) throws UnsupportedEncodingException {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // every Java platform must provide MD5
            throw new IllegalStateException(e);
        }
        // MD5 gives 16 bytes, so the result is always 32 characters.
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The mask drops the sign bits that >> copies in for a negative byte: 0xA3 is -93, -93
            // >> 4 is -6, and masked it is 10, giving 'a'; the low nibble 3 then gives '3'.
            out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[digest[i] & 0x0f];
        }
        return new String(out);
    }
}
