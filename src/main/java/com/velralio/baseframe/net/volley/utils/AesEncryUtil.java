/*
 * Decrypts a Base64 AES answer and throws on a bad key, bad input or bad padding.
 */
package com.velralio.baseframe.net.volley.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The old API's answer encryption: AES (ECB, PKCS5 padding) with a 16-character key, the cipher
 * text in Base64.
 */
public class AesEncryUtil {

    public static String decryptByKey(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are the raw AES key, so 16 ASCII characters give AES-128; a key of
        // any length other than 16, 24 or 32 bytes fails in init.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
