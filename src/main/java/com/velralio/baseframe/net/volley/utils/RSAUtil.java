/*
 * Encrypts request bytes with an RSA public key, block by block.
 */
package com.velralio.baseframe.net.volley.utils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * The old API's request encryption: RSA with PKCS#1 padding under the server's public key. A
 * request longer than one block is encrypted block by block and the blocks are joined.
 */
public class RSAUtil {

    public static byte[] encrypt(PublicKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 padding takes 11 bytes per block, so a 1024-bit key allows 117 data bytes; 300
        // bytes become 117+117+66, then three 128-byte blocks, 384 in total, and empty data gives
        // an empty array.
        int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
