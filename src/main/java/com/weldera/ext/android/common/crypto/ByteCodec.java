package com.weldera.ext.android.common.crypto;

import android.util.Base64;

/** Bytes to text-safe bytes (Base64) and back. */
public class ByteCodec {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
