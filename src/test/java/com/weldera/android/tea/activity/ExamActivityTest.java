/*
 * Robolectric test of ExamActivity: ten timed questions with options A to E, marked through
 * drawable states. The right answers are read first through TeaProvider, keyed by question text.
 * The first question is answered wrongly, the second runs out of time, and the rest are answered
 * rightly, so 8 right of 10 reaches ExamResult as 80. The test then feeds back the result codes
 * for trying again and quitting.
 */
package com.weldera.android.tea.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldera.android.tea.R;
import com.weldera.android.tea.provider.TeaProvider;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {
	// the drawable states an option is marked with
	private static final int[] PROMPT = {1}, RIGHT = {2}, WRONG = {3};

	private static String text(ExamActivity exam, int id) {
		return ((TextView) exam.findViewById(id)).getText().toString();
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Every question's right option ("A".."E") by its text, read through the provider. */
	private static Map<String, String> rightAnswers() {
		Map<String, String> answers = new HashMap<>();
		// Two queries split at Id 10 together cover every row; each maps the question title to its
		// AnswerCorrect letter.
		for (String selection : new String[] {"Id<=?", "Id>?"}) {
			Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
					TeaProvider.Question.CONTENT_URI, null, selection, new String[] {"10"}, null);
			while (cursor.moveToNext())
				answers.put(cursor.getString(cursor.getColumnIndex("title")),
						cursor.getString(cursor.getColumnIndex("AnswerCorrect")));
			cursor.close();
		}
		return answers;
	}

	@Test
	public void tenTimedQuestionsAreMarkedAndScoredOutOf100() {
		// Each asked question is removed from the map, so what remains at the end is the questions
		// never asked.
		Map<String, String> answers = rightAnswers();
		ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class).setup();
		ExamActivity exam = controller.get();
		// the window manager's "app visible" that Robolectric does not send; the countdown ticks only then
		ReflectionHelpers.callInstanceMethod(exam.getWindow().getDecorView().getViewRootImpl(),
				"dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
		ViewGroup options = exam.findViewById(R.id.answers);
		for (int i = 0; i < 10; i++) {
			// The remaining label counts down from 10, one per question.
			assertEquals(String.valueOf(10 - i), text(exam, R.id.remaining));
			String question = text(exam, R.id.question);
			// The letter's place in ABCDE picks the option, A being child 0. A repeated question
			// would make remove return null, and indexOf would then throw.
			View right = options.getChildAt("ABCDE".indexOf(answers.remove(question)));
			if (i == 0) {
				// Any wrong option will do: child 1 when the right one is child 0, child 0
				// otherwise.
				View wrong = options.getChildAt(right == options.getChildAt(0) ? 1 : 0);
				wrong.performClick();
				assertArrayEquals(WRONG, wrong.getDrawableState());
				assertArrayEquals(PROMPT, right.getDrawableState());
			} else if (i == 1) {
				// 14 s on screen, then 60 s stopped, then 14 s more leaves the question still
				// showing and unmarked; 3 s later the right option is prompted. So the limit is
				// past 28 s and within 31 s of on-screen time.
				idleFor(14000);
				controller.pause().stop(); // time off screen does not count
				idleFor(60000);
				controller.restart().resume();
				idleFor(14000);
				assertEquals(question, text(exam, R.id.question));
				assertEquals(null, right.getDrawableState());
				idleFor(3000);
				assertArrayEquals(PROMPT, right.getDrawableState());
			} else {
				right.performClick();
				assertArrayEquals(RIGHT, right.getDrawableState());
			}
			// 1.5 s lets a marked question give way to the next.
			idleFor(1500);
		}
		// Twelve questions were in the map and ten were asked, leaving 2.
		assertEquals(2, answers.size());
		Intent result = shadowOf(exam).getNextStartedActivityForResult().intent;
		assertEquals(ExamResult.class.getName(), result.getComponent().getClassName());
		// Eight right answers of ten give 8 × 10 = 80; the wrong answer and the timed-out question
		// score nothing.
		assertEquals(80, result.getIntExtra("result", -1));

		// RESULT_AGAIN starts over at 10 remaining; RESULT_QUIT finishes the exam.
		shadowOf(exam).receiveResult(result, ExamResult.RESULT_AGAIN, null);
		assertEquals("10", text(exam, R.id.remaining));
		shadowOf(exam).receiveResult(result, ExamResult.RESULT_QUIT, null);
		assertTrue(exam.isFinishing());
	}
}
