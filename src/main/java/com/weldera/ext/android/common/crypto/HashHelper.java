/*
 * Hashes a text's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lower-case hex digits.
 */
package com.weldera.ext.android.common.crypto;

import java.security.MessageDigest;

/** MD5 of a text, as lower-case hex. */
public class HashHelper {

    public static String hash(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // High nibble first, then low. For the byte 0xA3 this gives 'a' then '3'; the mask
            // clears the sign bits that >> extends on negative bytes.
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
