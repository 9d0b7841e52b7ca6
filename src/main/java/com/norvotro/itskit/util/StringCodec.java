/*
 * encryptToString and decryptToString are inverses that share keyFor: the output is Base64 of the
 * IV followed by the AES-CBC cipher text, and decryption reads the first 16 bytes back as the IV.
 * Both catch every exception and return null, so callers see null for any failure.
 */
package com.norvotro.itskit.util;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts strings for storage and transmission: AES/CBC/PKCS5Padding with a 16-byte key taken
 * from the SHA-256 of the key string (UTF-8), a random IV written in front of the cipher text, and
 * the whole Base64 encoded without line breaks. Only plain JDK classes are used, so the same
 * scheme runs on Android and on a plain JVM.
 */
public class StringCodec {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int KEY_LENGTH = 16;
    private static final int IV_LENGTH = 16;
    /**
     * One SecureRandom serves all calls; each encryption draws a fresh IV, so the same text
     * encrypts differently every time.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * blockLength is the length of the IV that is prepended; callers pass 16, AES's block size.
     * Returns null when text is null or the text cannot be encrypted (for example a null key).
     */
    public static String encryptToString(String text, String key, int blockLength) {
        if (text == null || key == null) {
            return null;
        }
        try {
            // The IV length comes from blockLength, but AES in CBC mode accepts only a 16-byte IV;
            // any other value makes init throw and the method return null, and decryptToString
            // always reads 16.
            byte[] iv = new byte[blockLength];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyFor(key), new IvParameterSpec(iv));
            // PKCS5 padding rounds up to whole blocks: 2 bytes of text become 16, so with the IV
            // the output is 32 bytes, or 44 Base64 characters.
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when text is null or is not something encryptToString made with this key (not
     * Base64, too short, or the padding does not check out).
     */
    public static String decryptToString(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            byte[] in = Base64.getDecoder().decode(text);
            // A valid input holds the IV plus at least one padded block, so it is at least 32
            // bytes long and a multiple of 16.
            if (in.length < IV_LENGTH * 2 || in.length % IV_LENGTH != 0) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyFor(key), new IvParameterSpec(in, 0, IV_LENGTH));
            // Decryption starts right after the IV and covers only the remaining blocks.
            byte[] decrypted = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec keyFor(String key) throws Exception {
        // SHA-256 gives 32 bytes, and only the first 16 are kept, which makes an AES-128 key; the
        // same key string always derives the same key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        return new SecretKeySpec(Arrays.copyOf(digest, KEY_LENGTH), "AES");
    }

}
