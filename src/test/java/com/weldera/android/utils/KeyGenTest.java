/*
 * Runs KeyGen in a separate JVM inside a temporary working directory, then reads the prk entry of
 * the keys.jar it writes. KeyVerifier.getInstance is called while a context class loader with that
 * jar is set. The verifier must accept the generated private key and reject a fresh, unrelated RSA
 * key.
 */
package com.weldera.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.jar.JarFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KeyGenTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void keysJarHoldsAPairThatKeyVerifierAccepts() throws Exception {
		// run as a user does, java -cp classes com.weldera.android.utils.KeyGen, in its own working dir
		String classes = new File(KeyGen.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// The child JVM gets the test's own classes directory, found from KeyGen's code source;
		// directory sets where keys.jar appears, and inheritIO sends the child's output to the
		// test console.
		Process keyGen = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes,
				KeyGen.class.getName()).directory(dir.getRoot()).inheritIO().start();
		// An exit code of 0 means KeyGen finished without error.
		assertEquals(0, keyGen.waitFor());
		File keysJar = new File(dir.getRoot(), "keys.jar");
		String prk;
		try (JarFile jar = new JarFile(keysJar)) {
			prk = IOUtils.toString(jar.getInputStream(jar.getEntry("prk")));
		}
		// getInstance reads "keys" from the classpath: here keys.jar is on it
		KeyVerifier verifier;
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		try (URLClassLoader withKeys = new URLClassLoader(new URL[] {keysJar.toURI().toURL()})) {
			thread.setContextClassLoader(withKeys);
			verifier = KeyVerifier.getInstance();
		} finally {
			// The previous loader is restored in finally, so later code on this thread does not
			// keep the temporary one.
			thread.setContextClassLoader(loader);
		}
		verifier.verify(prk);
		// A newly generated RSA private key is of the right kind but does not belong to the pair,
		// so verify must throw.
		String otherPrk = Base64.getEncoder().encodeToString(
				KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded());
		assertThrows(InvalidKeyException.class, () -> verifier.verify(otherPrk));
	}
}
