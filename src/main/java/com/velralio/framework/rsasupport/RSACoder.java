/*
 * RSA side of the session-key negotiation. Each method parses its Base64 public key afresh through
 * toPublicKey. It then either checks a signature or runs an RSA cipher with PKCS#1 padding in one
 * doFinal over the whole input. encryptBASE64 turns the resulting bytes into text for sending. The
 * key-based methods throw on an unparsable key or a cipher failure rather than returning a marker
 * value.
 */
package com.velralio.framework.rsasupport;

import com.velralio.framework.netmid.process.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA helpers for the AES session negotiation. Keys are Base64 text of an X.509 encoded public key
 * (line breaks allowed); signatures are Base64 text.
 */
public class RSACoder {

    private static final String KEY_ALGORITHM = "RSA";

    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each block, so one call can encrypt at most the key
     * size in bytes minus 11, for example 117 bytes with a 1024-bit key; longer data throws.
     */
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * The negotiation's signature algorithm; the server's side of the negotiation must sign with
     * the same.
     */
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * Checks that sign (Base64) is the server's signature of data under the given public key.
     */
    public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(toPublicKey(publicKey));
        signature.update(data);
        // A signature that does not match returns false; a key that cannot be parsed throws
        // instead.
        return signature.verify(Base64.decode(sign));
    }

    /**
     * Decrypts data that the holder of the private key encrypted.
     */
    public static byte[] decryptByPublicKey(byte[] data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, toPublicKey(publicKey));
        return cipher.doFinal(data);
    }

    /**
     * Encrypts data so that only the holder of the private key can read it.
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, toPublicKey(publicKey));
        return cipher.doFinal(data);
    }

    public static String encryptBASE64(byte[] data) {
        return Base64.encode(data);
    }

    private static PublicKey toPublicKey(String key) throws Exception {
        // X509EncodedKeySpec expects DER SubjectPublicKeyInfo bytes; any other content makes
        // generatePublic throw InvalidKeySpecException.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(key));
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(spec);
    }
}
