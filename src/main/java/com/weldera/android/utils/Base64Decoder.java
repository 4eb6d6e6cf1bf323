/*
 * Decodes Base64 text with the MIME decoder, which ignores line breaks and other characters
 * outside the alphabet.
 */
package com.weldera.android.utils;

import java.util.Base64;

public class Base64Decoder {

	public static byte[] decodeToBytes(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
