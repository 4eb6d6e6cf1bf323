/*
 * A source of millisecond time values, so that callers such as Timer can be given another time
 * source.
 */
package com.weldera.android.utils;

import android.os.SystemClock;

public interface Clock {
	public static final Clock SYSTEM_CLOCK = new Clock() {
		// 返回启动后的时间
		public long now() {
			return SystemClock.elapsedRealtime();
		}
	};

	public long now();
}
