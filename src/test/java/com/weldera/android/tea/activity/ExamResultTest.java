/*
 * Robolectric test of the exam result screen for scores on either side of the pass mark. A score
 * of 59 shows the newcomer message, and try again returns RESULT_AGAIN. A score of 60 shows the
 * score and the pass message; share starts a chooser that sends a PNG screenshot file, and quit
 * returns RESULT_QUIT. Both buttons finish the screen.
 */
package com.weldera.android.tea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.weldera.android.tea.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExamResultTest {
	private static ExamResult show(int score) {
		return Robolectric.buildActivity(ExamResult.class,
				new Intent().putExtra(Constants.EXTRA_RESULT, score)).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void passesAtSixtyAndOffersTryAgainQuitAndShare() {
		// 59 and 60 bracket the boundary: 60 is the lowest passing score.
		ExamResult failed = show(59);
		assertEquals(failed.getString(R.string.result_newcomer), text(failed, R.id.msg));
		failed.findViewById(R.id.try_again).performClick();
		assertEquals(ExamResult.RESULT_AGAIN, shadowOf(failed).getResultCode());
		assertTrue(failed.isFinishing());

		ExamResult passed = show(60);
		assertEquals("60", text(passed, R.id.score));
		assertEquals(passed.getString(R.string.result_pass), text(passed, R.id.msg));
		passed.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(passed).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		// The stream uri's path is read as a local file, which must exist and hold content.
		File screenshot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(screenshot.length() > 0);
		passed.findViewById(R.id.quit).performClick();
		assertEquals(ExamResult.RESULT_QUIT, shadowOf(passed).getResultCode());
		assertTrue(passed.isFinishing());
	}
}
