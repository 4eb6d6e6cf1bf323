/*
 * Shows a countdown in a text view. The view's text is read as elapsed minutes:seconds, and the
 * view shows what is left of a fixed interval. getTransformation gets the elapsed time through
 * timeElapsed, subtracts it from the interval and formats the rest. smart picks the display format
 * from the interval length.
 */
package com.weldera.android.utils;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CountDownTransformationMethod implements TransformationMethod {
	public static final String START_TIME = "00:00";
	public static final String SOURCE_FORMAT = "mm:ss";
	private int timeInterval;
	private String displayFormat = "mm:ss";

	public CountDownTransformationMethod(int secondsTimeInterval, String targetFormat) {
		this.timeInterval = secondsTimeInterval;
		this.displayFormat = targetFormat;
	}

	public CountDownTransformationMethod(int secondsTimeInterval) {
		this(secondsTimeInterval, "mm:ss");
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		SimpleDateFormat sdf = new SimpleDateFormat(displayFormat);
		// The time left is a duration, so it is formatted in UTC and no zone offset shifts it.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String date = null;
		try {
			// Example: an interval of 90 and text "00:25" give 90000 - 25000 = 65000 ms, shown as
			// "01:05". Past the interval the result is held at zero.
			long startTime = 1000 * timeInterval;
			long elapsed = timeElapsed(source);
			date = sdf.format(new Date(Math.max(0, startTime - elapsed)));
		} catch (ParseException e) {
			// Text not in minutes:seconds form is shown as it is.
			return source;
		}
		return date;
	}

	private long timeElapsed(CharSequence source) throws ParseException {
		SimpleDateFormat sourceDateFormat = new SimpleDateFormat(SOURCE_FORMAT);
		Date elapsedDate = sourceDateFormat.parse(String.valueOf(source));
		Date startDate = sourceDateFormat.parse(START_TIME);
		// Subtracting the parsed "00:00" cancels the parser's local zone offset. Only the minutes
		// and seconds remain, in milliseconds.
		return elapsedDate.getTime() - startDate.getTime();
	}

	@Override
	public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

	}

	public static CountDownTransformationMethod smart(int secondsTimeInterval) {
		// Under a minute only seconds are shown, so an interval of 45 starts as "45".
		return secondsTimeInterval >= 60 ? new CountDownTransformationMethod(secondsTimeInterval, "mm:ss") : new CountDownTransformationMethod(secondsTimeInterval, "ss");
	}

}
