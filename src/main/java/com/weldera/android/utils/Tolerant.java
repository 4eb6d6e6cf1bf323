/*
 * Runs a task that reports success as a boolean, retrying it until it succeeds or the try limit is
 * passed. Tolerant wraps an Executor, whose execute counts failures for each thread and hands the
 * task to the subclass's retry. In both kinds here, retry calls execute again, after a pause in
 * SyncDelay.
 */
package com.weldera.android.utils;

public class Tolerant {

	public static class TaskNotDoneException extends RuntimeException {}

	public abstract static class Executor {
		public static final int MAX_TRIES = 5;
		public static final Executor NO_DELAY = new NoDelay();
		public static final Executor SYNC_DELAY = new SyncDelay(500);
		private int maxTries = MAX_TRIES;
		// Counted for each thread, so tasks running at once on a shared executor keep their own tries.
		private final ThreadLocal<Integer> tries = ThreadLocal.withInitial(() -> 0);

		protected Executor() {}

		protected Executor(int maxTries) {
			this.maxTries = maxTries;
		}

		public void execute(Task task) {
			// Success resets the count, so the next task on this thread starts fresh.
			if (task.execute()) {
				tries.set(0);
				return;
			}
			tries.set(tries.get() + 1);
			// With the default limit of 5, the sixth failed attempt throws. The count is reset
			// first so the thread can be used again.
			if (tries.get() > maxTries) {
				tries.set(0);
				throw new TaskNotDoneException();
			}
			retry(task);
		}

		protected abstract void retry(Task task);
	}

	public static class SyncDelay extends Executor {
		private int delayMillis;

		private SyncDelay(int delayMillis) {
			this.delayMillis = delayMillis;
		}

		@Override
		protected void retry(Task task) {
			delay();
			execute(task);
		}

		private void delay() {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException ex) {
				// The interrupt flag is restored, and retrying goes on without finishing the
				// pause.
				Thread.currentThread().interrupt();
			}
		}

	}

	private static class NoDelay extends Executor {
		@Override
		protected void retry(Task task) {
			execute(task);
		}

	}

	private static final Tolerant NO_DELAY_INSTANCE = new Tolerant(Executor.NO_DELAY);
	private static final Tolerant SYNC_DELAY_INSTANCE = new Tolerant(Executor.SYNC_DELAY);

	public static Tolerant noDelay() {
		return NO_DELAY_INSTANCE;
	}

	public static Tolerant sync() {
		return SYNC_DELAY_INSTANCE;
	}

	public static Tolerant of(Executor executor) {
		return new Tolerant(executor);
	}

	private Tolerant(Executor executor) {
		this.executor = executor;
	}

	public static interface Task {
		public boolean execute();
	}

	private Executor executor;

	public void submit(Task task) {
		executor.execute(task);
	}
}
