/*
 * Stream and file helpers. writeTo copies one stream into another and closes both, and toString
 * builds on it. touch creates a file and its parent folders, retrying each step through Tolerant's
 * delayed executor.
 */
package com.weldera.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

	public static void writeTo(InputStream in, OutputStream out) throws IOException {
		int count = 0;
		byte[] buffer = new byte[8192];
		try {
			while ((count = in.read(buffer)) >= 0) {
				out.write(buffer, 0, count);
			}
			// Flushed here, as close's errors are dropped, so a failed write is not taken as done.
			out.flush();
		} finally {
			closeStream(in);
			closeStream(out);
		}
	}

	/**
	 * Accepts null and drops close errors. It can then run in finally blocks without hiding an
	 * earlier exception.
	 */
	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException ex) {
			}
		}
	}

	public static void touch(final File file) throws IOException {
		if (file.isDirectory()) {
			throw new IllegalArgumentException(file.getAbsolutePath() + " is a directory.");
		}

		if (!file.isFile()) {
			// Each step is retried with 500 ms pauses. If the sixth attempt also fails,
			// TaskNotDoneException is thrown.
			Tolerant.sync().submit(new Tolerant.Task() {
				@Override
				public boolean execute() {
					File parentFile = file.getParentFile();
					return parentFile.exists() || parentFile.mkdirs();
				}
			});
			Tolerant.sync().submit(new Tolerant.Task() {
				public boolean execute() {
					boolean exists = false;
					try {
						if (!file.exists() && !file.createNewFile()) {} else {
							exists = true;
						}
					} catch (IOException ex) {}
					return exists;
				}
			});
		}
	}

	public static String toString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(in, out);
		return out.toString();
	}
}
