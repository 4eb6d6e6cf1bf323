/*
 * Turns text made of hex digit pairs back into a string. Each pair becomes one byte, which is
 * XORed with the salt for its position. The bytes are then read as GBK, and the string and
 * byte-array overloads feed the stream version.
 */
package com.weldera.android.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class HexDecoder {
	private short[] salts;

	public HexDecoder(short[] salts) {
		super();
		this.salts = salts;
	}

	public String decode(ByteArrayInputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] digits = new byte[2];
		int count = 0;
		int which = 0;
		while ((count = in.read(digits)) != -1) {
			// An odd number of digits leaves a single byte in the last read, and that read is
			// rejected.
			if (count != 2) {
				throw new IllegalArgumentException("bad stream for decoding!");
			}

			byte hi = (byte) valueForHex(digits[0]);
			byte lo = (byte) valueForHex(digits[1]);

			int original = (hi << 4) | lo;
			// Example: the pair "4A" gives (4 << 4) | 10 = 0x4A, and with salt 0x01 the byte
			// written is 0x4B.
			out.write(original ^ saltAt(which++));
		}
		return asString(out);
	}

	protected String asString(ByteArrayOutputStream out) throws UnsupportedEncodingException {
		return out.toString("GBK");
	}

	private int valueForHex(byte val) {
		return Character.digit(val, 16);
	}

	private short saltAt(int which) {
		// Salts repeat from the start once all are used. An empty array fails here with division
		// by zero.
		return this.salts[which % salts.length];
	}

	public String decode(byte[] bytes) {
		try {
			return decode(new ByteArrayInputStream(bytes));
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public String decode(String content) {
		return content == null ? null : decode(content.getBytes());
	}

}
