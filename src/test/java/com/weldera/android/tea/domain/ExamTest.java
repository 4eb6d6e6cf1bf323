/*
 * Checks Exam against an in-memory paper of three questions whose right answers are A, B and C,
 * each accepting only the answer equal to its letter. The listener records every event so the test
 * can check their order. The answers given, right, null and right, must score two of three.
 */
package com.weldera.android.tea.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class ExamTest {
	@Test
	public void eachRightAnswerScoresItsShareAndEachQuestionTakesOneAnswer() {
		final Iterator<String> answers = Arrays.asList("A", "B", "C").iterator();
		final Exam exam = new Exam(new ExamPaper() {
			public int getQuestionCount() { return 3; }
			public boolean hasNext() { return answers.hasNext(); }
			public Question next() {
				final String right = answers.next();
				return answer -> right.equals(answer);
			}
		});
		final List<String> events = new ArrayList<>();
		exam.setExamListener(new ExamListener() {
			public void examStart(Exam e) { events.add("start"); }
			public void questionChanged(Exam e, Question q) { events.add("question"); }
			public void answered(Exam e, Question q, Object answer) { events.add("answered " + answer); }
			public void examFinished(Exam e) { events.add("finished"); }
		});
		// Before the first next there is no current question, so an answer is refused.
		assertThrows(IllegalStateException.class, () -> exam.answer("A"));
		exam.next();
		exam.answer("A");
		// A second answer to the same question is refused as well.
		assertThrows(IllegalStateException.class, () -> exam.answer("A"));
		exam.next();
		// right.equals(null) is false, so null counts as wrong, yet the listener still receives
		// it.
		exam.answer(null);
		exam.next();
		exam.answer("C");
		// The fourth next finds the paper exhausted and ends the exam with the finished event.
		exam.next();
		// Two right out of three gives 2 / 3 * 100 = 66.67, compared within 0.01.
		assertEquals(66.67f, exam.getScore(), 0.01f);
		assertEquals(Arrays.asList("start", "question", "answered A", "question", "answered null",
				"question", "answered C", "finished"), events);
	}
}
