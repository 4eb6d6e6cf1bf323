/*
 * Checks that a given private key belongs to a fixed public key. The constructor reads the public
 * key text, passes it through Base64Decoder and builds an X.509 RSA key from it. verify builds a
 * PKCS#8 private key the same way, signs with it and checks the signature against the public key.
 * getInstance loads the public key from the classpath resource "keys".
 */
package com.weldera.android.utils;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class KeyVerifier {
	private PublicKey publicKey;
	/**
	 * Kept so that verify can build the private key with the same RSA factory.
	 */
	private KeyFactory keyFactory;

	public KeyVerifier(byte[] publicEncodedKeys) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
		this(new ByteArrayInputStream(publicEncodedKeys));
	}

	public KeyVerifier(InputStream in) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
		keyFactory = KeyFactory.getInstance("RSA");
		publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64Decoder.decodeToBytes(IOUtils.toString(in))));
	}

	public void verify(String privateEncodeKeys) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, IOException, InvalidKeySpecException {
		verify(new ByteArrayInputStream(privateEncodeKeys.getBytes()));
	}

	public void verify(InputStream privateEncodeKeys) throws NoSuchAlgorithmException, InvalidKeyException, IOException, SignatureException, InvalidKeySpecException {
		Signature sign = Signature.getInstance("SHA1WithRSA");
		sign.initSign(keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64Decoder.decodeToBytes(IOUtils.toString(privateEncodeKeys)))));
		// No data is fed to the signature, so an empty message is signed. Only whether the two
		// keys pair is tested.
		byte[] signature = sign.sign();
		sign.initVerify(publicKey);
		// A mismatched pair fails with InvalidKeyException, and a matching pair returns normally.
		if (!sign.verify(signature)) {
			throw new InvalidKeyException();
		}
	}

	/**
	 * 确保keys文件已经加入classpath
	 */
	public static KeyVerifier getInstance() throws IOException, InvalidKeySpecException, NoSuchAlgorithmException {
		InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("keys");
		if (in == null) {
			throw new FileNotFoundException("keys file is not found in classpath");
		}
		try {
			return new KeyVerifier(in);
		} finally {
			// The stream is also closed here, so it is released even if the key factory fails
			// before reading starts.
			IOUtils.closeStream(in);
		}
	}
}
