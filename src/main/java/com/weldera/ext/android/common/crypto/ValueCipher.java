/*
 * Encrypts and decrypts strings with AES. The AES key is the first 16 bytes of SHA-256 over a
 * random 16-byte key followed by a secret's UTF-8 bytes. Ciphertext travels as Base64 text without
 * line breaks. Decrypting needs the same key bytes and secret that were used to encrypt.
 */
package com.weldera.ext.android.common.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES for a stored value, keyed by a random key together with a second secret (such as the package name). */
public class ValueCipher {

    public static byte[] generateKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    private static Cipher cipher(int mode, String secret, byte[] key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(key);
        // digest(...) hashes the secret after the key passed to update, so the hash covers key
        // then secret.
        byte[] aesKey = digest.digest(secret.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Only bytes 0 to 15 of the 32-byte hash are used, which gives a 128-bit AES key.
        cipher.init(mode, new SecretKeySpec(aesKey, 0, 16, "AES"));
        return cipher;
    }

    public static String encrypt(String value, String secret, byte[] key) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, secret, key).doFinal(value.getBytes("UTF-8"));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String value, String secret, byte[] key) throws Exception {
        byte[] data = cipher(Cipher.DECRYPT_MODE, secret, key).doFinal(Base64.decode(value, Base64.NO_WRAP));
        return new String(data, "UTF-8");
    }
}
