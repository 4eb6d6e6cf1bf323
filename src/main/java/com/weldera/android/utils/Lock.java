/*
 * Runs tasks only after a network check has passed once, keeping the result as a flag in shared
 * preferences. perform runs a task at once when the flag says unlocked. Otherwise it queues a job
 * on a two-thread pool that pings, clears the flag and then runs the task. Each URLPing subclass
 * here fetches a file named for the package and its version and requires HTTP 200. It then checks
 * the body, either as a private key that must pair with the bundled public key or by comparing it
 * with a bundled resource.
 */
package com.weldera.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Lock {

	private static final boolean LOCKED = true;
	private static final boolean UNLOCKED = false;
	private Ping ping;
	private Context context;
	/**
	 * A missing value reads as locked, so a fresh install starts locked.
	 */
	private static final String KEY_LOCK = ".lock";
	// 最多两个线程用来执行网络链接
	private static final Executor executor = Executors.newFixedThreadPool(2);

	private Lock(Context context, Ping ping) {
		this.ping = ping;
		this.context = context;

	}

	public static Lock getInstance(Context context, Ping ping) {
		return new Lock(context, ping);
	}

	public static Lock getInstance(Context context) {
		return new Lock(context, new ApkRSAVerification());
	}

	/**
	 * 网络验证
	 */
	public void touch() {
		// An empty task means only the check runs, and the lock is cleared if the check passes.
		perform(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * 开始网络验证并执行任务
	 */
	public void perform(final Runnable task) {
		// Once unlocked, tasks run at once on the caller's thread. Until then they run later on a
		// pool thread.
		if (isLocked(context)) {
			executor.execute(new Runnable() {
				public void run() {
					// Unlocking comes before the task, so a task that throws still leaves the flag
					// cleared. Any failure is swallowed. A failed ping keeps the lock, the task is
					// dropped and the next call checks again.
					try {
						ping.ping(context);
						unlock(context);
						task.run();
					} catch (Throwable th) {
					}
				}
			});
		} else {
			task.run();
		}
	}

	private static void unlock(Context context) {
		// commit writes at once, before the task runs.
		data(context).edit().putBoolean(KEY_LOCK, UNLOCKED).commit();
	}

	private static SharedPreferences data(Context context) {
		return context.getSharedPreferences("Lock", 0);
	}

	private static boolean isLocked(Context context) {
		return data(context).getBoolean(KEY_LOCK, LOCKED);
	}

	public static interface Ping {
		public void ping(Context context) throws IOException;
	}

	/**
	 * pingUrl gives the address, ping fetches it and verify judges the response. The subclasses
	 * call super.verify first, so the status is checked before the body is read.
	 */
	public static abstract class URLPing implements Ping {
		private static final int STATUS_OK = 200;
		private HttpClient client;

		public URLPing() {
			this(new DefaultHttpClient());
		}

		public URLPing(HttpClient client) {
			this.client = client;
		}

		@Override
		public void ping(Context context) throws IOException {
			try {
				HttpResponse response = client.execute(new HttpGet(pingUrl(context).toURI()));
				verify(response);
			} catch (IOException ex) {
				throw ex;
			} catch (Exception e) {
				// Other exceptions, such as those from toURI or a subclass's verify, come out as
				// IOException, the only type Ping declares.
				throw new IOException(e);
			}
		}

		protected void verify(HttpResponse response) throws Exception {
			if (response.getStatusLine().getStatusCode() != STATUS_OK) {
				throw new FileNotFoundException();
			}
		}

		protected abstract URL pingUrl(Context context) throws IOException;

	}

	public static class ApkRSAVerification extends URLPing {

		@Override
		protected URL pingUrl(Context context) throws IOException {
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// The file is named from the package and its version. For example, package
				// app.demo at version 1.2 fetches app.demo/1.2.dat under the base address.
				return new URL(new URL("https://resources.example/android_resources/master/"), context.getPackageName() + "/" + pi.versionName + ".dat");
			} catch (PackageManager.NameNotFoundException e) {
				throw new IOException(e);
			}
		}

		@Override
		protected void verify(HttpResponse response) throws Exception {
			super.verify(response);
			InputStream in = response.getEntity().getContent();
			try {
				// The body must be a private key that pairs with the bundled public key.
				KeyVerifier.getInstance().verify(in);
			} finally {
				IOUtils.closeStream(in);
			}
		}

	}

	/**
	 * Passes when the fetched body equals the bundled "prk" resource.
	 */
	public static class ApkComparsion extends URLPing {

		@Override
		protected URL pingUrl(Context context) throws IOException {
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				return new URL(new URL("https://resources.example/android_resources/master/"), context.getPackageName() + "/" + pi.versionName + ".dat");
			} catch (PackageManager.NameNotFoundException e) {
				throw new IOException(e);
			}
		}

		@Override
		protected void verify(HttpResponse response) throws Exception {
			super.verify(response);
			InputStream in = response.getEntity().getContent();
			InputStream src = null;
			try {
				src = Thread.currentThread().getContextClassLoader().getResourceAsStream("prk");
				if (src == null) {
					throw new FileNotFoundException("keys file is not found in classpath");
				}
				// Whitespace is removed from both texts, so line breaks and spacing don't affect
				// the match.
				String t = IOUtils.toString(in).replaceAll("\\s+", "");
				String s = IOUtils.toString(src).replaceAll("\\s+", "");
				if (!t.equals(s)) {
					throw new IOException();
				}
			} finally {
				IOUtils.closeStream(in);
				IOUtils.closeStream(src);
			}
		}

	}

	/**
	 * Does the same check as ApkRSAVerification.
	 */
	public static class ApkPing extends URLPing {

		@Override
		protected URL pingUrl(Context context) throws IOException {
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				return new URL(new URL("https://resources.example/android_resources/master/"), context.getPackageName() + "/" + pi.versionName + ".dat");
			} catch (PackageManager.NameNotFoundException e) {
				throw new IOException(e);
			}
		}

		@Override
		protected void verify(HttpResponse response) throws Exception {
			super.verify(response);
			InputStream in = response.getEntity().getContent();
			try {
				KeyVerifier.getInstance().verify(in);
			} finally {
				IOUtils.closeStream(in);
			}
		}

	}

	/**
	 * Does the same check as ApkComparsion.
	 */
	public static class ApkPing2 extends URLPing {

		@Override
		protected URL pingUrl(Context context) throws IOException {
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				return new URL(new URL("https://resources.example/android_resources/master/"), context.getPackageName() + "/" + pi.versionName + ".dat");
			} catch (PackageManager.NameNotFoundException e) {
				throw new IOException(e);
			}
		}

		@Override
		protected void verify(HttpResponse response) throws Exception {
			super.verify(response);
			InputStream in = response.getEntity().getContent();
			InputStream src = null;
			try {
				src = Thread.currentThread().getContextClassLoader().getResourceAsStream("prk");
				if (src == null) {
					throw new FileNotFoundException("keys file is not found in classpath");
				}
				String t = IOUtils.toString(in).replaceAll("\\s+", "");
				String s = IOUtils.toString(src).replaceAll("\\s+", "");
				if (!t.equals(s)) {
					throw new IOException();
				}
			} finally {
				IOUtils.closeStream(in);
				IOUtils.closeStream(src);
			}
		}

	}
}
