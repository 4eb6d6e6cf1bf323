package com.weldera.ext.android.sdk.request;

import android.util.Base64;

import java.security.SecureRandom;

/** Request parameters encoded under a signature, as URL-safe text. */
public class RequestEncoder {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** XOR with the signature and salt as the key, then URL-safe Base64 without padding. */
    public static String encode(byte[] data, String signature, int salt) throws Exception {
        byte[] key = (signature + salt).getBytes("UTF-8");
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
