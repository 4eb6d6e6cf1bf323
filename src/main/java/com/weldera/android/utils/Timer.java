/*
 * Stopwatch that can be paused and resumed, reading its time from a Clock.
 */
package com.weldera.android.utils;

public class Timer {
	public static final int UNSET = 0;
	public static final int NO_REMAINING = 0;
	private long start;
	private long last;
	private boolean isRunning = false;
	private Clock clock;

	public Timer(Clock clock) {
		this.clock = clock;
	}

	public Timer() {
		this(Clock.SYSTEM_CLOCK);
	}

	public void stop() {
		if (isRunning) {
			isRunning = false;
			last = clock.now();
		}
	}

	public long timeElapsed() {
		long end = isRunning ? clock.now() : last;
		return end - start;
	}

	public void start() {
		if (!isRunning) {
			// On resume, start moves forward by the length of the pause. Started at 1000, stopped
			// at 4000 and resumed at 10000 gives start 7000, so the 3000 ms already elapsed still
			// shows.
			start = last == UNSET ? clock.now() : clock.now() - last + start;
			last = start;
			isRunning = true;
		}
	}

	public long timeRemaining(long timeInterval) {
		return Math.max(timeInterval - timeElapsed(), NO_REMAINING);
	}

	public boolean isStart() {
		return isRunning;
	}

}
