/*
 * Tests Tolerant's retry executor, including that tasks on separate threads keep separate try
 * counts. It also tests CountDownTransformationMethod, which turns an elapsed mm:ss text into the
 * time left.
 */
package com.weldera.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class UtilsTest {
	@Test
	public void tolerantRetriesEachTaskUpToMaxTries() {
		int[] calls = {0};
		// The task succeeds only when the count is a multiple of 4, so calls 1 to 3 fail and call
		// 4 succeeds; the second submit then takes calls 5 to 8, giving 8.
		Tolerant.Task failsThrice = () -> ++calls[0] % 4 == 0;
		Tolerant.noDelay().submit(failsThrice);
		Tolerant.noDelay().submit(failsThrice); // a new task gets its own tries
		assertEquals(8, calls[0]);
		calls[0] = 0;
		assertThrows(Tolerant.TaskNotDoneException.class, () -> Tolerant.noDelay().submit(() -> ++calls[0] < 0));
		// A task that never succeeds is tried once and then MAX_TRIES more times before the
		// exception is thrown.
		assertEquals(1 + Tolerant.Executor.MAX_TRIES, calls[0]);
	}

	@Test(timeout = 10000)
	public void tolerantKeepsTheTriesOfTasksOnOtherThreadsApart() throws Exception {
		CountDownLatch retrying = new CountDownLatch(1), done = new CountDownLatch(1);
		int[] calls = {0, 0};
		// The other thread's task fails once, then signals and blocks until the main thread's task
		// is done, so the main thread retries while the other task is still inside its own tries.
		Thread other = new Thread(() -> Tolerant.noDelay().submit(() -> {
			if (calls[1]++ == 0)
				return false;
			retrying.countDown(); // its first failure is counted
			try {
				done.await();
			} catch (InterruptedException e) {}
			return true;
		}));
		other.start();
		retrying.await();
		// This task succeeds only on call MAX_TRIES + 1, so it needs every one of its own tries,
		// and the test's 10 second timeout bounds the whole run.
		Tolerant.noDelay().submit(() -> ++calls[0] > Tolerant.Executor.MAX_TRIES); // takes all its tries
		done.countDown();
		other.join();
	}

	@Test
	public void countDownShowsTheTimeLeftOfTheElapsedText() {
		CountDownTransformationMethod seconds = CountDownTransformationMethod.smart(30);
		// 30 seconds less 5 elapsed gives 25; 45 elapsed is past the limit and shows 00.
		assertEquals("25", seconds.getTransformation("00:05", null));
		assertEquals("00", seconds.getTransformation("00:45", null));
		// With a 90 second limit, 90 less 5 is 85 seconds, shown as 01:25 because it reaches a
		// minute.
		assertEquals("01:25", CountDownTransformationMethod.smart(90).getTransformation("00:05", null));
		assertEquals("", seconds.getTransformation("", null)); // not elapsed time: shown as it is
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // half an hour off UTC
		try {
			// The result must be the same under a default zone with a half-hour offset.
			assertEquals("01:25", CountDownTransformationMethod.smart(90).getTransformation("00:05", null));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
