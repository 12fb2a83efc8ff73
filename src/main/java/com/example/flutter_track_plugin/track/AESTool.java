/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, using a fixed key taken from KEY's
 * UTF-8 bytes and a fixed initialization vector, and returns the ciphertext as single-line Base64;
 * NTrack encrypts each JSON payload this way before sending.
 */
package com.example.flutter_track_plugin.track;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *连接+数据的AES加密
 */
public class AESTool {

    private static final String KEY = "AES_KEY_16_BYTES";
    //初始化向量
    private static final byte[] bytes = {0x12, 0x34, 0x56, 0x78,
            (byte) 0x90, (byte) 0xab, (byte) 0xcd, (byte) 0xef,
            0x12, 0x34, 0x56, 0x78,
            (byte) 0x90, (byte) 0xab, (byte) 0xcd, (byte) 0xef};
    private static final String ENCODING = "utf-8";
    private static final String PATTERN = "AES/CBC/PKCS5Padding";
    private static final String ALGORITHM = "AES";


    /**
     * 加密
     */
    public static String encrypt(String content)
            throws Exception {
        // Cipher.init throws unless KEY's UTF-8 bytes are 16, 24 or 32 long; any failure
        // propagates to the caller as Exception.
        SecretKeySpec key = new SecretKeySpec(KEY.getBytes(ENCODING), ALGORITHM);
        IvParameterSpec iv = new IvParameterSpec(bytes);
        Cipher cipher = Cipher.getInstance(PATTERN);

        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] databyte = content.getBytes(ENCODING);
        byte[] result = cipher.doFinal(databyte);
        // NO_WRAP keeps the Base64 output on one line with no line breaks.
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

}
