/*
 * Checks Lock, which holds a task until a ping succeeds and records its state in the Lock shared
 * preferences. runs hands the lock a task that counts down a latch and waits a bounded time for
 * it. A failing ping, whether to the app's own server or to a local path that returns 404, leaves
 * the flag set and the task unrun. A 200 runs the task and clears the flag, and a later task then
 * runs at once on the caller's thread.
 */
package com.weldera.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private boolean locked() {
		// The flag is read with true as its default, so a missing value also counts as locked.
		return app.getSharedPreferences("Lock", 0).getBoolean(".lock", true);
	}

	/** Performs a task that counts down, and says whether it ran within the wait. */
	private static boolean runs(Lock lock, long seconds) throws InterruptedException {
		CountDownLatch ran = new CountDownLatch(1);
		lock.perform(ran::countDown);
		// await returns false when the count is still 1 at the end of the wait, which is how a
		// task that never ran shows up.
		return ran.await(seconds, TimeUnit.SECONDS);
	}

	@Test
	public void taskRunsOnlyOnceAPingSucceeds() throws Exception {
		// the app's own licence check: its server never answers here
		assertFalse(runs(Lock.getInstance(app), 2));
		assertTrue(locked());

		// Port 0 lets the system pick a free port, which pingUrl reads back from the server
		// address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Only /ok answers 200; every other path gets 404, and a length of -1 means no body is
			// sent.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, -1);
			exchange.close();
		});
		server.start();
		try {
			assertFalse(runs(Lock.getInstance(app, ping(server, "/missing")), 2));
			assertTrue(locked());
			Lock lock = Lock.getInstance(app, ping(server, "/ok"));
			// The passing case waits 10 seconds rather than 2, leaving room for the ping to
			// complete.
			assertTrue(runs(lock, 10));
			assertFalse(locked());
			// once open, the task runs at once on the caller's thread
			Thread[] runner = new Thread[1];
			lock.perform(() -> runner[0] = Thread.currentThread());
			assertEquals(Thread.currentThread(), runner[0]);
		} finally {
			// stop(0) shuts the server down without waiting for open exchanges.
			server.stop(0);
		}
	}

	/**
	 * Overrides only pingUrl, so each Lock under test pings the local server at the given path
	 * instead of its usual address.
	 */
	private static Lock.URLPing ping(HttpServer server, String path) {
		return new Lock.URLPing() {
			@Override
			protected URL pingUrl(Context context) throws java.io.IOException {
				return new URL("http", "127.0.0.1", server.getAddress().getPort(), path);
			}
		};
	}
}
