/*
 * Salt for HexDecoder; values() hands out a copy, so the shared array stays unchanged.
 */
package com.weldera.android.tea.provider;

public class Salts {
    // placeholder salt
    private static final short[] salts = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };

    public static short[] values() {
        return salts.clone();
    }
}
