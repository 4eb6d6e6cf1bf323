/*
 * Command-line tool that makes an RSA key pair and writes keys.jar. The jar holds an entry "prk"
 * for the private key and "keys" for the public key, which are the resource names that KeyVerifier
 * and Lock look up.
 */
package com.weldera.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

public class KeyGen {

	/**
	 * Set by main before writeKeyTo runs. writeKeyTo adds its entries through this stream.
	 */
	private static JarOutputStream jar;

	public static void main(String[] args) throws NoSuchAlgorithmException, IOException {
		KeyPair k = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		jar = new JarOutputStream(new FileOutputStream("keys.jar"));
		writeKeyTo(k.getPrivate(), "prk");
		writeKeyTo(k.getPublic(), "keys");
		jar.close();
	}

	private static void writeKeyTo(Key key, String filename) throws IOException {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			new Base64Encoder(baos);
			Base64Encoder.encode(key.getEncoded());
			jar.putNextEntry(new JarEntry(filename));
			jar.write(baos.toByteArray());
		} finally {
			// Closing the entry in finally ends it before the next putNextEntry.
			jar.closeEntry();
			IOUtils.closeStream(baos);
		}
	}

}
