/*
 * Turns request text into Base64 ciphertext for sending. encryptByKey first normalises the key
 * through convertTo16Key, then runs BouncyCastle's AES engine in CBC mode over the UTF-8 bytes of
 * the input and encodes exactly the bytes the cipher produced. Any failure, including a null key
 * from convertTo16Key, is logged and becomes a null return, so callers must check for null.
 */
package com.velralio.framework.netmid.process;

import android.text.TextUtils;
import android.util.Log;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Encrypts the request text the way the app's other AES code does
 * (com.dp.android.elong.crash.utils.Utils.encryptByKey): AES-128 in CBC mode with PKCS7 padding
 * and an all-zero IV, the key being the key text cut to 16 characters or padded with '0' to 16,
 * and the result Base64 text.
 */
public class ProcessUtils {

    private static final String TAG = "ProcessUtils";

    /**
     * Sixteen bytes, one AES block, which is the IV size CBC requires; it is only read, never
     * written.
     */
    private static final byte[] ENCRYPT_IV = new byte[16];

    /**
     * Returns null when the text cannot be encrypted, for example with an empty key.
     */
    public static String encryptByKey(String input, String keyS) {
        try {
            // A null from convertTo16Key makes getBytes throw here, and the catch turns that into
            // the null result; 16 single-byte characters give a 16-byte AES-128 key.
            byte[] key = convertTo16Key(keyS).getBytes();
            // PaddedBufferedBlockCipher pads with PKCS7 when no padding is named.
            BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                    new CBCBlockCipher(new AESFastEngine()));
            cipher.init(true, new ParametersWithIV(new KeyParameter(key), ENCRYPT_IV));
            byte[] in = input.getBytes("utf-8");
            // getOutputSize is an upper bound that includes padding: 20 input bytes give 32, and
            // exactly 16 bytes also give 32 because PKCS7 always adds a block.
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int length = cipher.processBytes(in, 0, in.length, out, 0);
            // doFinal writes the padded last block after what processBytes wrote, so the two
            // counts together give the true ciphertext length.
            length += cipher.doFinal(out, length);
            // Copied to the exact length so that no spare bytes of the buffer reach the Base64
            // text.
            byte[] result = new byte[length];
            System.arraycopy(out, 0, result, 0, length);
            return Base64.encode(result);
        } catch (Exception e) {
            Log.e(TAG, "encryptByKey failed", e);
        }
        return null;
    }

    /**
     * Longer keys are cut to their first 16 characters, shorter ones are padded with '0'. An empty
     * key gives null.
     */
    private static String convertTo16Key(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (key.length() >= 16) {
            // For example, a 20-character key keeps only its first 16 characters.
            return key.substring(0, 16);
        }
        StringBuilder sb = new StringBuilder(key);
        // For example, a 3-character key gets 13 '0' characters appended.
        while (sb.length() < 16) {
            sb.append('0');
        }
        return sb.toString();
    }
}
