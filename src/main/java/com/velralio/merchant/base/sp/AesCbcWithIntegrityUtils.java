package com.velralio.merchant.base.sp;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Authenticated encryption for SecurePreferencesUtils: AES-128/CBC/PKCS5 with a random IV and an
 * HMAC-SHA256 over IV and cipher text, under a pair of keys (SecretKeys). Texts travel as
 * "base64(iv):base64(mac):base64(cipher)"; keys as "base64(aes):base64(hmac)".
 */
public class AesCbcWithIntegrityUtils {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final String HMAC = "HmacSHA256";
    private static final String PBE = "PBKDF2WithHmacSHA1";
    private static final int AES_KEY_BITS = 128;
    private static final int HMAC_KEY_BITS = 256;
    private static final int IV_BYTES = 16;
    private static final int SALT_BYTES = 16;
    private static final int PBE_ITERATIONS = 2000;

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The encryption key and the integrity key.
     */
    public static class SecretKeys {
        private final SecretKey confidentialityKey;
        private final SecretKey integrityKey;

        public SecretKeys(SecretKey confidentialityKey, SecretKey integrityKey) {
            this.confidentialityKey = confidentialityKey;
            this.integrityKey = integrityKey;
        }

        public SecretKey getConfidentialityKey() {
            return confidentialityKey;
        }

        public SecretKey getIntegrityKey() {
            return integrityKey;
        }

        /**
         * "base64(aes):base64(hmac)", the form keys(String) reads back.
         */
        @Override
        public String toString() {
            return b64(confidentialityKey.getEncoded()) + ":" + b64(integrityKey.getEncoded());
        }
    }

    /**
     * Fresh random keys.
     */
    public static SecretKeys generateKey() throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(AES_KEY_BITS, RANDOM);
        SecretKey aes = generator.generateKey();
        byte[] mac = new byte[HMAC_KEY_BITS / 8];
        RANDOM.nextBytes(mac);
        return new SecretKeys(aes, new SecretKeySpec(mac, HMAC));
    }

    /**
     * A random salt, Base64.
     */
    public static String generateSalt() throws GeneralSecurityException {
        byte[] salt = new byte[SALT_BYTES];
        RANDOM.nextBytes(salt);
        return b64(salt);
    }

    /**
     * Keys derived from a password and a salt (PBKDF2); the same pair always gives the same keys.
     */
    public static SecretKeys generateKeyFromPassword(String password, String salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8),
                PBE_ITERATIONS, AES_KEY_BITS + HMAC_KEY_BITS);
        byte[] material = SecretKeyFactory.getInstance(PBE).generateSecret(spec).getEncoded();
        byte[] aes = Arrays.copyOfRange(material, 0, AES_KEY_BITS / 8);
        byte[] mac = Arrays.copyOfRange(material, AES_KEY_BITS / 8, material.length);
        return new SecretKeys(new SecretKeySpec(aes, "AES"), new SecretKeySpec(mac, HMAC));
    }

    /**
     * Reads keys written by SecretKeys.toString().
     */
    public static SecretKeys keys(String keysText) throws InvalidKeyException {
        String[] parts = keysText == null ? new String[0] : keysText.split(":");
        if (parts.length != 2) {
            throw new InvalidKeyException("Cannot parse aesKey:hmacKey");
        }
        try {
            return new SecretKeys(new SecretKeySpec(unb64(parts[0]), "AES"), new SecretKeySpec(unb64(parts[1]), HMAC));
        } catch (IllegalArgumentException e) {
            throw new InvalidKeyException("Bad key encoding", e);
        }
    }

    public static String encrypt(String plainText, SecretKeys keys) throws GeneralSecurityException {
        byte[] iv = new byte[IV_BYTES];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, keys.getConfidentialityKey(), new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] mac = mac(iv, cipherText, keys.getIntegrityKey());
        return b64(iv) + ":" + b64(mac) + ":" + b64(cipherText);
    }

    /**
     * Decrypts a text from encrypt; throws when it was changed or was made with other keys.
     */
    public static String decryptString(String text, SecretKeys keys) throws GeneralSecurityException {
        String[] parts = text.split(":");
        if (parts.length != 3) {
            throw new GeneralSecurityException("Cannot parse iv:mac:cipherText");
        }
        byte[] iv = unb64(parts[0]);
        byte[] mac = unb64(parts[1]);
        byte[] cipherText = unb64(parts[2]);
        if (!MessageDigest.isEqual(mac, mac(iv, cipherText, keys.getIntegrityKey()))) {
            throw new GeneralSecurityException("MAC check failed");
        }
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, keys.getConfidentialityKey(), new IvParameterSpec(iv));
        return new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
    }

    private static byte[] mac(byte[] iv, byte[] cipherText, SecretKey key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(HMAC);
        mac.init(key);
        mac.update(iv);
        return mac.doFinal(cipherText);
    }

    static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    static byte[] unb64(String text) {
        return Base64.getDecoder().decode(text);
    }
}
