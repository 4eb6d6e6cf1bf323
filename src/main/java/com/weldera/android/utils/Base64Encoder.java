package com.weldera.android.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Writes the Base64 text of bytes to the stream given last to its constructor.
 */
public class Base64Encoder {
	private static OutputStream out;

	public Base64Encoder(OutputStream out) {
		Base64Encoder.out = out;
	}

	public static void encode(byte[] bytes) throws IOException {
		out.write(Base64.getEncoder().encode(bytes));
	}
}
